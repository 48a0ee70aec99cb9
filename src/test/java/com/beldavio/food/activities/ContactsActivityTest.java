/*
 * Runs ContactsActivity under Robolectric against a fake phone book and the Backend test server.
 * phoneBook() fills the static rows of PhoneBook and registers it under the contacts authority.
 * open() builds the activity, waits for its adapter and then advances the main looper by one
 * second so the delayed upload runs. setUp restarts the backend, empties the static friend and
 * invite collections on LeheApplication, and registers a friend with a known number, so any phone
 * book that holds that number yields one joined friend. Tests read adapter rows as ContentValues,
 * then check the server, the HistoryStore and the intents started.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.list.adapter.ContactViewHolder;
import com.beldavio.food.storage.HistoryStore;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The phone book and friends screen (ContactsActivity) with its header, invites and letter bar. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
	/**
	 * The number these tests bind and invite with; the dialog accepts it, while the ten-digit
	 * 2380000000 in the bind test brings up the illegal-number toast instead.
	 */
	static final String OWN_PHONE = "13800000000";

	/** The phone book: content://com.android.contacts/data/phones rows in the columns the screen asks for. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Kept static because setupContentProvider creates the provider instance itself, so the
		 * test can only hand it data this way; each entry is {name, number, sort key}, and
		 * phoneBook() replaces the whole list.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The caller's projection becomes the column names, and each row is filled as id,
			// name, number, sort key, so it only fits a four-column projection in that order;
			// MatrixCursor.addRow throws on a length mismatch. Selection, arguments and sort order
			// are ignored and rows come back in insertion order, which is why callers must pass
			// entries already sorted. Ids start at 1, so the first entry gets id 1.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++) {
				cursor.addRow(new Object[] { i + 1, rows.get(i)[0], rows.get(i)[1], rows.get(i)[2] });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The provider is read-only: writes change nothing and report no row and no Uri.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** name, number, sort key, sorted by the sort key as the contacts provider does. */
	static void phoneBook(String... entries) {
		PhoneBook.rows.clear();
		// Entries are taken three at a time, so six strings give two rows and a count that is not
		// a multiple of three throws ArrayIndexOutOfBoundsException; called with no arguments it
		// leaves an empty book.
		for (int i = 0; i < entries.length; i += 3) {
			PhoneBook.rows.add(new String[] { entries[i], entries[i + 1], entries[i + 2] });
		}
		// Registers a fresh provider for the com.android.contacts authority, so the activity's
		// phone queries land in query() above.
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
	}

	@Before
	public void setUp() {
		Backend.restart();
		// New containers on every run, so friends or invites kept in these static fields by one
		// test do not leak into the next.
		LeheApplication.shakeFriends = new ArrayList();
		LeheApplication.contactsInvited = new HashMap();
		// The friend registers PHONE under its own uuid, so a phone-book entry with that number
		// can be matched to it on upload.
		Backend.as(FriendActivityTest.FRIEND, api -> api.addShakeUser(FriendActivityTest.PHONE, "Lily"));
	}

	static ContactsActivity open() {
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		// The adapter stays null until the phone book has been read, so the test polls for it
		// before going on.
		Backend.waitFor(() -> contacts.contactsAdapter != null);
		// the upload waits a second after the phone book is read
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return contacts;
	}

	static ContentValues row(ContactsActivity contacts, int position) {
		return (ContentValues) contacts.contactsAdapter.getItem(position);
	}

	@Test
	public void phoneBookIsUploadedAndFriendsFoundAreListedByLetter() {
		// Unlike the tests that start without a number, this one stores the own number before the
		// screen opens.
		LeheApplication.userPrefs.setPhone(OWN_PHONE);
		List<String> book = new ArrayList<String>();
		// Adds 26 entries Amm to Zmm. In "1370000" + (1000 + c) the char is promoted to int, so
		// 'A' (65) gives 1065 and the number 13700001065. The sort key equals the name, so each
		// letter A to Z starts exactly one section.
		for (char c = 'A'; c <= 'Z'; c++) {
			book.add(c + "mm");
			book.add("1370000" + (1000 + c));
			book.add(c + "mm");
		}
		book.add("Lily Wang");
		// Written with country code, spaces and dashes; the match with PHONE shows the screen
		// reduces it to the bare number before sending.
		book.add("+86 139-0000-0001");
		book.add("Lily Wang");
		phoneBook(book.toArray(new String[0]));
		ContactsActivity contacts = open();
		// A view_type of "1" at row 0 appears only after the server has answered the upload with
		// the matched friend.
		Backend.waitFor(() -> "1".equals(row(contacts, 0).getAsString("view_type")));

		// the friend first, under her phone-book name, then "invite all", then the rest by letter
		assertEquals("Lily Wang", row(contacts, 0).getAsString("name"));
		assertEquals(FriendActivityTest.FRIEND, row(contacts, 0).getAsString("uuid"));
		assertEquals("2", row(contacts, 1).getAsString("view_type"));
		assertEquals("Amm", row(contacts, 2).getAsString("name"));
		// 28 is one friend row, one invite-all row and the 26 lettered entries; Lily is not listed
		// again among the people to invite.
		assertEquals(28, contacts.contactsAdapter.getCount());
		// Friends found are also kept in HistoryStore as ContentValues with a "phone" key.
		HistoryStore store = new HistoryStore(contacts);
		assertEquals(FriendActivityTest.PHONE, ((ContentValues) store.loadShakeFriends().get(0)).getAsString("phone"));
		store.close();

		// a friend's row opens her profile
		ListView list = contacts.listView;
		// The condition is already true; the call serves only as a wait step, so the list has laid
		// out its children before rowShowing scans them.
		Backend.waitFor(() -> true);
		list.performItemClick(rowShowing(contacts, "Lily Wang"), 1, 1);
		Intent friend = shadowOf(contacts).getNextStartedActivity();
		assertEquals(FriendActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals(FriendActivityTest.FRIEND, friend.getStringExtra("EXTRA_FRIEND_UUID"));

		// the letter bar: M is the 13th letter after "#"
		float y = contacts.letterListView.getHeight() * 13.5f / 27;
		contacts.letterListView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		Backend.waitFor(() -> true);
		// sectionIndex gives the adapter position of the first entry of a letter; the list
		// position adds the header views in front of it.
		int m = (Integer) contacts.contactsAdapter.sectionIndex.get("M");
		assertEquals("Mmm", row(contacts, m).getAsString("name"));
		assertEquals(m + list.getHeaderViewsCount(), list.getFirstVisiblePosition());
		assertEquals("M", contacts.overlayView.getText().toString());
	}

	private static String ownPhoneOnServer() {
		String[] phone = new String[1];
		// A one-element array carries the value out of the lambda, which cannot assign a local
		// variable.
		Backend.as(LeheApplication.deviceId, api -> phone[0] = api.getShakeUser().phone);
		return phone[0];
	}

	@Test
	public void headerButtonBindsTheOwnNumber() {
		// An empty book, so only the header's bind button is exercised.
		phoneBook();
		ContactsActivity contacts = open();
		Button bind = contacts.findViewById(R.id.butnBindNumber);
		assertEquals(contacts.getString(R.string.contacts_number_unbind), bind.getText().toString());
		bind.performClick();
		AskActivityTest.answerNumberDialog("2380000000");
		assertEquals(contacts.getString(R.string.contacts_number_illege), ShadowToast.getTextOfLatestToast());
		// A refused number closes the dialog, so the button must be clicked again for a second
		// try.
		bind.performClick();
		AskActivityTest.answerNumberDialog(OWN_PHONE);
		// Binding finishes only after the server call, after which the button text includes the
		// bound number.
		Backend.waitFor(() -> bind.getText().toString().equals(contacts.getString(R.string.contacts_number_bind, OWN_PHONE)));
		assertEquals(OWN_PHONE, LeheApplication.userPrefs.getPhone());
		assertEquals(OWN_PHONE, ownPhoneOnServer());
	}

	/** The visible row of the list that shows this phone-book entry. */
	static View rowShowing(ContactsActivity contacts, String name) {
		// Only the children currently laid out are searched, so a row scrolled out of view is not
		// found and callers scroll to it first; the ContactViewHolder is kept as the view's tag.
		for (int i = 0; i < contacts.listView.getChildCount(); i++) {
			Object tag = contacts.listView.getChildAt(i).getTag();
			if (tag instanceof ContactViewHolder && name.equals(((ContactViewHolder) tag).data.getAsString("name"))) {
				return contacts.listView.getChildAt(i);
			}
		}
		throw new AssertionError(name + " is not shown");
	}

	@Test
	public void inviteAsksForTheOwnNumberFirstThenSendsAndIsKept() {
		// Amy's number contains spaces; her invite is recorded under the digits-only form
		// 13700001111.
		phoneBook("Amy", "137 0000 1111", "Amy", "Bob", "13700002222", "Bob");
		ContactsActivity contacts = open();
		Backend.waitFor(() -> true);
		ContactViewHolder amy = (ContactViewHolder) rowShowing(contacts, "Amy").getTag();
		assertEquals(contacts.getString(R.string.contacts_invite), amy.inviteButton.getText().toString());
		// With no own number yet, the invite first opens the number dialog.
		amy.inviteButton.performClick();
		AskActivityTest.answerNumberDialog(OWN_PHONE);
		Backend.waitFor(() -> amy.inviteButton.getText().toString().equals(contacts.getString(R.string.contacts_invite_again)));
		assertEquals(OWN_PHONE, ownPhoneOnServer());
		assertTrue(LeheApplication.contactsInvited.containsKey("13700001111"));
		HistoryStore store = new HistoryStore(contacts);
		assertTrue(store.loadContactsInvited().containsKey("13700001111"));
		store.close();

		// the own number is known now: Bob's invite goes at once
		AlertDialog numberDialog = ShadowAlertDialog.getLatestAlertDialog();
		// Scrolls to the end so Bob's row is laid out and rowShowing can find it.
		contacts.listView.setSelection(contacts.contactsAdapter.getCount());
		Backend.waitFor(() -> true);
		Button bob = ((ContactViewHolder) rowShowing(contacts, "Bob").getTag()).inviteButton;
		bob.performClick();
		Backend.waitFor(() -> bob.getText().toString().equals(contacts.getString(R.string.contacts_invite_again)));
		assertSame(numberDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(LeheApplication.contactsInvited.containsKey("13700002222"));
	}

	@Test
	public void aPickedPhotoBecomesTheRoundedAvatar() throws Exception {
		phoneBook();
		// The controller is kept so the activity can be paused and resumed at the end.
		ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class).setup();
		ContactsActivity contacts = controller.get();
		contacts.avatarView.performClick();
		// Item 1 of the avatar chooser starts the gallery pick, checked by the ACTION_PICK below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// photoFile writes a 400 by 300 JPEG.
		Uri picked = Uri.fromFile(new File(FriendActivityTest.photoFile("picked.jpg")));
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
				shadowOf(contacts).getNextStartedActivity()).setup().get();
		// The preview carries request type 5, the same value FriendActivityTest passes to
		// uploadShakeImage when it uploads an avatar.
		assertEquals(5, preview.requestType);
		preview.findViewById(R.id.butnRight).performClick();
		Backend.waitFor(preview::isFinishing);
		String[] avatar = new String[1];
		Backend.as(LeheApplication.deviceId, api -> avatar[0] = api.getShakeUser().avatarUrl);
		// The avatar URL stored on the server points at the local test server.
		assertTrue(avatar[0].startsWith("http://localhost"));

		// The drawable is read only after a pause and resume of the screen.
		controller.pause().resume();
		// the placeholder is a selector; the photo, squared to 140 px, is shown as a bitmap
		Bitmap shown = ((BitmapDrawable) contacts.avatarView.getDrawable()).getBitmap();
		// The 400 by 300 photo is shown as a 140 by 140 square.
		assertEquals(140, shown.getWidth());
		assertEquals(140, shown.getHeight());
	}

	@Test
	public void phoneBookRowsAreCleanedSortedAndIndexedByLetter() {
		// Police's "110" is too short to be kept, Bob appears twice with one number written two
		// ways, and "9 Nine" comes last from the provider but starts with a digit.
		phoneBook("Police", "110", "Police", "Bob", "13700002222", "Bob", "Bob", "137-0000-2222", "Bob", "Zed", "13700003333", "Zed",
				"9 Nine", "13700004444", "9 Nine");
		ContactsActivity contacts = open();
		// nobody joined: the placeholder, "invite all", then the entries with valid numbers, once each
		assertEquals(5, contacts.contactsAdapter.getCount());
		assertEquals("0", row(contacts, 0).getAsString("view_type"));
		assertEquals("2", row(contacts, 1).getAsString("view_type"));
		assertEquals("9 Nine", row(contacts, 2).getAsString("name"));
		// The "#" section comes before the letters, so Nine sits at position 2 ahead of Bob and
		// Zed, and only these three sections exist.
		assertEquals(Integer.valueOf(2), contacts.contactsAdapter.sectionIndex.get("#"));
		assertEquals(Integer.valueOf(3), contacts.contactsAdapter.sectionIndex.get("B"));
		assertEquals(Integer.valueOf(4), contacts.contactsAdapter.sectionIndex.get("Z"));
		assertEquals(3, contacts.contactsAdapter.sectionIndex.size());
	}

	@Test
	public void withoutAnOwnNumberTheBindTipAsksOncePerDay() {
		// No own number is stored here, so opening shows the bind tip.
		phoneBook();
		ContactsActivity contacts = open();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(contacts.getString(R.string.sweet_tip), shadowOf(tip).getTitle().toString());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> true);
		// Accepting the tip opens the number dialog, whose content view is an EditText.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);

		// Accepting does not use up the day's tip: the next open asks again.
		open();
		tip = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(contacts.getString(R.string.sweet_tip), shadowOf(tip).getTitle().toString());
		tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Backend.waitFor(() -> true);
		open();
		// After declining, another open shows no new dialog, since the latest one is still the
		// declined tip.
		assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anUnchangedPhoneBookIsNotUploadedAgainAndFriendsFoundLastTimeStay() {
		// Lily's number equals PHONE, so the first open finds her as a friend.
		phoneBook("Amy", "13700001111", "Amy", "Lily", "13900000001", "Lily");
		ContactsActivity contacts = open();
		Backend.waitFor(() -> "1".equals(row(contacts, 0).getAsString("view_type")));
		// An upload from elsewhere sets the md5 on the server to "elsewhere"; a second upload from
		// this device would replace it.
		Backend.as(LeheApplication.deviceId, api -> api.uploadContacts("elsewhere", "13700009999,X"));

		ContactsActivity again = open();
		// The friend row is present right after the second open, although this open does not
		// upload the phone book again.
		assertEquals("Lily", row(again, 0).getAsString("name"));
		assertEquals("1", row(again, 0).getAsString("view_type"));
		String[] md5 = new String[1];
		Backend.as(LeheApplication.deviceId, api -> md5[0] = api.getShakeUser().md5);
		// The server still holds "elsewhere", so the unchanged phone book was not uploaded again.
		assertEquals("elsewhere", md5[0]);
	}
}
