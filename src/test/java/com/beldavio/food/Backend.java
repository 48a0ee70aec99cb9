package com.beldavio.food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.net.ShakeApi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** What the tests share: the backend replacement with fresh state, a location, and waiting for the app's tasks. */
public final class Backend {
	/** Near the vendor v01 of stubs/server/data.txt, in the city the server serves. */
	public static final double LAT = 39.9128, LON = 116.4105;

	public static void restart() {
		BackendServer.stop();
		BackendServer.start();
	}

	/** A fix as the location helper keeps it, without starting the listeners. */
	public static Location locate(double lat, double lon) {
		Location location = new Location("network");
		location.setLatitude(lat);
		location.setLongitude(lon);
		LocationHelper.bestLocation = location;
		return location;
	}

	public interface Calls {
		void run(ShakeApi api) throws Exception;
	}

	/** Sends ShakeApi calls as another user (another uuid), as that user's own app would send them. */
	public static void as(String uuid, Calls calls) {
		String own = LeheApplication.deviceId;
		LeheApplication.deviceId = uuid;
		try {
			calls.run(ShakeApi.getInstance(RuntimeEnvironment.getApplication()));
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			LeheApplication.deviceId = own;
		}
	}

	/** Runs the main looper until the condition holds: the app's tasks work on background threads and post back. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger drag across the view, from x to x. */
	public static void swipe(View view, float from, float to) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, 50, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 50, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, to, 50, 0));
	}

	/** A second of frames as the display draws them: Robolectric draws none, and pagers scroll on in computeScroll. */
	public static void frames(Activity activity) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}
}
