/*
 * Tests the vendor detail screen as other screens reach it: a plain host activity calls Navigator,
 * and the intent Navigator starts is used to build ShakeVendorActivity. setUp restarts the
 * backend, fixes a location and empties the static lists the app keeps for favourites, coupons,
 * shake history and dialled vendors. The static helpers read results back from the server API, the
 * HistoryStore tables, toasts and dialogs. Results of background requests are awaited with
 * Backend.waitFor, while looper-driven ones are run with later.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.MessageType;
import com.beldavio.food.ShareType;
import com.beldavio.food.model.Footprint;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.storage.HistoryStore;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

/** The vendor screen's jobs, reached with the extras that Navigator sends, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShakeVendorActivityTest {
	/**
	 * Static so that the static helpers can use it. It is set in every setUp.
	 */
	static ShakeApi api;

	@Before
	public void setUp() {
		Backend.restart();
		// A fixed position for the screen. The distance row asserted below depends on it.
		Backend.locate(39.9087, 116.4180);
		api = ShakeApi.getInstance(RuntimeEnvironment.getApplication());
		LeheApplication.vendorFavourites = new ArrayList();
		LeheApplication.couponHistory = new ArrayList();
		LeheApplication.shakeHistory = new ArrayList();
		LeheApplication.callIds.clear();
		// Cleared so that no image path from an earlier test is picked up.
		LeheApplication.imageLocalUrl = null;
	}

	/** The screen as a shake result opens it: Navigator's intent, started. */
	static ActivityController<ShakeVendorActivity> start(ArrayList<Vendor> vendors) {
		// Navigator needs an activity to start from. The intent it starts is taken off the host's
		// queue and used to build the screen under test.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Navigator.openShakeVendors(host, vendors);
		return Robolectric.buildActivity(ShakeVendorActivity.class, next(host)).setup();
	}

	static ShakeVendorActivity open(ArrayList<Vendor> vendors) {
		return start(vendors).get();
	}

	static ArrayList<Vendor> vendors(String... ids) throws Exception {
		ArrayList<Vendor> list = new ArrayList<Vendor>();
		for (String id : ids) {
			// Each vendor is fetched from the server, so lists match what the screen would get
			// from a real shake.
			list.add(api.getVendorDetail(id));
		}
		return list;
	}

	/** Runs the main looper on for the given time: delayed posts, page fades, the 1 s re-shake. */
	static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void click(View v) {
		v.performClick();
		// later(0) runs the posts that are already due, so the click's direct effects are visible
		// on return.
		later(0);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static File jpeg() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// An 8×8 JPEG at quality 90, written to the same cache file on every call.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Plays the sign-in page's part: submits the form the bind page serves, then hands the page it lands on to the WebView's client. */
	static void signIn(BindWeiboActivity bind) throws Exception {
		WebView web = (WebView) bind.findViewById(R.id.webView);
		// The uuid the bind page was loaded with is what ties the server login to this screen.
		String uuid = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("uuid");
		HttpURLConnection login = (HttpURLConnection) new URL("http://localhost/bind/login?account=foodie&uuid=" + uuid).openConnection();
		assertEquals(200, login.getResponseCode());
		// getURL gives the address after any redirects, so the client is shown the page the login
		// lands on.
		shadowOf(web).getWebViewClient().onLoadResource(web, login.getURL().toString());
		later(0);
	}

	@Test
	public void showsTheVendorsPagesAndKeepsEachShownVendor() throws Exception {
		File photo = jpeg();
		// 51 photos: the strip first shows 50, and the 51st only comes with the next page.
		for (int i = 0; i < 51; i++) {
			api.uploadShakeImage(2, "v01", photo.getPath(), null);
		}
		// The friend gets a phone number and leaves two comments, which become footprints at v01.
		Backend.as("friend", friend -> {
			friend.addShakeUser("13800138000", "");
			friend.dislikeVendor("v01", "麻婆豆腐很正");
			friend.dislikeVendor("v01", "回锅肉一般");
		});
		final ShakeVendorActivity a = open(vendors("v01", "v02"));
		// Waits for the first page of photos and the third footprint row.
		Backend.waitFor(() -> a.photoLayout.getChildCount() == 50 && a.findViewById(R.id.kinesis3).isShown());

		assertEquals("蜀香园川菜馆", text(a, R.id.tvName));
		assertEquals("距离1公里以内", text(a, R.id.tvDistance));
		assertEquals(4f, ((RatingBar) a.findViewById(R.id.rbScore)).getRating(), 0);
		assertEquals("人均55元", text(a, R.id.tvAvg));
		assertEquals("川菜", text(a, R.id.tvCategory));
		assertEquals("正宗川味，麻辣鲜香", text(a, R.id.tvRecommend));
		assertEquals("010-65120001", text(a, R.id.tvTel));
		assertEquals("王府井大街88号", text(a, R.id.tvAddress));
		assertEquals("水煮鱼、宫保鸡丁、麻婆豆腐", text(a, R.id.tvSpecialties));
		assertEquals("图片（51）", text(a, R.id.tvPhoto));
		assertEquals("满100减20", text(a, R.id.tvCouponContent));
		assertEquals("网友点评（4）", text(a, R.id.vendorComment));
		assertTrue(a.findViewById(R.id.comment3).isShown() && a.findViewById(R.id.comment_more).isShown());
		assertEquals("回锅肉一般", ((TextView) a.findViewById(R.id.comment1).findViewById(R.id.tvInfo)).getText().toString());
		assertTrue(text(a, R.id.tvOthers).startsWith("正宗川味，麻辣鲜香"));
		assertTrue(text(a, R.id.tvTraffic).startsWith("地铁1号线王府井站"));

		// the photo strip's next page comes on scrolling to its end
		a.findViewById(R.id.layoutScroll).scrollTo(100000, 0);
		Backend.waitFor(() -> a.photoLayout.getChildCount() == 51);

		// footprints: three rows, a row opens its friend, More opens the footprint list
		assertTrue(a.findViewById(R.id.kinesis_more).isShown());
		// The latest footprint comes first.
		assertEquals("评价了 蜀香园川菜馆：回锅肉一般", ((TextView) a.findViewById(R.id.kinesis1).findViewById(R.id.tvInfo)).getText().toString());
		click(a.findViewById(R.id.kinesis1));
		Intent friend = next(a);
		assertEquals(FriendActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals("friend", friend.getStringExtra("EXTRA_FRIEND_UUID"));
		assertEquals("13800138000", friend.getStringExtra("EXTRA_FRIEND_PHONE"));
		assertEquals(((TextView) a.findViewById(R.id.kinesis1).findViewById(R.id.tvName)).getText(), friend.getStringExtra("EXTRA_FRIEND_NAME"));
		click(a.findViewById(R.id.kinesis_more));
		assertEquals(MessageType.FOOTPRINT, next(a).getSerializableExtra("EXTRA_COMMON_ACTIVITY_TYPE"));

		// the next vendor: its deal, whose source opens the browser
		click(a.findViewById(R.id.butnRight));
		// 2 s of looper time for the page change to finish before the new vendor's fields are
		// read.
		later(2000);
		assertEquals("老京城烤鸭店", text(a, R.id.tvName));
		assertEquals("双人烤鸭套餐168元", text(a, R.id.tvTuanContent));
		click(a.findViewById(R.id.tvTuanSource));
		Intent browser = next(a);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost/deal/v02", browser.getDataString());

		// Both vendors that were shown are kept, in memory with the newest first and in the stored
		// table.
		ArrayList shaken = stored("vendor_shaked");
		assertEquals(2, shaken.size());
		assertEquals("v02", ((Vendor) LeheApplication.shakeHistory.get(0)).getId());
		assertEquals("v01", ((Vendor) LeheApplication.shakeHistory.get(1)).getId());
	}

	@Test
	public void aShakeAfterLockingPriceAndCuisineAsksTheServerForThoseOnly() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		// The first list comes from a shake with the current settings.
		final ShakeVendorActivity a = open(api.shake(LeheApplication.userPrefs.buildParams(a(), "", "")));
		click(a.findViewById(R.id.layoutPrice));
		// Picks the option at index 2 in each dialog. The assertions below give the labels those
		// picks lock.
		shadowOf(dialog()).clickOnItem(2);
		click(a.findViewById(R.id.layoutCategory));
		shadowOf(dialog()).clickOnItem(2);
		assertEquals("已锁定：30-60元", text(a, R.id.tvLockPrice));
		assertEquals("已锁定：湘菜", text(a, R.id.tvLockCategory));

		for (float jolt : new float[] { 15, 0, 15 }) {
			// Jolts of 15, 0 and 15 on x, which make a shake.
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { jolt, 0, 0 }).build());
		}
		// The sensor stays off while the locked shake is under way.
		assertFalse(a.shakeSensor.enabled);
		// the shown vendor may already be that one: the first list comes in the server's random order
		Backend.waitFor(() -> a.shakeSensor.enabled && "红辣椒湘菜馆".equals(text(a, R.id.tvName)));
		later(2000);
		// After the page change the new vendor's cuisine matches the lock, and the lock is still
		// shown.
		assertEquals("湘菜", text(a, R.id.tvCategory));
		assertEquals("已锁定：湘菜", text(a, R.id.tvLockCategory));
		assertTrue(a.shakeSensor.enabled);
	}

	@Test
	public void theFavouriteRowAddsTheVendorAndRemovesIt() throws Exception {
		final ShakeVendorActivity a = open(vendors("v03"));
		TextView star = (TextView) a.findViewById(R.id.tvFavourite);
		click(star);
		assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ico_collect_p, shadowOf(star.getBackground()).getCreatedFromResId());
		// The add is sent in the background, so the server list is awaited before the local table
		// is read.
		Backend.waitFor(() -> serverFavourites().equals("[v03]"));
		assertEquals("v03", ((Vendor) stored("vendor_favourite").get(0)).getId());

		click(star);
		// Removal is confirmed by toast and clears the server, the memory list and the stored
		// table.
		Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.ico_collect_n, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals("[]", serverFavourites());
		assertTrue(LeheApplication.vendorFavourites.isEmpty());
		assertTrue(stored("vendor_favourite").isEmpty());
	}

	@Test
	public void theTelRowDials() throws Exception {
		ShakeVendorActivity a = open(vendors("v03"));
		click(a.findViewById(R.id.layoutTel));
		Intent dial = next(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65250003", dial.getDataString());
		// The dialled vendor is recorded in the static call list.
		assertTrue(LeheApplication.callIds.contains("v03"));
	}

	@Test
	public void aReturnAfterANewAvatarAddsNoPhotoAndNoFavourite() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Navigator.openPhotoPreview(host, 5, null, null, jpeg().getPath());
		final PhotoPreviewActivity avatar = Robolectric.buildActivity(PhotoPreviewActivity.class, next(host)).setup().get();
		// Confirming the preview ends that screen before the vendor screen is opened.
		click(avatar.findViewById(R.id.butnRight));
		Backend.waitFor(avatar::isFinishing);
		ActivityController<ShakeVendorActivity> screen = start(vendors("v03"));
		String photos = text(screen.get(), R.id.tvPhoto);
		screen.pause().resume(); // e.g. the screen turned off and on
		// 600 ms of looper time for anything resume posts.
		later(600);
		// Resuming must not add the avatar upload to the vendor's photo count.
		assertEquals(photos, text(screen.get(), R.id.tvPhoto));
		assertTrue(stored("vendor_favourite").isEmpty());
	}

	@Test
	public void theDinnerButtonSharesTheInvitationAndReportsIt() throws Exception {
		ShakeVendorActivity a = open(vendors("v03"));
		click(a.findViewById(R.id.butnDinner));
		// Item 0 of the share choices sends an MMS text with the vendor's name, address and phone.
		shadowOf(dialog()).clickOnItem(0);
		later(0);
		Intent send = next(a);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.android.mms", send.getPackage());
		assertEquals("一起去吃饭吧！红辣椒湘菜馆，地址：东单北大街15号，电话：010-65250003", send.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing the invitation also leaves a footprint on the server.
		Backend.waitFor(() -> footprints("v03").contains("约大家去 红辣椒湘菜馆 吃饭"));
	}

	@Test
	public void theCouponRowRefusesABadNumberAndSendsTheCouponToAGoodOne() throws Exception {
		final ShakeVendorActivity a = open(vendors("v01"));
		// An empty number and a five-digit one are refused with their own toasts. The spaced
		// eleven-digit one is accepted, and the spaces are dropped before it is saved.
		String[] numbers = { "", "12345", "139 1234 5678" }, refusals = { "手机号不能为空", "手机号格式不正确" };
		for (int i = 0; i < numbers.length; i++) {
			click(a.findViewById(R.id.layoutDownload));
			((EditText) shadowOf(dialog()).getView()).setText(numbers[i]);
			click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
			// The third number gets no immediate toast, because its result comes back from the
			// server.
			if (i < refusals.length) {
				assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			}
		}
		Backend.waitFor(() -> "优惠券已发送到你的手机".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13912345678", api.getShakeUser().phone);
		assertEquals("13912345678", LeheApplication.userPrefs.getPhone());
		assertEquals("v01", ((Vendor) LeheApplication.couponHistory.get(0)).getId());
		// The coupon vendor is kept in memory and in the stored table.
		assertEquals(1, stored("vendor_coupon").size());
	}

	@Test
	public void sharingToWeiboSignsInFirstAndThenShares() throws Exception {
		ShakeVendorActivity a = open(vendors("v01"));
		click(a.findViewById(R.id.layoutShareWeibo));
		Intent bindIntent = next(a);
		// The bind screen is told it is signing in for a share.
		assertEquals(ShareType.SHARE, bindIntent.getSerializableExtra("EXTRA_BIND_TYPE"));
		BindWeiboActivity bind = Robolectric.buildActivity(BindWeiboActivity.class, bindIntent).setup().get();
		signIn(bind);
		assertTrue(bind.isFinishing());
		assertTrue(LeheApplication.userPrefs.hasChanged());
		// After sign-in the share that was waiting is sent without another tap.
		Backend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		click(a.findViewById(R.id.layoutShareWeibo));
		Backend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once bound, sharing goes straight to the server and starts no bind screen.
		assertEquals(null, next(a));
	}

	@Test
	public void aShareTheServerRefusesShowsItsAnswerAndDropsTheBinding() throws Exception {
		// The app believes it is bound while the server has no binding.
		LeheApplication.userPrefs.setHasChanged(true);
		ShakeVendorActivity a = open(vendors("v01"));
		click(a.findViewById(R.id.layoutShareWeibo));
		Backend.waitFor(() -> "请先绑定新浪微博".equals(ShadowToast.getTextOfLatestToast()));
		// The server's refusal clears the local flag.
		assertFalse(LeheApplication.userPrefs.hasChanged());
	}

	@Test
	public void aVendorFromAFriendsListHasNoLocks() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Navigator.openShakeVendor(host, api.getVendorDetail("v03"), 2, -1);
		ShakeVendorActivity a = Robolectric.buildActivity(ShakeVendorActivity.class, next(host)).setup().get();
		// Opened from a friend's list, the screen hides the lock and recommend rows.
		assertFalse(a.findViewById(R.id.layoutLockPrice).isShown());
		assertFalse(a.findViewById(R.id.layoutRecommend).isShown());
		click(a.findViewById(R.id.layoutPrice));
		// Tapping price there shows no dialog.
		assertEquals(null, dialog());
	}

	@Test
	public void aShakeWithLocksNoVendorMeetsKeepsTheVendorAndSaysSo() throws Exception {
		final ShakeVendorActivity a = open(vendors("v03"));
		click(a.findViewById(R.id.layoutPrice));
		// Locks a price and a cuisine that no nearby vendor has.
		shadowOf(dialog()).clickOnItem(5);
		click(a.findViewById(R.id.layoutCategory));
		shadowOf(dialog()).clickOnItem(2);
		click(a.findViewById(R.id.butnRight));
		Backend.waitFor(() -> "附近没有摇到餐厅，换个地方试试".equals(ShadowToast.getTextOfLatestToast()));
		// The vendor shown is kept, and shaking is enabled again.
		assertEquals("红辣椒湘菜馆", text(a, R.id.tvName));
		assertTrue(a.shakeSensor.enabled);
	}

	static android.app.Application a() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Opens the history store on one table and closes it in a finally block, even if loading
	 * fails.
	 */
	static ArrayList stored(String table) {
		HistoryStore store = new HistoryStore(a());
		try {
			return store.loadList(table);
		} finally {
			store.close();
		}
	}

	/**
	 * Returns the exception's text instead of throwing, so a waitFor condition built on it just
	 * stays false until the server answers.
	 */
	static String serverFavourites() {
		try {
			ArrayList<String> ids = new ArrayList<String>();
			for (Vendor v : api.getFavoriteVendors()) {
				ids.add(v.getId());
			}
			return ids.toString();
		} catch (Exception e) {
			return e.toString();
		}
	}

	/**
	 * Joins the contents of page 0 with newlines, so tests can look for one footprint with
	 * contains. Failures come back as text, as above.
	 */
	static String footprints(String vid) {
		try {
			StringBuilder all = new StringBuilder();
			for (Footprint m : api.getVendorFootprints(vid, 0)) {
				all.append(m.content).append('\n');
			}
			return all.toString();
		} catch (Exception e) {
			return e.toString();
		}
	}
}
