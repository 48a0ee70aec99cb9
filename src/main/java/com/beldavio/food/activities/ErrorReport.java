/*
 * Shows an error message from the "error" extra in an editable field. The hint suffix depends on
 * the "by" extra. One listener serves the report and cancel buttons.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.food.LeheApplication;
import com.beldavio.foods.R;

public class ErrorReport extends Activity {

	Button cancelButton;

	private ErrorReportClickListener clickListener;

	String errorMessage;

	private LeheApplication leheApplication;

	Button reportButton;

	private String reportType;

	@Override
	public void finish() {
		super.finish();
		// Only a "uehandler" report sets the application's initialized flag when the screen
		// closes.
		if (!"error.log".equals(this.reportType)) {
			if ("uehandler".equals(this.reportType)) {
				this.leheApplication.initialized = true;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_report);
		this.leheApplication = ((LeheApplication) getApplication());
		this.reportType = getIntent().getStringExtra("by");
		this.errorMessage = getIntent().getStringExtra("error");

		TextView txtErrorHint = (TextView) findViewById(R.id.txtErrorHint);
		String errorHint = "";
		// Any other or missing "by" value leaves the suffix empty.
		if ("uehandler".equals(this.reportType)) {
			errorHint = " when the app running";
		} else if ("error.log".equals(this.reportType)) {
			errorHint = " when last time the app running";
		}
		// The hint format receives the suffix and the number 1.
		txtErrorHint.setText(String.format(getResources().getString(
				R.string.errorHint), new Object[] { errorHint, Integer.valueOf(1) }));
		((EditText) findViewById(R.id.editErrorContent))
				.setText(this.errorMessage);
		this.clickListener = new ErrorReportClickListener(this);
		this.reportButton = ((Button) findViewById(R.id.btnREPORT));
		this.cancelButton = ((Button) findViewById(R.id.btnCANCEL));
		this.reportButton.setOnClickListener(this.clickListener);
		this.cancelButton.setOnClickListener(this.clickListener);
	}
}
