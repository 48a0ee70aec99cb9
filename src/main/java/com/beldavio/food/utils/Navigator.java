/*
 * Starts the app's screens and a few system actions from an Activity: each method builds an
 * explicit or implicit Intent, puts its arguments in as named extras for the target screen, and
 * starts it. openLocation and pickPhoto start for a result, with request codes 100 and 102; the
 * rest expect nothing back. share first checks which of the apps named by WEIBO_PACKAGE and
 * TENCENT_PACKAGE have launcher entries, then fills the static shareLabels and shareTargets arrays
 * and shows a choice dialog. Several methods wrap the start in a try block and silently do nothing
 * on any exception.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.activities.AboutActivity;
import com.beldavio.food.activities.AskActivity;
import com.beldavio.food.activities.BindWeiboActivity;
import com.beldavio.food.activities.CameraActivity;
import com.beldavio.food.activities.CardActivity;
import com.beldavio.food.activities.CommentActivity;
import com.beldavio.food.activities.CommonActivity;
import com.beldavio.food.activities.ContactsActivity;
import com.beldavio.food.activities.FeedbackActivity;
import com.beldavio.food.activities.FriendActivity;
import com.beldavio.food.activities.HistoryActivity;
import com.beldavio.food.activities.HowtoActivity;
import com.beldavio.food.activities.LocationActivity;
import com.beldavio.food.activities.NavigationActivity;
import com.beldavio.food.activities.NoticeDetailActivity;
import com.beldavio.food.activities.PhotoPreviewActivity;
import com.beldavio.food.activities.PopImageDialog;
import com.beldavio.food.activities.RecommendActivity;
import com.beldavio.food.activities.RecommendDishActivity;
import com.beldavio.food.activities.SearchActivity;
import com.beldavio.food.activities.SearchResultActivity;
import com.beldavio.food.activities.SettingsActivity;
import com.beldavio.food.activities.ShakeVendorActivity;
import com.beldavio.food.MessageType;
import com.beldavio.food.TargetType;
import com.beldavio.food.ShareType;
import com.beldavio.food.NotifyType;
import com.beldavio.food.InviteType;
import com.beldavio.food.model.Card;
import com.beldavio.food.model.Photo;
import com.beldavio.food.model.Notice;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.model.UpdateInfo;
import com.beldavio.food.model.Vendor;
import com.beldavio.foods.R;

import java.util.ArrayList;
import java.util.List;

public final class Navigator {
	/**
	 * Index-aligned with shareLabels, so the label and the package at the same position describe
	 * the same choice; both are rebuilt by each share call.
	 */
	static String[] shareTargets;
	private static String MMS_PACKAGE = "com.android.mms";
	private static String WEIBO_PACKAGE = "com.sina.weibo";
	private static String TENCENT_PACKAGE = "com.tencent.WBlog";
	/**
	 * Static, so each share call replaces the labels left by the previous one.
	 */
	private static String[] shareLabels;

	public static void openFeedback(Activity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
	
	/**
	 * lat and lon go in as double extras under the same keys openLocation uses.
	 */
	public static void openNavigation(Activity activity, double lat, double lon, String name) {
		Intent intent = new Intent(activity, NavigationActivity.class);
		intent.putExtra("EXTRA_LAT", lat);
		intent.putExtra("EXTRA_LON", lon);
		intent.putExtra("EXTRA_NAME", name);
		activity.startActivity(intent);
	}
	
	public static void openCamera(Activity activity, int requestCode,
			Vendor vendor, String tips) {
		Intent intent = new Intent(activity, CameraActivity.class);
		// The request code goes only into an extra; the camera screen is started without a result,
		// so onActivityResult receives nothing from it.
		intent.putExtra("EXTRA_CAMERA_CATEGORY", requestCode);
		intent.putExtra("EXTRA_VENDOR", vendor);
		intent.putExtra("EXTRA_MESSAGE", tips);
		activity.startActivity(intent);
	}
	
	public static void openPhotoPreview(Activity activity, int requestCode,
			Vendor vendor, String tips, String photoUrl) {
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra("EXTRA_CAMERA_CATEGORY", requestCode);
		intent.putExtra("EXTRA_VENDOR", vendor);
		intent.putExtra("EXTRA_MESSAGE", tips);
		// photoUrl goes under EXTRA_PHOTO_FILE; the other extras use openCamera's keys.
		intent.putExtra("EXTRA_PHOTO_FILE", photoUrl);
		activity.startActivity(intent);
	}

	/**
	 * A null location does nothing; otherwise the result comes back to this activity's
	 * onActivityResult with request code 100.
	 */
	public static void openLocation(Activity activity, Location location) {
		if (location != null) {
			Intent intent = new Intent(activity, LocationActivity.class);
			intent.putExtra("EXTRA_LAT", location.getLatitude());
			intent.putExtra("EXTRA_LON", location.getLongitude());
			activity.startActivityForResult(intent, 100);
		}
	}

	public static void openRecommendDish(Activity activity, Vendor vendor) {
		Intent intent = new Intent(activity, RecommendDishActivity.class);
		intent.putExtra("EXTRA_VENDOR", vendor);
		activity.startActivity(intent);
	}

	public static void openShakeVendor(Activity activity, Vendor vendor,
			int flag, int style) {
		// Passes null friend fields, which startShakeVendor then leaves out of the intent.
		openShakeWithVendor(activity, vendor, flag, null, null, null, style);
	}

	public static void openShakeWithVendor(Activity activity, Vendor vendor,
			int flag, String friendId, String friendName, String friendPhone,
			int style) {
		// Wraps the one vendor in a list so the shake screen always receives a list extra.
		ArrayList vendors = new ArrayList();
		vendors.add(vendor);
		startShakeVendor(activity, vendors, flag, friendId, friendName,
				friendPhone, style);
	}

	/**
	 * Only the card title and content are copied into a new Card. vendor must not be null.
	 */
	public static void openVendorCard(Activity activity, Vendor vendor,
			NotifyType notifyType) {
		Card card = new Card();
		card.setTitle(vendor.getCardTitle());
		card.setContent(vendor.getCardContent());
		openCard(activity, card, notifyType);
	}

	public static void openAsk(Activity activity, Vendor vendor,
			String friendId, String friendName, String friendPhone) {
		// With no stored phone number, a contact-number dialog is shown instead and AskActivity is
		// not started here; the dialog's listener is given every argument.
		if (TextUtils.isEmpty(LeheApplication.userPrefs.getPhone())) {
			InputDialogs dialog = new InputDialogs(R.string.coupon_title);
			dialog.showContactsNumberDialog(InviteType.ASK, activity,
					new AskContactClickListener(dialog, activity, vendor,
							friendId, friendName, friendPhone));
		} else {
			// Reached only when a phone number is stored; friend fields go in even when null,
			// unlike startShakeVendor, which omits empty ones.
			Intent intent = new Intent(activity, AskActivity.class);
			intent.putExtra("EXTRA_VENDOR", vendor);
			intent.putExtra("EXTRA_FRIEND_UUID", friendId);
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
			activity.startActivity(intent);
		}
	}

	public static void openCard(Activity activity, Card card,
			NotifyType notifyType) {
		Intent intent = new Intent(activity, CardActivity.class);
		intent.putExtra("EXTRA_CARD", card);
		intent.putExtra("EXTRA_CARD_TYPE", notifyType);
		activity.startActivity(intent);
	}

	public static void openNoticeDetail(Activity activity, Notice notice) {
		Intent intent = new Intent(activity, NoticeDetailActivity.class);
		intent.putExtra("EXTRA_NOTICE", notice);
		activity.startActivity(intent);
	}

	public static void openRecommend(Activity activity, ShakerInfo shakerInfo) {
		Intent intent = new Intent(activity, RecommendActivity.class);
		intent.putExtra("EXTRA_SHAKERS", shakerInfo);
		activity.startActivity(intent);
	}

	public static void openBindWeibo(Activity activity, ShareType shareType) {
		Intent intent = new Intent(activity, BindWeiboActivity.class);
		intent.putExtra("EXTRA_BIND_TYPE", shareType);
		activity.startActivity(intent);
	}

	public static void openFriendComments(Activity activity, String friendId) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("EXTRA_FRIEND_UUID", friendId);
		// EXTRA_COMMENT_MODE tells the shared comment screen whether it was opened for a friend or
		// for a vendor.
		intent.putExtra("EXTRA_COMMENT_MODE", TargetType.FRIEND);
		activity.startActivity(intent);
	}

	public static void openSearchResult(Activity activity, String key,
			String query) {
		Intent intent = new Intent(activity, SearchResultActivity.class);
		intent.putExtra("EXTRA_SEARCH_KEY", key);
		intent.putExtra("EXTRA_SEARCH_TAG", query);
		activity.startActivity(intent);
	}

	public static void openFriendNews(Activity activity, String friendId,
			String friendName, String friendPhone) {
		// Any exception while building or starting the intent is dropped, so a failure leaves the
		// user on the current screen with no message.
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			// CommonActivity serves friend news, friend favourites, notices, footprints and web
			// comments; EXTRA_COMMON_ACTIVITY_TYPE tells it which of these it was opened for.
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE",
					MessageType.FRIEND_NEWS);
			intent.putExtra("EXTRA_FRIEND_UUID", friendId);
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void openFriend(Activity activity, String friendId,
			String friendName, String friendPhone, String friendAvatar) {
		// As with the other try-wrapped openers, a failure is silent; the avatar is the only extra
		// this adds over openFriendNews.
		try {
			Intent intent = new Intent(activity, FriendActivity.class);
			intent.putExtra("EXTRA_FRIEND_UUID", friendId);
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
			intent.putExtra("EXTRA_FRIEND_AVATAR", friendAvatar);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void openShakeVendors(Activity activity, ArrayList vendors) {
		// Passes the caller's list as is, unlike the single-vendor paths, with flag 1, style -1
		// and no friend fields.
		startShakeVendor(activity, vendors, 1, null, null, null, -1);
	}

	/**
	 * Vendors, flag and style are always put in; each friend field is added only when non-empty,
	 * so the receiver finds that extra absent rather than null or empty.
	 */
	private static void startShakeVendor(Activity activity,
			ArrayList<Vendor> vendors, int flag, String friendId,
			String friendName, String friendPhone, int style) {
		Intent intent = new Intent(activity, ShakeVendorActivity.class);
		intent.putExtra("EXTRA_VENDOR_TYPE", flag);
		intent.putExtra("EXTRA_VENDOR_LIST", vendors);
		intent.putExtra("EXTRA_VENDOR_BACKGROUND", style);
		if (!TextUtils.isEmpty(friendId))
			intent.putExtra("EXTRA_FRIEND_UUID", friendId);
		if (!TextUtils.isEmpty(friendName))
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
		if (!TextUtils.isEmpty(friendPhone))
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);

		activity.startActivity(intent);
	}

	public static void openPhotoDialog(Activity activity, ArrayList photos,
			Photo picture) {
		Intent intent = new Intent(activity, PopImageDialog.class);
		// The whole list and the chosen photo go in as separate extras.
		intent.putExtra("EXTRA_PHOTO_LIST", photos);
		intent.putExtra("EXTRA_PHOTO_PICTURE", picture);
		activity.startActivity(intent);
	}

	/**
	 * Sent as an implicit broadcast, so only receivers registered for this action get it;
	 * updateInfo must not be null.
	 */
	public static void broadcastUpdate(Context context, UpdateInfo updateInfo) {
		Intent intent = new Intent("ACTION_UPDATE_APP");
		intent.putExtra("DOWNLOAD_URL", updateInfo.downloadUrl);
		intent.putExtra("DOWNLOAD_MSG", updateInfo.message);
		intent.putExtra("DOWNLOAD_VERSIONNAME", updateInfo.versionName);
		intent.putExtra("DOWNLOAD_VERSIONCODE", updateInfo.versionCode);
		context.sendBroadcast(intent);
	}

	/**
	 * Picks from the external media store, where the camera and gallery photos are. The result
	 * arrives with request code 102.
	 */
	public static void pickPhoto(Activity activity) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_PICK, uri);
		activity.startActivityForResult(intent, 102);
	}

	public static void openVendorComments(Activity activity, Vendor vendor) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("EXTRA_VENDOR", vendor);
		// Same screen as openFriendComments, switched to vendor mode and given the vendor instead
		// of a friend id.
		intent.putExtra("EXTRA_COMMENT_MODE", TargetType.VENDOR);
		activity.startActivity(intent);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
	 */
	public static void dial(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri
				.parse("tel:" + phone)));
	}

	public static void share(Activity activity, final String message,
			final String id) {
		// Each probe goes through isPackageInstalled, which lists every launcher activity, so a
		// share call queries the package manager twice.
		boolean sina = isPackageInstalled(activity, WEIBO_PACKAGE);
		boolean tencent = isPackageInstalled(activity, TENCENT_PACKAGE);
		// Picks one of four label and target pairs; for example, with only TENCENT_PACKAGE found,
		// the labels are contacts then Tencent and the targets are MMS_PACKAGE then
		// TENCENT_PACKAGE.
		if (sina && tencent) {
			shareLabels = new String[] { activity.getString(R.string.share_contect),
					activity.getString(R.string.share_sina),
					activity.getString(R.string.share_tencent) };
			// MMS_PACKAGE comes first in every branch, so the contacts choice is always at
			// position 0.
			shareTargets = new String[] { MMS_PACKAGE, WEIBO_PACKAGE,
					TENCENT_PACKAGE };
		} else if (sina) {
			shareLabels = new String[] { activity.getString(R.string.share_contect),
					activity.getString(R.string.share_sina) };
			shareTargets = new String[] { MMS_PACKAGE, WEIBO_PACKAGE };
		} else if (tencent) {
			shareLabels = new String[] { activity.getString(R.string.share_contect),
					activity.getString(R.string.share_tencent) };
			shareTargets = new String[] { MMS_PACKAGE, TENCENT_PACKAGE };
		} else {
			// With neither app found, only the messaging choice is offered.
			shareLabels = new String[] { activity.getString(R.string.share_contect) };
			shareTargets = new String[] { MMS_PACKAGE };
		}
		new InputDialogs(R.string.title_share).showItemsDialog(activity,
				shareLabels, new ShareClickListener(message, activity, id));
	}

	public static void openFriendFavorites(Activity activity, String friendId,
			String friendName, String friendPhone) {
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE",
					MessageType.FRIEND_FAVORITE);
			intent.putExtra("EXTRA_FRIEND_UUID", friendId);
			intent.putExtra("EXTRA_FRIEND_NAME", friendName);
			intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void openHowto(Activity activity) {
		activity.startActivity(new Intent(activity, HowtoActivity.class));
	}

	public static void openWwwComment(Activity activity, Vendor vendor) {
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE",
					MessageType.WWW_COMMENT);
			intent.putExtra("EXTRA_VENDOR", vendor);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * With no catch here, a URL no installed app can open makes startActivity throw
	 * ActivityNotFoundException to the caller.
	 */
	public static void openUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(url)));
	}

	public static void openAbout(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}

	public static void openFootprint(Activity activity, Vendor vendor) {
		try {
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE", MessageType.FOOTPRINT);
			intent.putExtra("EXTRA_VENDOR", vendor);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Counts a package as installed only if it has a launcher activity; an app installed without a
	 * launcher entry reads as absent.
	 */
	private static boolean isPackageInstalled(Activity activity,
			String targetPackage) {
		PackageManager pm = activity.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		// Flag 0 returns every matching activity; the loop stops at the first one whose package
		// name matches.
		List<ResolveInfo> launcherApps = pm.queryIntentActivities(main, 0);
		for (ResolveInfo app : launcherApps) {
			if (app.activityInfo.packageName.equals(targetPackage))
				return true;
		}
		return false;
	}

	public static void openContacts(Activity activity) {
		activity.startActivity(new Intent(activity, ContactsActivity.class));
	}

	public static void openNotice(Activity activity) {
		try {
			// Unlike the friend openers, the notice list gets only the type extra.
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("EXTRA_COMMON_ACTIVITY_TYPE", MessageType.NOTICE);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void openSettings(Activity activity) {
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}

	public static void openSearch(Activity activity) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}

	public static void openHistory(Activity activity) {
		activity.startActivity(new Intent(activity, HistoryActivity.class));
	}

	/**
	 * Opens the same screen as openRecommend but with no shakers extra.
	 */
	public static void openRecommendList(Activity activity) {
		activity.startActivity(new Intent(activity, RecommendActivity.class));
	}
}
