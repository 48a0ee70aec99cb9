package com.beldavio.food;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.net.ShakeApi;

import org.robolectric.RuntimeEnvironment;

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
}
