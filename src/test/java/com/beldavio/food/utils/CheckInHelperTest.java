package com.beldavio.food.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldavio.food.LeheApplication;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The meal windows in which a fix near a favourite checks in, once a window. */
@RunWith(RobolectricTestRunner.class)
public class CheckInHelperTest {
	private final TimeZone zone = TimeZone.getDefault();

	/**
	 * Makes the phone's local time hh:mm now, by its time zone (the app reads the hour and minute of
	 * new Date() in the default zone). Waits out the last seconds of a minute, so the minute holds
	 * for the next few seconds.
	 */
	public static void clockAt(int hour, int minute) {
		try {
			while (System.currentTimeMillis() % 60000 > 50000) {
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
		int offset = ((hour * 60 + minute - utc) % 1440 + 2160) % 1440 - 720; // within a day's half either way, as real zones are
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
		assertEquals(String.format("%02d:%02d", hour, minute), DateUtil.currentDateTime().substring(11, 16));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void lunchAndDinnerWindowsIncludeBothEnds() {
		LeheApplication.userPrefs.setLastCheckTime("");
		int[][] open = { { 11, 30 }, { 14, 30 }, { 17, 30 }, { 22, 0 } };
		int[][] closed = { { 11, 29 }, { 14, 31 }, { 17, 29 }, { 22, 1 } };
		for (int[] t : open) {
			clockAt(t[0], t[1]);
			assertTrue(t[0] + ":" + t[1], CheckInHelper.isCheckInTime());
		}
		for (int[] t : closed) {
			clockAt(t[0], t[1]);
			assertFalse(t[0] + ":" + t[1], CheckInHelper.isCheckInTime());
		}
	}

	@Test
	public void aCheckInClosesItsOwnWindowOfThatDayOnly() {
		clockAt(12, 0);
		LeheApplication.userPrefs.setLastCheckTime(DateUtil.currentDateTime().substring(0, 11) + "11:45:00");
		assertFalse(CheckInHelper.isCheckInTime());
		clockAt(18, 0);
		LeheApplication.userPrefs.setLastCheckTime(DateUtil.currentDateTime().substring(0, 11) + "11:45:00");
		assertTrue(CheckInHelper.isCheckInTime());
		clockAt(12, 0);
		LeheApplication.userPrefs.setLastCheckTime("2000-01-01 12:00:00");
		assertTrue(CheckInHelper.isCheckInTime());
	}
}
