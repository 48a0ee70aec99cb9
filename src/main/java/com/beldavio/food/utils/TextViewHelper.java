/*
 * Helpers for TextViews: paired touch feedback, fake bold text and colouring of text between two
 * hash marks.
 */
package com.beldavio.food.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.beldavio.foods.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextViewHelper {
	/**
	 * v1 gets a ViewHighlightTouchListener and v2 a PairHighlightTouchListener, each given both
	 * views; either view may be null.
	 */
	public static void bindTouchFeedback(View v1, View v2) {
		if (v1 != null)
			v1.setOnTouchListener(new ViewHighlightTouchListener(v1, v2));
		if(v2 != null)
			v2.setOnTouchListener(new PairHighlightTouchListener(v1, v2));
	}
	
	public static void setBold(TextView textView){
		textView.getPaint().setFakeBoldText(true);
	}
	
	// Colours every #topic# in the text.
	public static void highlightHashtags(TextView textView){
		if(textView != null){
			String text = textView.getText().toString();
			Spannable spannable = new SpannableString(text);
			// Matches a run between two # marks with no #, | or . inside. For example, "try
			// #noodles# now" colours "#noodles#" including both marks.
			Pattern pattern = Pattern.compile(String.format("#([^\\#|.]+)#", " "));
			
			Matcher m = pattern.matcher(text);
			while(m.find()){
				spannable.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.vendor_secondary)), 
						m.start(), m.end(), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			textView.setText(spannable);
		}
	}
}
