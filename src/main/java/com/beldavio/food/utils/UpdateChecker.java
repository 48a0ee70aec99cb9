/*
 * Reads release info through ShakeApi and compares its version code with the app's.
 */
package com.beldavio.food.utils;

import android.content.Context;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.UpdateInfo;
import com.beldavio.food.net.ShakeApi;

public final class UpdateChecker {
	private static UpdateChecker instance;
	private Context context;
	private ShakeApi storage;

	private UpdateChecker(Context context) {
		this.context = context;
		this.storage = ShakeApi.getInstance(context);
	}
	
	/**
	 * Keeps the first context passed; later calls return the same object whatever context they
	 * pass.
	 */
	public static UpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateChecker(context);
		}
		return instance;
	}
	
	public static boolean isNewer(UpdateInfo item) {
		 return (item != null) && (item.versionCode > LeheApplication.versionCode) ;
	}
	
	public final UpdateInfo getCachedUpdate() {
		UpdateInfo item = null;
		try {
			item = this.storage.getReleaseInfo();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return item;
	}

	/**
	 * Compares against the saved version code, not the running one that isNewer checks; a null
	 * item counts as up to date.
	 */
	public final boolean isUpToDate(UpdateInfo item) {
		return (item == null) || (item.versionCode <= CommonUtils.getSavedVersionCode(this.context));
	}
}
