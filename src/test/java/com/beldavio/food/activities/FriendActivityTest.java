/*
 * Seeds the Backend test server as the friend (registration with PHONE, an uploaded avatar, four
 * favourites, six check-ins at v04, seven dinner messages about v05), adds a remark on her from a
 * third user, and gives this device a favourite and a phone number. open() then builds
 * FriendActivity with the extras the app passes. The tests check what the profile shows, where its
 * rows lead, what is hidden on the user's own profile and the toast for an unknown uuid. FRIEND,
 * PHONE and photoFile are also used by ContactsActivityTest.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.MessageType;
import com.beldavio.food.model.Vendor;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The friend profile (FriendActivity) of another user, filled from shake_profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
	/**
	 * FRIEND is the friend's uuid on the server and PHONE her registered number; the contacts
	 * tests match phone-book entries against it.
	 */
	static final String FRIEND = "friend-uuid", PHONE = "13900000001";

	/** A photo file as the camera or gallery leaves it. */
	static String photoFile(String name) throws Exception {
		// A blank 400 by 300 ARGB bitmap saved as a JPEG at quality 90 in the cache directory; a
		// second call with the same name overwrites the file. The absolute path is returned.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	@Before
	public void setUp() throws Exception {
		Backend.restart();
		String avatar = photoFile("lily.jpg");
		Backend.as(FRIEND, api -> {
			api.addShakeUser(PHONE, "Lily");
			// The avatar file is uploaded for the friend, so the profile can later show it in
			// place of the default image.
			api.uploadShakeImage(5, null, avatar, null);
			for (String vid : new String[] { "v01", "v02", "v03", "v04" }) {
				api.favoriteVendor(vid);
			}
			// One call with v04 repeated six times; the test relies on these check-ins to show the
			// chat button on the v04 row.
			api.checkInVendors("v04,v04,v04,v04,v04,v04");
			for (int i = 0; i < 7; i++) {
				api.sendDinnerMsg("v05");
			}
		});
		// The remark is stored by another user and then shown on the friend's profile.
		Backend.as("third-uuid", api -> api.updateFriendRemark(FRIEND, "爱吃辣"));
		// This device shares only v02 with the friend's v01 to v04, which gives the "共同收藏1家" line.
		Backend.as(LeheApplication.deviceId, api -> api.favoriteVendor("v02"));
		LeheApplication.userPrefs.setPhone("13800000000");
	}

	static FriendActivity open(String uuid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class);
		intent.putExtra("EXTRA_FRIEND_UUID", uuid);
		intent.putExtra("EXTRA_FRIEND_NAME", "Lily");
		intent.putExtra("EXTRA_FRIEND_PHONE", PHONE);
		// An empty avatar extra, so the screen starts with the default drawable and only the
		// fetched avatar replaces it.
		intent.putExtra("EXTRA_FRIEND_AVATAR", "");
		return Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsTasteRemarkFavouritesAndNewsAndOpensThem() {
		FriendActivity friend = open(FRIEND);
		ViewGroup vendors = friend.findViewById(R.id.layoutVendors);
		ViewGroup news = friend.findViewById(R.id.layoutNews);
		Backend.waitFor(() -> vendors.getChildCount() > 0);

		// the uploaded avatar replaces the placeholder
		Backend.waitFor(() -> shadowOf(friend.avatarView.getDrawable()).getCreatedFromResId() != R.drawable.ico_default_user);
		// Width 400 is the uploaded photo's width, so the friend's avatar is shown without the 140
		// px squaring used on the contacts screen.
		assertEquals(400, ((BitmapDrawable) friend.avatarView.getDrawable()).getBitmap().getWidth());
		assertTrue(text(friend.getWindow().getDecorView(), R.id.tvTasteDesc).startsWith("爱吃"));
		assertEquals("共同收藏1家", text(friend.getWindow().getDecorView(), R.id.tvTasteLike));
		assertEquals("爱吃辣", text(friend.getWindow().getDecorView(), R.id.tvCommentDesc));
		// 4 favourites: 3 rows and More; 11 news: 10 rows and More
		assertEquals(4, vendors.getChildCount());
		assertEquals(11, news.getChildCount());
		assertEquals(View.VISIBLE, friend.findViewById(R.id.ibVendorChat).getVisibility());

		// The first favourite row is v04, the vendor with the check-ins.
		View first = vendors.getChildAt(0);
		assertEquals("粤香茶餐厅", text(first, R.id.tvName));
		first.findViewById(R.id.layoutItem).performClick();
		Intent next = shadowOf(friend).getNextStartedActivity();
		assertEquals(ShakeVendorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("v04", ((ArrayList<Vendor>) next.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0).getId());

		// six check-ins put the chat button on the row: it opens the private messages about that vendor
		first.findViewById(R.id.ibChat).performClick();
		next = shadowOf(friend).getNextStartedActivity();
		assertEquals(AskActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("v04", ((Vendor) next.getSerializableExtra("EXTRA_VENDOR")).getId());
		assertEquals(PHONE, next.getStringExtra("EXTRA_FRIEND_PHONE"));

		// Child 3 is the More row that follows the three vendor rows; the news list likewise ends
		// with its More row at index 10.
		vendors.getChildAt(3).findViewById(R.id.tvMoreContent).performClick();
		next = shadowOf(friend).getNextStartedActivity();
		assertEquals(MessageType.FRIEND_FAVORITE, next.getSerializableExtra("EXTRA_COMMON_ACTIVITY_TYPE"));
		news.getChildAt(10).findViewById(R.id.tvMoreContent).performClick();
		next = shadowOf(friend).getNextStartedActivity();
		assertEquals(MessageType.FRIEND_NEWS, next.getSerializableExtra("EXTRA_COMMON_ACTIVITY_TYPE"));

		friend.findViewById(R.id.layoutComment).performClick();
		next = shadowOf(friend).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(FRIEND, next.getStringExtra("EXTRA_FRIEND_UUID"));

		// the newest news row names the vendor of the last dinner invitation
		news.getChildAt(0).findViewById(R.id.layoutItem).performClick();
		Backend.waitFor(() -> shadowOf(friend).peekNextStartedActivity() != null);
		next = shadowOf(friend).getNextStartedActivity();
		assertEquals("v05", ((ArrayList<Vendor>) next.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0).getId());
	}

	@Test
	public void ownProfileHidesChatAndTaste() {
		// Opening the profile with deviceId shows the user's own profile.
		FriendActivity own = open(LeheApplication.deviceId);
		Backend.waitFor(() -> own.friendInfo != null);
		assertEquals(View.GONE, own.findViewById(R.id.ibVendorChat).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.layoutTaste).getVisibility());
		own.findViewById(R.id.layoutComment).performClick();
		// On the own profile the comment row starts nothing.
		assertEquals(null, shadowOf(own).getNextStartedActivity());
	}

	@Test
	public void anUnknownFriendIsReported() {
		// The server knows no user "nobody", so fetching the profile fails and a toast reports it.
		FriendActivity friend = open("nobody");
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(friend.getString(R.string.friend_fetch_failed), ShadowToast.getTextOfLatestToast());
	}
}
