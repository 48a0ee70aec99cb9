/*
 * Robolectric tests for RecommendActivity in its two modes. Opened plainly, it shows a paged grid
 * of tiles; tapping a tile needs a location fix, zooms in and lists that tile's vendors. A
 * simulated accelerometer shake then refills the list one row at a time, and Back zooms out again.
 * Opened with a holiday ShakerInfo, it skips the grid, lists that code's vendors, and Back closes
 * it. The accelerometer registered in setUp is the sensor that shake() drives.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.model.Vendor;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The nine-square browser (magic item 1) and the holiday list (the shake screen's holiday button). */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
	/**
	 * The simulated accelerometer, registered with the application's SensorManager in setUp;
	 * shake() sends its readings to the screen's listeners.
	 */
	private Sensor accelerometer;

	@Before
	public void setUp() {
		Backend.restart();
		LocationHelper.preferSelected = false;
		Backend.locate(Backend.LAT, Backend.LON);
		// Adds a shadow accelerometer so the screen's shake detector has a sensor to register
		// with, and the test can address events to it.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
	}

	@Test
	public void aTileZoomsInAndListsItsVendorsAShakeAsksAgainAndBackZoomsOut() {
		RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)).setup().get();
		// The pager holds four pages; the first page's first column is 火锅.
		assertEquals(4, screen.pager.getChildCount());
		assertEquals("火锅", ((TextView) screen.pager.getChildAt(0).findViewById(R.id.column0)).getText().toString());

		// Checking the third tab moves the pager to page 3. The page next to it (2) stays visible,
		// while page 1 is made invisible.
		screen.tabGroup.check(R.id.radio_btn_3);
		assertEquals(3, screen.pager.getCurrentPage());
		assertEquals(View.INVISIBLE, screen.pager.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, screen.pager.getChildAt(2).getVisibility());
		TextView dating = screen.pager.getChildAt(3).findViewById(R.id.column0);
		assertEquals("约会", dating.getText().toString());

		// A Location with the "initial" provider and no fix makes a tile tap show the no-location
		// toast and leaves the state at Min, without zooming.
		LocationHelper.bestLocation = new Location("initial");
		dating.performClick();
		assertEquals(screen.getString(R.string.search_no_location), ShadowToast.getTextOfLatestToast());
		assertEquals(ImageScaleType.Min, RecommendActivity.state);
		Backend.locate(Backend.LAT, Backend.LON);
		dating.performClick();
		// After a fix, the tap zooms the tile; the test waits for both the Max state and the shake
		// detector to be enabled, since shaking only works once the list is up.
		Backend.waitFor(() -> RecommendActivity.state == ImageScaleType.Max && screen.shakeDetector.enabled);
		// Lets the list's delayed additions and animations run for a simulated second.
		idle(1000);
		LinearLayout list = screen.findViewById(R.id.listLayout);
		assertEquals("约会", ((TextView) list.findViewById(R.id.tvPageTitle)).getText().toString());
		// Four children: the title row plus the three vendors the default 1 km radius allows.
		assertEquals("the title and three vendors within the 1 km of the settings", 4, list.getChildCount());
		list.getChildAt(1).findViewById(R.id.layoutItem).performClick();
		Intent vendor = shadowOf(screen).getNextStartedActivity();
		assertEquals(6, vendor.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		// The vendor screen gets the tile's type (6) and background (10), with vendor v12 first in
		// its list.
		assertEquals("the tile's background", 10, vendor.getIntExtra("EXTRA_VENDOR_BACKGROUND", -1));
		assertEquals("v12", ((Vendor) ((ArrayList) vendor.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0)).getId());

		// Records the uptime of each row added to the list, so the test can check that the shake
		// refill inserts rows one by one rather than all at once.
		List<Long> added = new ArrayList<Long>();
		list.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				added.add(SystemClock.uptimeMillis());
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		shake();
		Backend.waitFor(() -> added.size() == 3);
		// Two 150 ms gaps would make 300 ms from the first row to the third; the test asks for at
		// least 250 to leave a margin.
		assertTrue("one after another, 150 ms apart", added.get(0) < added.get(1) && added.get(1) < added.get(2)
				&& added.get(2) - added.get(0) >= 250);
		// The refill replaces the rows: the title and three vendors again, four in all.
		assertEquals(4, list.getChildCount());

		// While zoomed in, Back returns to the grid (state Min, list hidden, pager and tabs shown)
		// instead of closing the screen.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(10);
		assertEquals(ImageScaleType.Min, RecommendActivity.state);
		assertEquals(View.GONE, screen.findViewById(R.id.scrollLayout).getVisibility());
		assertEquals(View.VISIBLE, screen.pager.getVisibility());
		assertEquals(View.VISIBLE, screen.tabGroup.getVisibility());

		// The swipe moves the pager from page 3 to page 2, and the checked tab follows the page.
		Backend.swipe(screen.pager, 20, 300);
		idle(1000);
		Backend.frames(screen);
		assertEquals(2, screen.pager.getCurrentPage());
		assertEquals(R.id.radio_btn_2, screen.tabGroup.getCheckedRadioButtonId());
	}

	/**
	 * A holiday ShakerInfo opens the list directly: the grid's pager and tabs stay gone, and the
	 * list is filtered by the keyword code s29.
	 */
	@Test
	public void theHolidayListShowsItsTitleAndTheVendorsOfItsNineSquareCode() {
		ShakerInfo holiday = new ShakerInfo();
		holiday.setType(ShakerInfo.TYPE_HOLIDAY);
		holiday.setKeyword("s29");
		holiday.setTitle("元旦聚餐");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class);
		intent.putExtra("EXTRA_SHAKERS", holiday);
		RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
		assertEquals(View.GONE, screen.pager.getVisibility());
		assertEquals(View.GONE, screen.tabGroup.getVisibility());
		LinearLayout list = screen.findViewById(R.id.listLayout);
		Backend.waitFor(() -> screen.shakeDetector.enabled);
		idle(1000);
		assertEquals("元旦聚餐", ((TextView) list.findViewById(R.id.tvPageTitle)).getText().toString());
		assertEquals("the title and the two 聚餐 vendors within 1 km", 3, list.getChildCount());
		assertEquals("蜀香园川菜馆", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
		assertEquals("红辣椒湘菜馆", ((TextView) list.getChildAt(2).findViewById(R.id.tvName)).getText().toString());

		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With no grid to return to, Back in holiday mode finishes the activity.
		assertTrue(screen.isFinishing());
	}

	private void shake() {
		// Sends three x-axis readings of 15, 0 and 15 m/s²; in this test, that swing is what the
		// detector treats as one shake.
		for (float x : new float[] { 15, 0, 15 }) {
			shadowOf(sensors()).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, 0, 0 }).build());
		}
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms, running every task posted for that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
