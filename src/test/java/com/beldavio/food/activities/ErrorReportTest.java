/*
 * Checks that an exception escaping a background thread opens ErrorReport showing its stack trace,
 * and that the screen's report button sends that text by mail and then finishes.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.beldavio.foods.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash off the main thread opens the error report, whose Report mails the trace. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

	@Test
	public void aCrashOffTheMainThreadIsReportedByMail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The worker dies with an uncaught exception; join() ensures the crash handling has run
		// before the started activity is read.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("the menu is empty");
		});
		worker.start();
		worker.join();

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ErrorReport.class.getName(), opened.getComponent().getClassName());
		ErrorReport report = Robolectric.buildActivity(ErrorReport.class, opened).setup().get();
		String shown = ((TextView) report.findViewById(R.id.editErrorContent)).getText().toString();
		assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: the menu is empty"));
		// The trace includes the frame of the lambda inside this test class.
		assertTrue(shown, shown.contains("at com.beldavio.food.activities.ErrorReportTest"));

		report.findViewById(R.id.btnREPORT).performClick();
		// The started intent carries the mail intent in EXTRA_INTENT, the way a chooser wraps its
		// target.
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Recipients come from the report_emails string array, and the body is exactly the text
		// shown on the screen.
		assertArrayEquals(app.getResources().getStringArray(R.array.report_emails), mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(shown, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(report.isFinishing());
	}
}
