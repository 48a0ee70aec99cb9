/*
 * Click handler for the ErrorReport screen's two buttons. Report builds a send intent to the
 * report_emails list, with the package name in the subject and the screen's errorMessage as the
 * body. It opens a chooser for that intent and finishes the screen. Cancel just finishes, and
 * clicks on any other view do nothing.
 */
package com.beldavio.food.activities;

import android.content.Intent;
import android.view.View;

import com.beldavio.foods.R;

final class ErrorReportClickListener implements View.OnClickListener {
	
	private ErrorReport report;
	
	ErrorReportClickListener(ErrorReport report) {
		this.report = report;
	}
	
	@Override
	public final void onClick(View view) {
		if(view == this.report.reportButton) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
			intent.setType("plain/text");  
			String[] emailAddresses = this.report.getResources().getStringArray(R.array.report_emails);  
			String title = "App Error Info[" + this.report.getPackageName() + "]";  
			String body = this.report.errorMessage;  
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddresses);  
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);  
			intent.putExtra(android.content.Intent.EXTRA_TEXT, body);  
			this.report.startActivity(Intent.createChooser(intent, "Mail Sending..."));  
			this.report.finish();
		} else if(view == this.report.cancelButton) {
			this.report.finish();
		}
	}
	
}
