/*
 * Opens the shake screen with a location fix near the test vendor and clicks the About item of a
 * RoboMenu. It then builds the activity that was started and compares its version text with
 * about_version followed by the package's versionName.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.foods.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** About (AboutActivity), from the shake screen's options menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void optionsMenuAboutShowsTheRunningVersion() throws Exception {
		Backend.restart();
		Backend.locate(Backend.LAT, Backend.LON);
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(shake);
		// Filling the menu first is what gives findItem an item to click.
		shake.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(10000001)).click();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(shake).getNextStartedActivity()).setup().get();
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals(about.getString(R.string.about_version) + version, ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
	}
}
