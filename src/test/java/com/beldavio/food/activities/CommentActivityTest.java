/*
 * The friend registers before each test. The test comments on vendor v01 through a hand-built
 * intent: a blank text is refused and the screen stays open, then the first dislike tag is sent.
 * It then opens the comment screen from the friend's profile and sends the first impression tag.
 * Each result is read back from the server as another uuid.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.TargetType;
import com.beldavio.food.model.Comment;
import com.beldavio.food.model.FriendInfo;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.CommonTypeCache;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Comments (CommentActivity) on a vendor and impressions of a friend, written with the suggestion tags. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@Before
	public void setUp() {
		Backend.restart();
		Backend.as(FriendActivityTest.FRIEND, api -> api.addShakeUser(FriendActivityTest.PHONE, "Lily"));
	}

	/** Taps the first suggestion tag, checks that it fills the text and sends it; returns the tag. */
	private static String tapFirstTagAndSend(CommentActivity comment, ArrayList types) {
		ViewGroup rows = comment.findViewById(R.id.baseLayout);
		// The first row of baseLayout holds the tags in order, so its first child should match the
		// first string of types.
		TextView tag = (TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
		assertEquals(CommonTypeCache.toStringArray(types)[0], tag.getText().toString());
		tag.performClick();
		assertEquals(tag.getText().toString(), comment.contentInput.getText().toString());
		comment.findViewById(R.id.butnSend).performClick();
		// The screen finishes as soon as send is pressed; the success toast arrives later from the
		// background work, hence the wait.
		assertTrue(comment.isFinishing());
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(comment.getString(R.string.send_succeed), ShadowToast.getTextOfLatestToast());
		return tag.getText().toString();
	}

	@Test
	public void tagsFillTheCommentOnAVendorOrAFriendAndSendSendsIt() {
		// One-slot arrays let the lambdas pass their results out.
		Vendor[] v01 = new Vendor[1];
		Backend.as("anyone", api -> v01[0] = api.getVendorDetail("v01"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		intent.putExtra("EXTRA_VENDOR", v01[0]);
		intent.putExtra("EXTRA_COMMENT_MODE", TargetType.VENDOR);
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		comment.contentInput.setText(" ");
		comment.findViewById(R.id.butnSend).performClick();
		assertEquals(comment.getString(R.string.send_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
		// Clears the empty-text toast, so that the wait in tapFirstTagAndSend ends only at this
		// send's toast.
		ShadowToast.reset();
		String dislike = tapFirstTagAndSend(comment, CommonTypeCache.getInstance(comment).dislikeTypes);
		ArrayList<Comment>[] comments = new ArrayList[1];
		Backend.as("anyone", api -> comments[0] = api.getVendorComments("v01", 0));
		// The dislike tag just sent is the newest comment on v01, first on page 0.
		assertEquals(dislike, comments[0].get(0).content);

		ShadowToast.reset();
		FriendActivity friend = FriendActivityTest.open(FriendActivityTest.FRIEND);
		friend.findViewById(R.id.layoutComment).performClick();
		// The profile's comment row starts CommentActivity itself, and its tags then come from
		// friendImageTypes.
		comment = Robolectric.buildActivity(CommentActivity.class, shadowOf(friend).getNextStartedActivity()).setup().get();
		String impression = tapFirstTagAndSend(comment, CommonTypeCache.getInstance(comment).friendImageTypes);
		FriendInfo[] profile = new FriendInfo[1];
		Backend.as("anyone", api -> profile[0] = api.getShakeProfile(FriendActivityTest.FRIEND));
		assertEquals(impression, profile[0].commentDesc);
	}
}
