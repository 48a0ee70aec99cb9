/*
 * Each test seeds the local history database and the backend, then lets the start-up load run and
 * reads LeheApplication's static lists. The local lists are filled as soon as the looper advances.
 * The favourites and the own phone come back later from the server, so the tests wait for them
 * with Backend.waitFor.
 */
package com.beldavio.food;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.storage.HistoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** The history load that LeheApplication posts when it starts, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLoaderTest {
	/**
	 * This device's own phone; the tests expect the load to put it into userPrefs.
	 */
	private static final String ME = "13800000001";

	private ShakeApi api;
	private HistoryStore store;

	/** The store holds a favourite, a coupon, a shaken vendor, an invited contact and a shaken friend. */
	@Before
	public void setUp() throws Exception {
		Backend.restart();
		api = ShakeApi.getInstance(RuntimeEnvironment.getApplication());
		api.addShakeUser(ME, "我");
		store = new HistoryStore(RuntimeEnvironment.getApplication());
		store.save(api.getVendorDetail("v01"), "vendor_favourite");
		store.save(api.getVendorDetail("v03"), "vendor_coupon");
		store.save(api.getVendorDetail("v04"), "vendor_shaked");
		// The invited contact and the shaken friend bypass save and go straight into the
		// contact_invited and shaked_friends tables.
		SQLiteDatabase db = store.getWritableDatabase();
		ContentValues invited = new ContentValues();
		invited.put("phone", "13900000002");
		invited.put("optLongTime", 1000L);
		db.insert("contact_invited", null, invited);
		ContentValues friend = new ContentValues();
		friend.put("uuid", "friend-b");
		friend.put("name", "小王");
		db.insert("shaked_friends", null, friend);
	}

	/**
	 * Joins the ids with single spaces, e.g. v01 and v03 give "v01 v03", so a one-vendor list
	 * compares equal to its bare id.
	 */
	private static String ids(ArrayList vendors) {
		StringBuilder ids = new StringBuilder();
		for (Object vendor : vendors) {
			ids.append(((Vendor) vendor).getId()).append(' ');
		}
		return ids.toString().trim();
	}

	/** Lets the start-up load run: LeheApplication posted it 3 ms after its onCreate. */
	private static void start() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	@Test
	public void theListsComeFromTheStoreThenTheServersFavouritesAndTheOwnPhone() throws Exception {
		// The server's favourite differs from the stored v01, so the test can tell which source
		// won.
		api.favoriteVendor("v02");
		start();
		assertEquals("v03", ids(LeheApplication.couponHistory));
		assertEquals("v04", ids(LeheApplication.shakeHistory));
		assertEquals(1000L, LeheApplication.contactsInvited.get("13900000002"));
		assertEquals("小王", ((ContentValues) LeheApplication.shakeFriends.get(0)).getAsString("name"));

		// The server's list replaces the stored favourite both in memory and in the store.
		Backend.waitFor(() -> ids(LeheApplication.vendorFavourites).equals("v02"));
		assertEquals("v02", ids(store.loadList("vendor_favourite")));
		Backend.waitFor(() -> ME.equals(LeheApplication.userPrefs.getPhone()));
	}

	@Test
	public void anEmptyListFromTheServerKeepsTheStoredFavourites() {
		start();
		// the phone lookup is started after the favourites and answers after them
		Backend.waitFor(() -> ME.equals(LeheApplication.userPrefs.getPhone()));
		// The server has no favourites for this device here, yet the stored v01 survives in memory
		// and in the store.
		assertEquals("v01", ids(LeheApplication.vendorFavourites));
		assertEquals("v01", ids(store.loadList("vendor_favourite")));
	}
}
