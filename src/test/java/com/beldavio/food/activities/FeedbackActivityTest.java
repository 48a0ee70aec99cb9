/*
 * Opens FeedbackActivity the way the settings screen starts it and checks sending: blank text is
 * refused with a toast, a sent message closes the screen, and a failed send dismisses the sending
 * dialog while the screen and its text stay.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.beldavio.food.Backend;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Feedback (FeedbackActivity), reached from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	private FeedbackActivity feedback;

	@Before
	public void setUp() {
		Backend.restart();
		// The feedback screen is built from the intent the settings screen actually starts, so it
		// gets the same extras as in the app.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.layoutFeedback).performClick();
		feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	private void send(String text) {
		feedback.contentEditText.setText(text);
		// Sending is triggered through the right-hand title button.
		feedback.findViewById(R.id.butnRight).performClick();
	}

	@Test
	public void blankFeedbackIsRefusedAndTextIsSentAndClosesTheScreen() {
		// Spaces, a newline and the ideographic space U+3000 all count as blank.
		send(" \u3000\n ");
		assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		send("多一些素菜");
		Backend.waitFor(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.send_succeed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedSendClosesTheDialogAndKeepsTheScreen() {
		// With the server stopped, the send request fails.
		BackendServer.stop();
		send("多一些素菜");
		// The dialog is captured right after the tap so it can be checked as dismissed after the
		// failure.
		Dialog sending = ShadowDialog.getLatestDialog();
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(feedback.getString(R.string.send_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(sending.isShowing());
		assertFalse(feedback.isFinishing());
		assertTrue(feedback.contentEditText.getText().length() > 0);
	}
}
