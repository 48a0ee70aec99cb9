/*
 * Seeds two server favourites for this device through ShakeApi and stores one coupon vendor and
 * two shaken vendors in HistoryStore, one of them four days old under an outdated name; then it
 * lets the start-up load fill LeheApplication.vendorFavourites. Tests open HistoryActivity from
 * the magic menu or directly, move between its three pages by tab or swipe, tap rows and read the
 * started intent, and delete rows by long press. Deleting a favourite also goes to the server,
 * while coupons and shaken vendors are only removed locally.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.storage.HistoryStore;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** History: its three pages, opening a row and deleting one, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	/**
	 * One day in milliseconds; the long literal makes DAY a long, so 4 * DAY is computed in long
	 * arithmetic.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private Context app;
	private ShakeApi api;

	/**
	 * The server holds two favourites and the store a coupon and two shaken vendors, one of them
	 * four days old under an outdated name; then the app's start-up load runs.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.restart();
		Backend.locate(Backend.LAT, Backend.LON);
		app = RuntimeEnvironment.getApplication();
		api = ShakeApi.getInstance(app);
		api.favoriteVendor("v01");
		api.favoriteVendor("v02");
		HistoryStore store = new HistoryStore(app);
		store.save(api.getVendorDetail("v03"), "vendor_coupon");
		Vendor old = api.getVendorDetail("v05");
		old.setName("旧名字");
		// Four days back, past the three-day age after which the tests expect a tapped row to be
		// fetched again.
		old.setUpdateTime(System.currentTimeMillis() - 4 * DAY);
		store.save(old, "vendor_shaked");
		// v04 is saved last with its fresh data; on the shake page it sits at row 0 and the old
		// v05 at row 1.
		store.save(api.getVendorDetail("v04"), "vendor_shaked");
		store.close();
		// A short main-looper run lets the start-up load begin; the wait then polls until both
		// server favourites are in memory.
		idle(10);
		Backend.waitFor(() -> LeheApplication.vendorFavourites.size() == 2);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private HistoryActivity open() {
		return Robolectric.buildActivity(HistoryActivity.class, new Intent(app, HistoryActivity.class)).setup().get();
	}

	private static Vendor opened(Intent intent) {
		// History rows open the vendor screen with a one-element list; its first vendor is the one
		// tapped.
		return (Vendor) ((ArrayList) intent.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0);
	}

	private static Intent tapRow(HistoryActivity activity, int list, int position) {
		((ListView) activity.findViewById(list)).performItemClick(null, position, position);
		// Opening a row can involve a server fetch first, so the test polls for the started
		// activity.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The tab of the current page is drawn in black, so the text colour shows which page is
	 * selected.
	 */
	private static int colour(HistoryActivity activity, int tab) {
		return ((TextView) activity.findViewById(tab)).getCurrentTextColor();
	}

	@Test
	public void theMagicMenuOpensHistoryWhoseTabsAndSwipesFollowEachOther() {
		// The home button of CommonActivity opens the magic menu; the item whose MagicItem index
		// is 3 leads to history, and each idle(1000) advances the main looper so the menu can
		// appear and act.
		CommonActivity notices = Robolectric.buildActivity(CommonActivity.class, new Intent(app, CommonActivity.class)).setup().get();
		notices.findViewById(R.id.homeButton).performClick();
		idle(1000);
		ViewGroup items = (ViewGroup) notices.findViewById(R.id.baseLayout);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (items.getChildAt(i).getTag() instanceof MagicItem && ((MagicItem) items.getChildAt(i).getTag()).getIndex() == 3) {
				items.getChildAt(i).performClick();
			}
		}
		idle(1000);
		Intent history = shadowOf(notices).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());

		HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
		// The counts match the seeded data: two favourites, one coupon, two shaken vendors.
		assertEquals(2, activity.favouriteAdapter.getCount());
		assertEquals(1, activity.couponAdapter.getCount());
		assertEquals(2, activity.shakeAdapter.getCount());

		activity.findViewById(R.id.butnCoupon).performClick();
		Backend.frames(activity);
		assertEquals(1, activity.pager.getCurrentPage());
		int black = app.getResources().getColor(R.color.black);
		assertEquals(black, colour(activity, R.id.butnCoupon));
		Intent coupon = tapRow(activity, R.id.listViewCoupon, 0);
		// Coupon rows open with vendor type 4 and shaken rows with 5.
		assertEquals(4, coupon.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		assertEquals("v03", opened(coupon).getId());

		// A swipe from the coupon page moves to page 2, and the tab colours follow the pager.
		Backend.swipe(activity.pager, 250, 40);
		Backend.frames(activity);
		assertEquals(2, activity.pager.getCurrentPage());
		assertEquals(black, colour(activity, R.id.butnShake));
		assertTrue(colour(activity, R.id.butnCoupon) != black);
		Intent shaken = tapRow(activity, R.id.listViewShake, 0);
		assertEquals(5, shaken.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		assertEquals("v04", opened(shaken).getId());
	}

	@Test
	public void aRowOlderThanThreeDaysIsFetchedAgain() {
		HistoryActivity activity = open();
		activity.findViewById(R.id.butnShake).performClick();
		Backend.frames(activity);
		// The list shows the stored outdated name, but the tap fetches the vendor again because it
		// is older than three days, so the opened vendor carries the server's current name.
		assertEquals("旧名字", activity.shakeAdapter.getItem(1).getName());
		Intent fetched = tapRow(activity, R.id.listViewShake, 1);
		assertEquals(5, fetched.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		assertEquals("v05", opened(fetched).getId());
		assertEquals("黑土地东北菜", opened(fetched).getName());
	}

	@Test
	public void aLongPressDeletesFromThePageTheStoreAndForAFavouriteTheServer() throws Exception {
		HistoryActivity activity = open();
		ListView favourites = (ListView) activity.findViewById(R.id.listViewFavourite);
		// v02, favourited last, is at row 0.
		assertEquals("v02", activity.favouriteAdapter.getItem(0).getId());
		// The long-click listener is called directly; item 0 of the dialog it opens deletes the
		// row.
		favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Removing a favourite includes a server call, so the test waits for the success toast
		// before checking the server, memory and store.
		Backend.waitFor(() -> ShadowToast.showedToast(app.getString(R.string.delete_succeed)));
		assertEquals(1, LeheApplication.vendorFavourites.size());
		assertEquals("v01", activity.favouriteAdapter.getItem(0).getId());
		assertEquals(1, api.getFavoriteVendors().size());
		HistoryStore store = new HistoryStore(app);
		// After the deletion the in-memory list and the stored favourite list are equal.
		assertEquals(LeheApplication.vendorFavourites, store.loadList("vendor_favourite"));

		activity.findViewById(R.id.butnCoupon).performClick();
		Backend.frames(activity);
		ListView coupons = (ListView) activity.findViewById(R.id.listViewCoupon);
		coupons.getOnItemLongClickListener().onItemLongClick(coupons, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Deleting a coupon changes the page and the store at once, with no wait, and leaves the
		// two shaken vendors stored.
		assertEquals(0, activity.couponAdapter.getCount());
		assertTrue(store.loadList("vendor_coupon").isEmpty());
		assertEquals(2, store.loadList("vendor_shaked").size());
		store.close();
	}

	@Test
	public void aTapOnTheSpaceUnderTheLastRowOpensNothing() {
		HistoryActivity activity = open();
		activity.findViewById(R.id.butnCoupon).performClick();
		Backend.frames(activity);
		ListView coupons = (ListView) activity.findViewById(R.id.listViewCoupon);
		// With one coupon, child 1 is not a vendor row, so y = its top + 10 lies in the space
		// under the last row.
		int y = coupons.getChildAt(1).getTop() + 10;
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP 50 ms later at the same point make a tap.
		coupons.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		coupons.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
		// Half a second of main-looper time lets any click handling run before the test checks
		// that nothing was started.
		idle(500);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
