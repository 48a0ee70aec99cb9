/*
 * Before each test the friend registers under FriendActivityTest.PHONE and sends six messages to
 * OWN_PHONE, one more than a first page. The test then tries the chat button's own-number dialog
 * with a bad, an empty and a valid number, and opens the chat from the resulting intent. It checks
 * paging, an empty send and a real send, then reads the session back as the friend.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.ChatMessage;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Private messages (AskActivity) with a friend, reached from the friend's profile. */
@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {
	/**
	 * The number given in the own-number dialog; the friend's messages are addressed to it.
	 */
	static final String OWN_PHONE = "13800000000";

	@Before
	public void setUp() {
		Backend.restart();
		Backend.as(FriendActivityTest.FRIEND, api -> {
			api.addShakeUser(FriendActivityTest.PHONE, "Lily");
			for (int i = 1; i <= 6; i++) {
				api.sendChatMessage("", OWN_PHONE, "msg " + i);
			}
		});
	}

	/** Types the number into the own-number dialog and presses OK. */
	static void answerNumberDialog(String number) {
		// Reads the latest dialog, so this must follow the click that showed it; waitFor(() ->
		// true) then idles the main looper once to run what OK posted.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> true);
	}

	private static String content(ViewGroup chat, int index) {
		return ((TextView) chat.getChildAt(index).findViewById(R.id.tvContent)).getText().toString();
	}

	@Test
	public void conversationLoadsByFivesAndASentMessageGoesToTheBottom() {
		FriendActivity friend = FriendActivityTest.open(FriendActivityTest.FRIEND);
		friend.findViewById(R.id.ibVendorChat).performClick();
		answerNumberDialog("12345");
		// Five digits is refused before anything starts, so the chat button can be clicked again
		// for the next try.
		assertEquals(friend.getString(R.string.contacts_number_illege), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(friend).getNextStartedActivity());
		friend.findViewById(R.id.ibVendorChat).performClick();
		answerNumberDialog("");
		assertEquals(friend.getString(R.string.contacts_number_empty), ShadowToast.getTextOfLatestToast());
		friend.findViewById(R.id.ibVendorChat).performClick();
		answerNumberDialog(OWN_PHONE);
		Intent intent = shadowOf(friend).getNextStartedActivity();
		// The accepted number reaches userPrefs asynchronously, hence the wait.
		Backend.waitFor(() -> OWN_PHONE.equals(LeheApplication.userPrefs.getPhone()));

		AskActivity ask = Robolectric.buildActivity(AskActivity.class, intent).setup().get();
		ViewGroup chat = ask.findViewById(R.id.layoutChat);
		// The first page holds the newest five, msg 2 to msg 6, newest last; msg 1 is left over,
		// so the more row shows.
		Backend.waitFor(() -> chat.getChildCount() == 5);
		assertEquals("msg 6", content(chat, 4));
		assertEquals(View.VISIBLE, ask.moreLayout.getVisibility());
		ask.moreLayout.performClick();
		Backend.waitFor(() -> chat.getChildCount() == 6);
		assertEquals("msg 1", content(chat, 0));
		assertEquals(View.GONE, ask.moreLayout.getVisibility());

		ask.contentInput.setText(" \n ");
		ask.findViewById(R.id.butnSend).performClick();
		assertEquals(ask.getString(R.string.send_empty), ShadowToast.getTextOfLatestToast());
		ask.contentInput.setText("see you at noon");
		ask.findViewById(R.id.butnSend).performClick();
		Backend.waitFor(() -> chat.getChildCount() == 7);
		assertEquals("see you at noon", content(chat, 6));
		assertEquals("", ask.contentInput.getText().toString());

		// A one-slot array lets the lambda hand the list out, since a captured local must be
		// effectively final.
		ArrayList<ChatMessage>[] seen = new ArrayList[1];
		Backend.as(FriendActivityTest.FRIEND, api -> seen[0] = api.getChatSession(OWN_PHONE, 0).getMessages());
		// Index 0 of the friend's page 0 is the message just sent, so that page starts with the
		// newest.
		assertEquals("see you at noon", seen[0].get(0).getContent());
	}
}
