/*
 * Before each test this device is registered under ME with that phone in userPrefs, the friend is
 * registered under FRIEND_PHONE, the unread count is zeroed and a location is set. Each test seeds
 * server data as the friend and then opens CommonActivity. The open helper waits for rows because
 * loading runs in the background. Pages hold ten rows, and the list's footer row asks for the next
 * page. Row taps are read back as the intent the activity started.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.MessageType;
import com.beldavio.food.model.Card;
import com.beldavio.food.model.Notice;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.foods.R;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import server.BackendServer;

/** The common list screen in each of its modes, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
	/**
	 * ME is this device's phone, FRIEND the other user's uuid, and FRIEND_PHONE that user's phone.
	 */
	private static final String ME = "13800000001", FRIEND = "friend-b", FRIEND_PHONE = "13900000002";

	private Context app;

	@Before
	public void setUp() throws Exception {
		Backend.restart();
		Backend.locate(Backend.LAT, Backend.LON);
		app = RuntimeEnvironment.getApplication();
		LeheApplication.setUnreadNotice(0);
		ShakeApi.getInstance(app).addShakeUser(ME, "我");
		LeheApplication.userPrefs.setPhone(ME);
		Backend.as(FRIEND, api -> api.addShakeUser(FRIEND_PHONE, "小王"));
	}

	/**
	 * Sends count chats from the friend to ME, tied to v01 and numbered from 0, e.g. 11 gives 第0句
	 * to 第10句.
	 */
	private static void chats(int count) {
		Backend.as(FRIEND, api -> {
			for (int i = 0; i < count; i++) {
				api.sendChatMessage("v01", ME, "第" + i + "句");
			}
		});
	}

	private CommonActivity open(Intent intent) {
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		// Returns once the first page has arrived; if no row ever comes, waitFor fails the test
		// after 15 seconds.
		Backend.waitFor(() -> activity.adapter.getCount() > 0);
		return activity;
	}

	private static void tapMore(CommonActivity activity) {
		// The ListView wraps the activity's adapter together with the footer, so the last position
		// is the footer, and a click on its footBaseLayout asks for the next page.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(activity).getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list(activity)).findViewById(R.id.footBaseLayout).performClick();
	}

	private static ListView list(CommonActivity activity) {
		return (ListView) activity.findViewById(R.id.listView);
	}

	private static Intent tapRow(CommonActivity activity, int position) {
		// performItemClick reaches the item listener even with a null view; getNextStartedActivity
		// pops the started intent, or gives null when nothing started, so each tap is read on its
		// own.
		list(activity).performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void messagesPageClearTheUnreadCountAndOpenWhatTheirTypeNames() {
		// Eleven chats fill one page of ten and leave one for the next.
		chats(11);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(10000001, new Notification());
		LeheApplication.setUnreadNotice(3);

		// the notification's intent: no type, so the messages
		CommonActivity activity = open(new Intent(app, CommonActivity.class));
		// Only ten of the eleven chats show, and opening the screen cleared both the count and the
		// notification.
		assertEquals(10, activity.adapter.getCount());
		assertEquals(0, LeheApplication.getUnreadNotice());
		assertNull(shadowOf(manager).getNotification(10000001));

		tapMore(activity);
		// 11 chats and the release notice, which the server sends to the older version 1.0
		Backend.waitFor(() -> activity.adapter.getCount() == 12);

		// The newest chat comes first, and its type sends the tap to AskActivity with the friend's
		// phone.
		Notice chat = (Notice) activity.adapter.getItem(0);
		assertEquals(6, chat.getType());
		Intent ask = tapRow(activity, 0);
		assertEquals(AskActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(FRIEND_PHONE, ask.getStringExtra("EXTRA_FRIEND_PHONE"));

		// Row 11, the last, is the release notice; the item on its detail screen opens the apk
		// link with a VIEW intent.
		Intent detail = tapRow(activity, 11);
		assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		NoticeDetailActivity screen = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
		assertEquals("新版本 1.2.0 发布了", ((TextView) screen.findViewById(R.id.tvInfo)).getText().toString());
		screen.findViewById(R.id.listLayout).findViewById(R.id.layoutItem).performClick();
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost/apk/lehe-food-1.2.0.apk", link.getDataString());
	}

	@Test
	public void eachNoticeTypeOpensItsScreen() throws Exception {
		ShakeApi.getInstance(app).uploadContacts("md5", FRIEND_PHONE + ",小王");
		// Kept outside the lambda because inside as() deviceId holds the friend's uuid, and the
		// remark must target this device.
		String me = LeheApplication.deviceId;
		// the friend wins a card on the fifth shake and sends it through Weibo
		new URL("http://localhost/bind/login?uuid=" + FRIEND + "&account=xw").openStream().close();
		Backend.as(FRIEND, api -> {
			api.favoriteVendor("v02");
			api.updateFriendRemark(me, "爱吃辣");
			for (int i = 0; i < 5; i++) {
				api.shake(new ArrayList<NameValuePair>());
			}
			api.shareVendorByPhone(ME);
		});

		CommonActivity activity = open(new Intent(app, CommonActivity.class));
		// position finds the first row of each type, so the test does not depend on the order of
		// the rows.
		Intent favourite = tapRow(activity, position(activity, 2));
		assertEquals(ShakeVendorActivity.class.getName(), favourite.getComponent().getClassName());
		assertEquals(2, favourite.getIntExtra("EXTRA_VENDOR_TYPE", 0));
		assertEquals("v02", ((Vendor) ((ArrayList) favourite.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0)).getId());
		assertEquals(FRIEND, favourite.getStringExtra("EXTRA_FRIEND_UUID"));

		Intent friend = tapRow(activity, position(activity, 5));
		assertEquals(FriendActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals(FRIEND_PHONE, friend.getStringExtra("EXTRA_FRIEND_PHONE"));

		Intent card = tapRow(activity, position(activity, 13));
		assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("幸运卡片", ((Card) card.getSerializableExtra("EXTRA_CARD")).getTitle());

		// A null here shows that a row of type 11 starts no activity.
		assertNull(tapRow(activity, position(activity, 11)));
	}

	/**
	 * Index of the first loaded row with the given type; fails the test when no row has it.
	 */
	private static int position(CommonActivity activity, int type) {
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			if (((Notice) activity.adapter.getItem(i)).getType() == type) {
				return i;
			}
		}
		throw new AssertionError("no notice of type " + type);
	}

	@Test
	public void aLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
		chats(11);
		CommonActivity activity = open(new Intent(app, CommonActivity.class));
		// With the server down the load-more fails, a toast appears, and the ten rows stay.
		BackendServer.stop();
		tapMore(activity);
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(10, activity.adapter.getCount());

		// Calling setUp again restarts the server with fresh state, so the chats are resent before
		// the same footer is tapped; reaching twelve rows shows that the second page was asked for
		// again.
		setUp();
		chats(11);
		tapMore(activity);
		Backend.waitFor(() -> activity.adapter.getCount() == 12);
	}

	/**
	 * An intent for the mode given by type, with the vendor, which may be null, and the friend's
	 * uuid, name and phone as extras.
	 */
	private Intent list(MessageType type, Vendor vendor) {
		return new Intent(app, CommonActivity.class).putExtra("EXTRA_COMMON_ACTIVITY_TYPE", type).putExtra("EXTRA_VENDOR", vendor)
				.putExtra("EXTRA_FRIEND_UUID", FRIEND).putExtra("EXTRA_FRIEND_NAME", "小王").putExtra("EXTRA_FRIEND_PHONE", FRIEND_PHONE);
	}

	/**
	 * Repeats the id count times, joined by commas, e.g. ("v01", 3) gives v01,v01,v01.
	 */
	private static String repeat(String vid, int count) {
		return String.join(",", Collections.nCopies(count, vid));
	}

	@Test
	public void footprintsPageAndARowOpensTheFriend() throws Exception {
		// friend-c sets a photo that serves as its avatar and checks in at v01 once, before the
		// friend's eleven check-ins.
		String avatar = FriendActivityTest.photoFile("c.jpg");
		Backend.as("friend-c", api -> {
			api.uploadShakeImage(5, null, avatar, null);
			api.checkInVendors("v01");
		});
		Backend.as(FRIEND, api -> api.checkInVendors(repeat("v01", 11)));
		// Twelve footprints at v01, friend-c's one and the friend's eleven, of which the first
		// page shows ten.
		CommonActivity activity = open(list(MessageType.FOOTPRINT, ShakeApi.getInstance(app).getVendorDetail("v01")));
		assertEquals(10, activity.adapter.getCount());
		tapMore(activity);
		Backend.waitFor(() -> activity.adapter.getCount() == 12);

		Intent friend = tapRow(activity, 1);
		assertEquals(FriendActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals(FRIEND, friend.getStringExtra("EXTRA_FRIEND_UUID"));
		assertEquals(FRIEND_PHONE, friend.getStringExtra("EXTRA_FRIEND_PHONE"));

		// the row of friend-c's avatar, recycled for the friend, who has none
		View row = activity.adapter.getView(11, null, list(activity));
		ImageView photo = row.findViewById(R.id.ivAvatar);
		// The avatar loads asynchronously, so the wait lasts until the drawable is no longer the
		// default user icon.
		Backend.waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.ico_default_user);
		// Binding position 0 into the same row has to reset the image rather than keep friend-c's
		// avatar.
		activity.adapter.getView(0, row, list(activity));
		assertEquals(R.drawable.ico_default_user, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	/**
	 * The friend favourites v01 up to count in order; %02d pads, so 12 gives v01 to v12.
	 */
	private static void favourites(int count) {
		Backend.as(FRIEND, api -> {
			for (int i = 1; i <= count; i++) {
				api.favoriteVendor(String.format("v%02d", i));
			}
		});
	}

	@Test
	public void aFriendsFavouritesPageAndAFamiliarOneOffersTheChat() {
		Backend.as(FRIEND, api -> api.checkInVendors(repeat("v01", 6)));
		favourites(12);
		// This mode is opened without a vendor.
		CommonActivity activity = open(list(MessageType.FRIEND_FAVORITE, null));
		assertEquals(10, activity.adapter.getCount());
		tapMore(activity);
		Backend.waitFor(() -> activity.adapter.getCount() == 12);

		// the first favourite comes last; it has six check-ins
		View row = activity.adapter.getView(11, null, list(activity));
		View chat = row.findViewById(R.id.ibChat);
		assertEquals(View.VISIBLE, chat.getVisibility());
		chat.performClick();
		Intent ask = shadowOf(activity).getNextStartedActivity();
		assertEquals(AskActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("v01", ((Vendor) ask.getSerializableExtra("EXTRA_VENDOR")).getId());
		assertEquals(FRIEND_PHONE, ask.getStringExtra("EXTRA_FRIEND_PHONE"));

		// Tapping the row body opens v01 itself, while row 0, the newest favourite, offers no
		// chat.
		row.findViewById(R.id.layoutItem).performClick();
		Intent vendor = shadowOf(activity).getNextStartedActivity();
		assertEquals("v01", ((Vendor) ((ArrayList) vendor.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0)).getId());
		assertEquals(View.GONE, activity.adapter.getView(0, null, list(activity)).findViewById(R.id.ibChat).getVisibility());
	}

	@Test
	public void aFriendsNewsPageAndARowFetchesItsVendor() {
		favourites(12);
		CommonActivity activity = open(list(MessageType.FRIEND_NEWS, null));
		assertEquals(10, activity.adapter.getCount());
		tapMore(activity);
		Backend.waitFor(() -> activity.adapter.getCount() == 12);

		list(activity).performItemClick(null, 1, 1);
		// The vendor is fetched in the background before ShakeVendorActivity starts, so peek waits
		// for it without popping the intent.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent vendor = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShakeVendorActivity.class.getName(), vendor.getComponent().getClassName());
		Vendor fetched = (Vendor) ((ArrayList) vendor.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0);
		assertEquals("v12", fetched.getId());
		assertEquals("罗马假日西餐厅", fetched.getName());
	}

	@Test
	public void webCommentsPage() throws Exception {
		// Nine comments numbered 0 to 8, so the newest, 评论8, heads the first page.
		Backend.as(FRIEND, api -> {
			for (int i = 0; i < 9; i++) {
				api.dislikeVendor("v01", "评论" + i);
			}
		});
		CommonActivity activity = open(list(MessageType.WWW_COMMENT, ShakeApi.getInstance(app).getVendorDetail("v01")));
		assertEquals(10, activity.adapter.getCount());
		assertEquals("评论8", ((TextView) activity.adapter.getView(0, null, list(activity)).findViewById(R.id.tvInfo)).getText().toString());
		tapMore(activity);
		// nine of ours and the two of the data file
		Backend.waitFor(() -> activity.adapter.getCount() == 11);
	}
}
