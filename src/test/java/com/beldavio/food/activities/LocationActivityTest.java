/*
 * Robolectric tests for LocationActivity, the map screen where the user marks a location. The
 * first test reaches the map from the shake screen through settings, long-presses a point and
 * confirms it in the popup. It then checks that LocationHelper keeps the point as the preferred
 * location, that both screens show it, and that the map reopens on it. A second test checks the
 * conversion between the map's Baidu coordinates and the stored GCJ point, and a third opens the
 * map with no fix. LocationHelper's static fields persist across tests, so setUp and tearDown
 * reset them.
 */
package com.beldavio.food.activities;

import static com.beldavio.food.activities.SettingsActivityTest.button;
import static com.beldavio.food.activities.SettingsActivityTest.dialog;
import static com.beldavio.food.activities.SettingsActivityTest.next;
import static com.beldavio.food.activities.SettingsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.beldavio.food.Backend;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.map.LeheMapView;
import com.beldavio.food.map.LocationDotOverlay;
import com.beldavio.food.map.PinOverlay;
import com.beldavio.food.utils.CoordinateUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Mark my location (LocationActivity): the map, the long press and popup, and the two screens that show the mark. */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

	/**
	 * Backend.restart resets the backend replacement, and the LocationHelper statics are cleared
	 * so that a mark or message left by an earlier test cannot leak into this one.
	 */
	@Before
	public void setUp() {
		Backend.restart();
		LocationHelper.preferSelected = false;
		LocationHelper.lastMessage = "";
	}

	/** A marked location stays preferred for every later shake; later tests start without one. */
	@After
	public void tearDown() {
		LocationHelper.preferSelected = false;
	}

	/**
	 * Order matters here: the shake screen opens settings and settings opens the map. Each earlier
	 * controller is paused and stopped before the next screen starts, so the later
	 * restart().resume() calls replay a return to that screen and make it refresh what it shows.
	 */
	@Test
	public void aLongPressedPointConfirmedInThePopupBecomesThePreferredLocationBothScreensShow() {
		Backend.locate(Backend.LAT, Backend.LON);
		ActivityController<ShakeActivity> shake = Robolectric.buildActivity(ShakeActivity.class).setup();
		shake.get().findViewById(R.id.butnSetting).performClick();
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
				next(shake.get(), SettingsActivity.class)).setup();
		shake.pause().stop();
		settings.get().findViewById(R.id.layoutLocation).performClick();
		Intent opened = next(settings.get(), LocationActivity.class);
		settings.pause().stop();

		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, opened).setup().get();
		LeheMapView view = map.findViewById(R.id.mapView);
		// centred on the current point, in the map's (Baidu) coordinates, with the current-location dot
		Point centre = view.getProjection().toPixels(baidu(Backend.LAT, Backend.LON), null);
		assertEquals(view.getWidth() / 2, centre.x, 1);
		assertEquals(view.getHeight() / 2, centre.y, 1);
		// The current-location dot is the first overlay; the pin added by the long press is
		// expected last, after it.
		assertTrue(view.getOverlays().get(0) instanceof LocationDotOverlay);

		// The press at (100, 120) is off the centre, so the marked point differs from the current
		// fix.
		GeoPoint pressed = longPress(view, 100, 120);
		assertEquals(View.VISIBLE, map.popupView.getVisibility());
		assertTrue(view.getOverlays().get(view.getOverlays().size() - 1) instanceof PinOverlay);
		// The popup is anchored by MapView.LayoutParams at the pressed GeoPoint, so its latitude
		// must match the pressed point exactly.
		assertEquals(pressed.getLatitudeE6(), ((MapView.LayoutParams) map.popupView.getLayoutParams()).point.getLatitudeE6());
		// Tapping the popup confirms the mark and closes the map screen.
		map.popupView.performClick();
		assertTrue(map.isFinishing());

		Location marked = LocationHelper.getPreferredLocation();
		assertEquals("marked", marked.getProvider());
		// The stored location is converted back to Baidu coordinates to compare it with the
		// pressed map point, within assertNear's tolerance.
		assertNear(pressed, baidu(marked.getLatitude(), marked.getLongitude()));
		settings.restart().resume();
		// The settings screen fills in the address asynchronously, so the test polls until the
		// expected text appears instead of reading it at once.
		Backend.waitFor(() -> text(settings.get(), R.id.tvLocation).equals("东城区灯市口附近"));
		settings.pause().stop();
		shake.restart().resume();
		assertEquals(shake.get().getString(R.string.location_marked), text(shake.get(), R.id.tvLocationTip));
		assertEquals("东城区灯市口附近", text(shake.get(), R.id.tvLocation));

		// the shake screen's location text opens the map again, on the marked point with its pin
		shake.get().findViewById(R.id.tvLocation).performClick();
		// Tapping the location text brings up a confirmation dialog; only its positive button
		// opens the map again.
		button(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent again = next(shake.get(), LocationActivity.class);
		// The marked latitude travels in the EXTRA_LAT extra unchanged, hence the zero delta.
		assertEquals(marked.getLatitude(), again.getDoubleExtra("EXTRA_LAT", 0), 0);
		LeheMapView view2 = Robolectric.buildActivity(LocationActivity.class, again).setup().get().findViewById(R.id.mapView);
		// Reopened on a marked point, the map's first overlay is the pin.
		assertTrue(view2.getOverlays().get(0) instanceof PinOverlay);
	}

	/**
	 * Checks the coordinate round trip in both directions: GCJ to Baidu for display, and Baidu
	 * back to GCJ when a pressed point is stored.
	 */
	@Test
	public void theMarkedLocationIsTheGcjPointWhoseBaiduPointWasPressed() {
		Location current = Backend.locate(Backend.LAT, Backend.LON);
		GeoPoint onMap = baidu(Backend.LAT, Backend.LON);
		// GCJ to Baidu moves a Beijing point about 0.006 degrees north and east
		assertEquals(6300, onMap.getLatitudeE6() - (int) (Backend.LAT * 1E6), 300);
		assertEquals(6400, onMap.getLongitudeE6() - (int) (Backend.LON * 1E6), 300);

		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, locationIntent(current)).setup().get();
		LeheMapView view = map.findViewById(R.id.mapView);
		// Presses 10 pixels inside the bottom-right corner, far from the centre, so the check does
		// not depend on the starting point.
		GeoPoint pressed = longPress(view, view.getWidth() - 10, view.getHeight() - 10);
		map.popupView.performClick();
		Location marked = LocationHelper.selectedLocation;
		assertNear(pressed, baidu(marked.getLatitude(), marked.getLongitude()));
		// Undoing the shift puts the stored latitude about 6300 microdegrees south of the pressed
		// Baidu latitude.
		assertEquals(-6300, (int) (marked.getLatitude() * 1E6) - pressed.getLatitudeE6(), 300);
	}

	/**
	 * With a (0, 0) fix there is no current-location dot, so the overlay list is empty.
	 */
	@Test
	public void withoutAFixTheMapOpensUncentredWithoutTheDotAndTheLocateButtonStaysPut() {
		Location none = Backend.locate(0, 0);
		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, locationIntent(none)).setup().get();
		LeheMapView view = map.findViewById(R.id.mapView);
		assertTrue(view.getOverlays().isEmpty());
		// The test clicks the view with id 1234567891 and asserts that the map has not moved: the
		// point under pixel (0, 0) keeps its latitude.
		GeoPoint before = view.getProjection().fromPixels(0, 0);
		view.findViewById(1234567891).performClick();
		assertEquals(before.getLatitudeE6(), view.getProjection().fromPixels(0, 0).getLatitudeE6());
	}

	/**
	 * Builds the intent through Navigator.openLocation from a throwaway host activity, so the
	 * extras match what the app itself sends, and then takes the LocationActivity start it queued.
	 */
	private static Intent locationIntent(Location location) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Navigator.openLocation(host, location);
		return next(host, LocationActivity.class);
	}

	/**
	 * Converts degrees to microdegrees with a truncating cast, then applies
	 * CoordinateUtils.toBaiduPoint; every coordinate compared against the map passes through here.
	 */
	private static GeoPoint baidu(double lat, double lon) {
		return CoordinateUtils.toBaiduPoint(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
	}

	/** Holds a finger at x, y past the long-press time; returns the map point under it. */
	private static GeoPoint longPress(LeheMapView view, int x, int y) {
		// The GeoPoint is read from the projection before the touch, which is the point the
		// activity is expected to pin.
		GeoPoint point = view.getProjection().fromPixels(x, y);
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advances the main looper past the long-press timeout plus a 100 ms margin, so the
		// long-press callback posted on ACTION_DOWN runs before the finger lifts.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
		// ACTION_UP reuses the down time, so it ends the same gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		return point;
	}

	/** Within 150 microdegrees (about 15 m): LocationActivity inverts the shift in one step, so it is off by the shift's change over the shift. */
	private static void assertNear(GeoPoint expected, GeoPoint actual) {
		// Latitude and longitude are checked separately, each within 150 microdegrees.
		assertEquals(expected.getLatitudeE6(), actual.getLatitudeE6(), 150);
		assertEquals(expected.getLongitudeE6(), actual.getLongitudeE6(), 150);
	}
}
