/*
 * After a one-second delay, reads the cached update record and broadcasts it through Navigator
 * when isNewer accepts it and isUpToDate rejects it. Once the try block is entered, the finally
 * block stops the service. If external storage is not mounted, the thread returns at once without
 * stopping the service.
 */
package com.beldavio.food.services;

import com.beldavio.food.model.UpdateInfo;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.UpdateChecker;

/**
 * 用于检查新版本
 * 
 */
final class UpdateCheckThread extends Thread {
	private UpdateService service;

	UpdateCheckThread(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (!CommonUtils.isExternalStorageMounted()) {
			CommonUtils.logDebug("UpdateThread: sdcard not exist just return");
			return;
		}
		try {
			Thread.sleep(1000);
			UpdateChecker checker = UpdateChecker
					.getInstance(service);
			UpdateInfo updateInfo = checker.getCachedUpdate();
			if (UpdateChecker.isNewer(updateInfo)) {
				if (!checker.isUpToDate(updateInfo)) {
					Navigator.broadcastUpdate(service, updateInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		} finally {
			service.stopSelf();
		}
	}
}
