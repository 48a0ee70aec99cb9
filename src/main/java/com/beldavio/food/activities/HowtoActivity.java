/*
 * Shows the static howto layout, with analytics paired across pause and resume.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;

import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.foods.R;

public class HowtoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto);

	}

	@Override
	protected void onPause() {
		// Leaving this page turns off the shared ShakeActivity.shakeEnabled flag before
		// super.onPause runs.
		ShakeActivity.shakeEnabled=false;
		super.onPause();
		AnalyticsUtils.stopAnalytics(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.startAnalytics(this);
	}
}
