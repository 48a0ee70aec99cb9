/*
 * Feedback screen: a text field, a back button that closes the screen and a send button that
 * submits. Each button gets its own listener. Analytics run while the screen is resumed and stop
 * when it is paused.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.foods.R;

public class FeedbackActivity extends Activity {

	EditText contentEditText;

	private Button leftButton;

	private Button rightButton;
	
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.feedback);

		this.contentEditText = (EditText) this.findViewById(R.id.etContent);

		this.leftButton = (Button) findViewById(R.id.butnLeft);
		this.leftButton.setVisibility(View.VISIBLE);
		this.leftButton.setText(R.string.header_butn_back);
		// The listeners receive the activity so they can read contentEditText.
		this.leftButton.setOnClickListener(new FeedbackCloseClickListener(this));

		this.rightButton = (Button) findViewById(R.id.butnRight);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText(R.string.send);
		this.rightButton.setOnClickListener(new FeedbackSubmitClickListener(this));
		
		this.titleView = (TextView) findViewById(R.id.tvPageTitle);
		this.titleView.setText(R.string.header_title_feedback);
	}

	@Override
	protected void onPause() {
		// Stopped before super.onPause, mirroring onResume, which starts analytics before
		// super.onResume.
		AnalyticsUtils.stopAnalytics(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsUtils.startAnalytics(this);
		super.onResume();
	}

}
