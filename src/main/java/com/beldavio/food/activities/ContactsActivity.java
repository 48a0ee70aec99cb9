/*
 * Shows the phone book, merged with the app's joined users, in a list with a letter index.
 * onCreate builds the header with the bind-number button, help icon and avatar. It then starts an
 * asynchronous phone-number query answered by ContactsQueryHandler, attaches a floating letter
 * overlay to the window and posts ContactsLoadRunnable. mergeContacts tags each row with a
 * view_type and copies joined users' fields onto matching phone rows; showContacts displays a
 * given list through a new ContactsAdapter. buildContactsString and checkMd5Changed reduce the
 * phone list to one string and compare its hash with the stored one, keeping the new hash in
 * md5Value.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.food.InviteType;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.ContactList;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.callbacks.MagicItemClickListener;
import com.beldavio.food.list.adapter.ContactViewHolder;
import com.beldavio.food.list.adapter.ContactsAdapter;
import com.beldavio.food.task.LoadShakeFriendsTask;
import com.beldavio.food.task.UploadContactsTask;
import com.beldavio.food.utils.ActivityNavigator;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.BitmapUtil;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.ContentValuesComparator;
import com.beldavio.food.utils.ImageLoader;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.food.utils.Md5Hasher;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.PhotoFileSaver;
import com.beldavio.food.utils.PhotoFiles;
import com.beldavio.food.views.MagicButton;
import com.beldavio.food.views.MyLetterListView;
import com.beldavio.foods.R;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MagicItemClickListener {

	private View headerView;
	HideContactsHintTask hideOverlayTask;
	/**
	 * Floating letter hint over the list; it is added to the WindowManager in onCreate and removed
	 * in onDestroy.
	 */
	TextView overlayView;
	MyLetterListView letterListView;
	private WindowManager windowManager;
	String lastQuery = "";
	private Button bindNumberButton;
	private ImageView questionButton;
	ListView listView;
	ContactsAdapter contactsAdapter;
	LoadShakeFriendsTask friendsTask;
	Handler uiHandler;
	/**
	 * Starts empty in onCreate; cachedContacts is assigned the same list object as
	 * LeheApplication.shakeFriends, not a copy.
	 */
	ArrayList<ContentValues> phoneContacts;
	ArrayList<ContentValues> cachedContacts;
	private MagicButton magicButton;
	/**
	 * Set by checkMd5Changed whenever hashing succeeds, whether or not the result differs from the
	 * stored hash.
	 */
	String md5Value;

	public InviteType bindMode = InviteType.NORMAL;
	ImageLoader imageLoader = null;

	/**
	 * Lets onResume skip its avatar refresh the first time, right after onCreate has already
	 * loaded the avatar.
	 */
	private boolean firstIn = true;

	/**
	 * Fixed at 2 in this class and passed to ActivityNavigator.navigate on every magic item click.
	 */
	private int magicMode = 2;

	private AsyncQueryHandler queryHandler;

	ImageView avatarView;

	UploadContactsTask postTask;

	/**
	 * Marks the phone book entries that belong to joined users, adds the
	 * "none joined" and "invite all" rows and sorts the result.
	 */
	synchronized ArrayList<ContentValues> mergeContacts(ArrayList<ContentValues> phones,
			ArrayList<ContentValues> contacts) {
		long start = System.currentTimeMillis();
		ArrayList<ContentValues> list = new ArrayList<>();
		try {
			// With no phone book rows, each joined user is shown directly as a joined row. The
			// caller's ContentValues objects are modified in place rather than copied.
			if (phones.size() == 0) {
				for (int i = 0; i < contacts.size(); i++) {
					ContentValues contentValues = contacts
							.get(i);
					contentValues.put("view_type", "1");
					list.add(contentValues);
				}
			} else {
				// Nested scan, phones × contacts comparisons; the first joined user whose trimmed
				// phone equals the trimmed phone book number wins. For example, " 13800 " matches
				// "13800".
				for (int i = 0; i < phones.size(); i++) {
					ContentValues phoneContentValues = phones
							.get(i);
					// A row without a "phone" value throws here; the outer catch then returns only
					// the rows collected so far.
					String phoneNumber = phoneContentValues.getAsString("phone")
							.trim();
					boolean joined = false;
					for (int j = 0; j < contacts.size(); j++) {
						ContentValues contentValues = contacts
								.get(j);
						String phone2 = contentValues.getAsString("phone")
								.trim();
						if (phone2.equals(phoneNumber)) {
							phoneContentValues.put("uuid",
									contentValues.getAsString("uuid"));
							phoneContentValues.put("alike",
									contentValues.getAsString("alike"));
							phoneContentValues.put("news_sum",
									contentValues.getAsString("news_sum"));
							phoneContentValues.put("taste",
									contentValues.getAsString("taste"));
							phoneContentValues.put("avatar_url",
									contentValues.getAsString("avatar_url"));
							joined = true;
							break;
						}
					}
					// view_type codes used in this method: "1" joined user, "3" phone book entry
					// not joined, "0" the no-one-joined placeholder, "2" the invite-all row.
					if (joined) {
						phoneContentValues.put("view_type", "1");
					} else {
						phoneContentValues.put("view_type", "3");
					}
					list.add(phoneContentValues);
				}
			}
			// Placeholder fields get non-null dummy strings, so code that reads uuid, alike and
			// the rest never sees null.
			if (contacts.size() == 0) {
				ContentValues joinedNoneValues = new ContentValues();
				joinedNoneValues.put("phone",
						getString(R.string.contacts_joined_none));
				joinedNoneValues.put("name",
						getString(R.string.contacts_joined_none));
				joinedNoneValues.put("uuid", "uuid");
				joinedNoneValues.put("view_type", "0");
				joinedNoneValues.put("sort_key", "");
				joinedNoneValues.put("alike", "alike");
				joinedNoneValues.put("news_sum", "news_sum");
				joinedNoneValues.put("avatar_url", "avatar_url");
				joinedNoneValues.put("taste", "taste");
				list.add(joinedNoneValues);
			}
			// Both synthetic rows carry an empty sort_key; ContentValuesComparator decides where
			// they land after sorting.
			if (list.size() > 0) {
				ContentValues newAllValues = new ContentValues();
				newAllValues.put("phone",
						getString(R.string.contacts_invite_all_number));
				newAllValues.put("name",
						getString(R.string.contacts_invite_all_name));
				newAllValues.put("uuid", "uuid");
				newAllValues.put("view_type", "2");
				newAllValues.put("sort_key", "");
				newAllValues.put("alike", "alike");
				newAllValues.put("news_sum", "news_sum");
				newAllValues.put("avatar_url", "avatar_url");
				newAllValues.put("taste", "taste");
				list.add(newAllValues);
				Collections.sort(list, new ContentValuesComparator());
			}
			CommonUtils.logDebug("mergeList times:"
					+ String.valueOf(System.currentTimeMillis() - start));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * An empty or null stored phone shows the unbind text; otherwise the number is formatted into
	 * the bind text.
	 */
	final void updateBindText() {
		if (TextUtils.isEmpty(LeheApplication.userPrefs.getPhone())) {
			bindNumberButton.setText(R.string.contacts_number_unbind);
		} else {
			bindNumberButton.setText(getString(
					R.string.contacts_number_bind,
					LeheApplication.userPrefs.getPhone()));
		}
	}

	/**
	 * Returns true when the new hash differs from the stored one, including when nothing is stored
	 * yet. If hashing throws, it returns false.
	 */
	final boolean checkMd5Changed(String phonesString) {
		boolean isDiff = false;
		try {
			md5Value = Md5Hasher.getInstance().hash(phonesString);
			String oldMd5 = LeheApplication.userPrefs.getAddressMd5();
			CommonUtils.logDebug("old md5:" + oldMd5);
			CommonUtils.logDebug("new md5:" + md5Value);
			if (!md5Value.equals(oldMd5)) {
				isDiff = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isDiff;
	}

	/**
	 * Joins entries as "phone,name" separated by ";" and skips numbers shorter than 5 characters.
	 * For example, (13800138000, Ann), (110, X) and (5551234, Bo) give
	 * "13800138000,Ann;5551234,Bo".
	 */
	static String buildContactsString(ArrayList<ContentValues> contacts) {
		StringBuffer buff = new StringBuffer();
		int count = 0;
		try {
			for (int i = 0; i < contacts.size(); i++) {
				ContentValues contentValues = contacts.get(i);
				String number = contentValues.getAsString("phone");
				if (number.length() >= 5) {
					count++;
					buff.append(number).append(",")
							.append(contentValues.getAsString("name"))
							.append(";");
				}
			}
			// The trailing ";" is cut off and the method returns early, so the log below runs only
			// when nothing qualified or an exception occurred.
			if (buff.length() > 0) {
				return buff.substring(0, buff.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonUtils.logDebug("AddressBook", "size=" + contacts.size()
				+ "umber.length() >= 5 count=" + count);
		return buff.toString();
	}

	/**
	 * Compares each number only with the last one kept, so only adjacent duplicates are dropped.
	 * For example, A, A, B, A becomes A, B, A.
	 */
	final synchronized ArrayList<ContentValues> removeDuplicates(ArrayList<ContentValues> contacts) {
		ArrayList<ContentValues> list = new ArrayList<>();
		try {
			for (int i = 0; i < contacts.size(); i++) {
				ContentValues contentValues = contacts.get(i);
				String phoneNumber = contentValues.getAsString("phone");
				if (list.size() == 0) {
					list.add(contentValues);
				} else {
					String temp = list.get(list.size() - 1)
							.getAsString("phone");
					if (!phoneNumber.equals(temp)) {
						list.add(contentValues);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The joined users' rows as a plain list, without the user's own record.
	 */
	final ArrayList<ContentValues> convertFriends(ContactList friends) {
		// A new list holding the same ContentValues references as the given ContactList.
		return new ArrayList<>(friends);
	}

	/**
	 * Each call builds a new adapter that replaces the previous one. The letter index becomes
	 * visible only once a list is shown.
	 */
	void showContacts(ArrayList contacts) {
		try {
			contactsAdapter = new ContactsAdapter(this, this, contacts);
			listView.setAdapter(contactsAdapter);
			letterListView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showCouponDialog(ContactViewHolder holder,
			InviteType inviteType) {
		// Header buttons pass a null holder, so the listener gets no row.
		InputDialogs dialog = new InputDialogs(R.string.coupon_title);
		dialog.showContactsNumberDialog(inviteType, this,
				new ContactsSendDialogListener(this, dialog, holder));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonUtils.logDebug("onActivityResult");
		switch (requestCode) {
		// Result of an image pick: the picked URI is saved into a new photo file, and that file's
		// path is opened in the photo preview. Failures are only logged.
		case 102:
			if (resultCode == RESULT_OK) {
				Uri imageUri = data.getData();
				if (imageUri != null) {
					try {
						PhotoFileSaver saver = new PhotoFileSaver(this,
								PhotoFiles.newPhotoFile());
						Navigator.openPhotoPreview(this, 5, null, null,
								saver.saveUri(imageUri, 140).getAbsolutePath());
					} catch (Exception e) {
						CommonUtils.logError(e);
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Both header views open the same number dialog in NORMAL mode.
		if (view.getId() == R.id.butnBindNumber) {
			bindMode = InviteType.NORMAL;
			showCouponDialog((ContactViewHolder) null, InviteType.NORMAL);
		} else if (view.getId() == R.id.ivQuestion) {
			bindMode = InviteType.NORMAL;
			showCouponDialog((ContactViewHolder) null, InviteType.NORMAL);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.contacts);

		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		// Inflated with no parent because it is added straight to the WindowManager further down,
		// not to the layout.
		overlayView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		if (LeheApplication.userPrefs.isFirstFriends()) {
			LeheApplication.userPrefs.setFirstFriends(false);
		}

		CommonUtils.showLoadingDialog(this,
				R.string.loading);

		this.imageLoader = new ImageLoader();
		this.listView = (ListView) findViewById(R.id.listView);

		try {
			this.headerView = LayoutInflater.from(this).inflate(
					R.layout.contacts_head, null);

			bindNumberButton = (Button) headerView
					.findViewById(R.id.butnBindNumber);
			bindNumberButton.setOnClickListener(this);

			questionButton = (ImageView) headerView
					.findViewById(R.id.ivQuestion);
			questionButton.setOnClickListener(this);

			updateBindText();

			// The header is added here, before showContacts sets any adapter; older ListView
			// versions require that order.
			this.listView.addHeaderView(headerView);

			avatarView = (ImageView) headerView.findViewById(R.id.ivProtrait);
			avatarView.setOnClickListener(new ContactsAvatarClickListener(this));
			imageLoader.display(LeheApplication.userPrefs.avatarUrl,
					R.drawable.selector_butn_avatar, avatarView, 15, 0);
			CommonUtils.logDebug("LeheApplication.SETTINGS_BUNDLE.avatar_url="
					+ LeheApplication.userPrefs.avatarUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			CommonUtils.addFooterView(this, listView);
			listView.setOnItemClickListener(this);

			this.letterListView = (MyLetterListView) findViewById(R.id.letterListView);
			this.letterListView
					.setOnLetterTouchListener(new ContactsLetterSelectListener(
							this));

			// If this block throws, uiHandler and hideOverlayTask stay null.
			uiHandler = new Handler();
			hideOverlayTask = new HideContactsHintTask(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// phoneContacts is filled later from the query results.
		phoneContacts = new ArrayList<>();
		cachedContacts = LeheApplication.shakeFriends;

		try {
			// Token 0 with no cookie; rows arrive in ContactsQueryHandler. Column "data1" of phone
			// data rows holds the number.
			queryHandler = new ContactsQueryHandler(this, getContentResolver());
			Uri allContactsUri = Uri.parse("content://com.android.contacts/"
					+ "data" + "/" + "phones");
			// Newer platforms sort by the contact sort key with localized collation. Older ones
			// sort by display name, which fills the fourth projection slot so both projections
			// have four columns.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				String[] projection = { PhoneLookup._ID,
						PhoneLookup.DISPLAY_NAME, "data1",
						ContactsContract.Data.SORT_KEY_PRIMARY };
				queryHandler.startQuery(0, null, allContactsUri, projection,
						null, null, ContactsContract.Data.SORT_KEY_PRIMARY
								+ " COLLATE LOCALIZED asc");
			} else {
				String[] projection = { PhoneLookup._ID,
						PhoneLookup.DISPLAY_NAME, "data1",
						PhoneLookup.DISPLAY_NAME };
				queryHandler.startQuery(0, null, allContactsUri, projection,
						null, null, PhoneLookup.DISPLAY_NAME
								+ " COLLATE LOCALIZED asc");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The overlay starts invisible and is neither focusable nor touchable, so touches pass
		// through to the list beneath it.
		if (windowManager != null) {
			overlayView.setVisibility(android.view.View.INVISIBLE);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(overlayView, lp);
		}

		// Posting defers the contact loading until after onCreate returns.
		new Handler().postDelayed(new ContactsLoadRunnable(this), 2);
		magicButton = (MagicButton) findViewById(R.id.butnMagic);
		magicButton.setMenuListener(this);
	}

	@Override
	protected void onDestroy() {
		// Mirrors the addView in onCreate under the same null check.
		if (windowManager != null) {
			windowManager.removeView(overlayView);
		}

		// Stops pending image loads from both the list adapter and the header avatar.
		if ((contactsAdapter != null) && (contactsAdapter.imageLoader != null)) {
			contactsAdapter.imageLoader.cancel();
		}

		if (imageLoader != null) {
			imageLoader.cancel();
		}

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		try {
			// Only joined-user rows (view_type "1") open the friend page. Views without a holder
			// are ignored, and a tag of another type throws and is caught.
			ContactViewHolder holder = (ContactViewHolder) view.getTag();
			if ((holder != null) && (holder.data != null)) {
				ContentValues contentValues = holder.data;
				if (contentValues.getAsString("view_type")
						.equals("1")) {
					Navigator.openFriend(this, contentValues.getAsString("uuid"), contentValues.getAsString("name"), contentValues.getAsString("phone"), contentValues.getAsString("avatar_url"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMagicItemClick(View view) {
		ActivityNavigator.navigate(this, (MagicItem) view.getTag(), this.magicMode);
	}

	@Override
	protected void onPause() {
		// Clears the shared shake flag on ShakeActivity while this screen is paused.
		ShakeActivity.shakeEnabled = false;
		AnalyticsUtils.stopAnalytics(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsUtils.startAnalytics(this);
		super.onResume();
		try {
			// The first resume follows onCreate, which already loaded the avatar. Later resumes
			// show a newly saved local avatar file, then clear the path so it is applied only
			// once.
			if (firstIn) {
				firstIn = false;
				return;
			}
			CommonUtils.logDebug("LeheApplication.IMAGE_LOCAL_URL:"
					+ LeheApplication.avatarUrl);
			if (!TextUtils.isEmpty(LeheApplication.avatarUrl)) {
				Bitmap bitmap = BitmapFactory
						.decodeFile(LeheApplication.avatarUrl);
				bitmap = BitmapUtil.roundCorners(bitmap, 15);
				avatarView.setImageBitmap(bitmap);
				LeheApplication.avatarUrl = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
