/*
 * Checks the rule UpdateChecker applies to a server release. isNewer compares the release's
 * versionCode with LeheApplication.versionCode and gives false for null. isUpToDate also counts as
 * current the code stored by CommonUtils.saveVersionCode.
 */
package com.beldavio.food.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.UpdateInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "newer release" rule: newer than the running version, and not the one refused with "no more". */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private static UpdateInfo release(int versionCode) {
		UpdateInfo info = new UpdateInfo();
		info.versionCode = versionCode;
		return info;
	}

	@Test
	public void onlyANewerReleaseThatWasNotRefusedIsOffered() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Clears the singleton by reflection, so getInstance builds a fresh checker on this test's
		// application rather than reusing one left by an earlier test.
		Field instance = UpdateChecker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		UpdateChecker checker = UpdateChecker.getInstance(app);

		assertFalse(UpdateChecker.isNewer(null));
		assertFalse(UpdateChecker.isNewer(release(LeheApplication.versionCode)));
		assertTrue(UpdateChecker.isNewer(release(LeheApplication.versionCode + 1)));
		assertFalse(checker.isUpToDate(release(12)));

		// After code 12 is saved, release 12 counts as up to date while 13 is still offered, so a
		// later release than the refused one is not suppressed.
		CommonUtils.saveVersionCode(app, 12); // "no more" on 1.2.0
		assertTrue(checker.isUpToDate(release(12)));
		assertFalse(checker.isUpToDate(release(13)));
	}
}
