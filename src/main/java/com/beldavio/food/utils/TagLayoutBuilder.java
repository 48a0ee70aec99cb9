/*
 * Lays out tag texts as wrapped rows of TextViews in a container, giving each tag a random size
 * and colour. buildLayout first packs Keyword objects into rows, asking needsNewRow whether each
 * tag fits. A tag that does not fit is cut by splitTag, so its head ends the current row and its
 * tail opens the next. It then builds one horizontal LinearLayout per row and binds shared touch
 * feedback to parts cut from the same tag. Row state is never cleared, so a second buildLayout
 * call appends to it and adds the earlier rows again.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.food.callbacks.StringCallback;
import com.beldavio.food.model.Keyword;
import com.beldavio.foods.R;

import java.util.ArrayList;

public final class TagLayoutBuilder{
	private Activity activity;
	private String[] texts;
	private int[] textSizes = null;
	private int[] colors = null;
	private LinearLayout container;
	private int availableWidth = 0;
	private int padding = 2;
	private int horizontalMargin = 0;
	StringCallback listener;
	
	/**
	 * Each entry is a list of Keyword tags for one row. currentRow indexes the last row and stays
	 * -1 until the first row is added.
	 */
	private ArrayList rows = new ArrayList();
	private int currentRow = -1;
	
	public TagLayoutBuilder(Activity activity, String[] texts, LinearLayout container, StringCallback listener){
		this.activity = activity;
		this.texts = texts;
		this.container = container;
		this.horizontalMargin = 30;
		this.listener = listener;
		
		// Text sizes and colours that tags are picked from at random.
		textSizes = activity.getResources().getIntArray(R.array.text_size);
		colors = new int[]{R.color.comment_tc_1, R.color.comment_tc_2, R.color.comment_tc_3, R.color.comment_tc_4};
		
		// Screen width passed through pxToDp, minus the horizontal margin of 30; row widths are
		// compared against this value.
		this.availableWidth = CommonUtils.pxToDp(activity, (float) activity.getWindowManager().getDefaultDisplay().getWidth()) - horizontalMargin;
	}
	
	/**
	 * The copy keeps the colour and size and records the original text as its source text, which
	 * marks it as one part of a split tag.
	 */
	private static Keyword withText(Keyword keyword, String newText){
		Keyword dst = new Keyword();
		dst.setText(newText);
		dst.setColorRes(keyword.getColorRes());
		dst.setTextSize(keyword.getTextSize());
		dst.setSourceText(keyword.getText());
		
		return dst;
	}
	
	/**
	 * Tries prefixes from one character shorter than the text down to a single character and keeps
	 * the longest one that fits the current row; for "abcdef" it tests "abcde", then "abcd", and
	 * so on. If no prefix fits, the text has one character, or no row exists yet, the tag comes
	 * back whole in a one-element list.
	 */
	private ArrayList splitTag(Keyword tag){
		String text = tag.getText();
		int findIndex = -1;
		
		// Find how many characters we could use when adding to current row.
		for(int i = text.length() - 1; i > 0; i--){
			String text1 = text.substring(0, i);
			Keyword newTag = withText(tag, text1);
			
			if(!needsNewRow(newTag)){
				findIndex = i;
				break;
			}
		}
		
		// Build the real tags
		ArrayList tags = new ArrayList();
		if(findIndex == -1)
			tags.add(tag);
		else{
			CommonUtils.logDebug("name:" + tag.getText() + ", index:" + findIndex);
			
			String text1 = tag.getText();
			ArrayList result = new ArrayList();
			
			String subText1 = text1.substring(0, findIndex);
			String subText2 = text1.substring(findIndex);
			
			Keyword newTag1 = withText(tag, subText1);
			Keyword newTag2 = withText(tag, subText2);
			
			result.add(newTag1);
			result.add(newTag2);
			
			return result;
		}
		
		return tags;
	}
	
	/**
	 * Sums the measured widths of the current row's tags plus the new tag, and asks for a new row
	 * only when the total exceeds availableWidth. For example, a row 200 wide plus a tag 60 wide
	 * against 240 needs a new row.
	 */
	private boolean needsNewRow(Keyword tagStyle){
		boolean isNewRow = false;
		
		if(currentRow < 0){
			isNewRow = true;
		} else{
			// Calculate current row width.
			int width = 0;
			ArrayList rowTags = (ArrayList) this.rows.get(currentRow);
			
			for(int i = 0; i < rowTags.size(); i++){
				Keyword tag = (Keyword) rowTags.get(i);
				
				width += measureWidth(tag);
			}
			
			int currentWidth = measureWidth(tagStyle);
			
			CommonUtils.logDebug("name:" + tagStyle.getText() + ", rowWidth:" + (width + currentWidth) + ", mScreenWidth:" + this.availableWidth);
			
			if(width + currentWidth > this.availableWidth)
				isNewRow = true;
		}
		
		return isNewRow;
	}
	
	/**
	 * Measures through the paint of a throwaway TextView set to the tag's size and colour, then
	 * adds the padding on both sides.
	 */
	private int measureWidth(Keyword tagStyle){
		TextView text = new TextView(activity);
		TextPaint paint = text.getPaint();
		paint.setColor(activity.getResources().getColor(tagStyle.getColorRes()));
		paint.setTextSize(tagStyle.getTextSize());
		
		return (int) paint.measureText(tagStyle.getText()) + CommonUtils.pxToDp(activity, (float) padding) * 2;
	}
	
	public final void buildLayout(){
		if(this.texts != null && this.texts.length > 0){
			for(int i = 0; i < this.texts.length; i++){
				String text = this.texts[i];
				
				int textSize = textSizes[CommonUtils.randomValue(textSizes.length)];
				int color = colors[CommonUtils.randomValue(colors.length)];
				Keyword keyword = new Keyword();
				keyword.setText(text);
				keyword.setTextSize(textSize);
				keyword.setColorRes(color);
				
				boolean isNewRow = needsNewRow(keyword);
				CommonUtils.logDebug("name:" + keyword.getText() + ", isNewRow:" + isNewRow);
				
				if(isNewRow){
					// Attempt to split the tag into 2 tags.
					ArrayList splitted_tags = splitTag(keyword);
					if(splitted_tags.size() > 0){
						if(splitted_tags.size() == 1){
							ArrayList rowTags = new ArrayList();
							rowTags.add(splitted_tags.get(0));
							
							this.rows.add(rowTags);
							currentRow++;
						} else{
							// A two-part result needs an existing row, since splitTag never splits
							// while currentRow is -1. The head ends this row and the tail starts
							// the next one unmeasured, even if the tail alone is wider than
							// availableWidth.
							ArrayList rowTags = (ArrayList) this.rows.get(currentRow);
							rowTags.add(splitted_tags.get(0));
							
							try{
								// Add to a new row.
								ArrayList rowTags2 = new ArrayList();
								rowTags2.add(splitted_tags.get(1));
								
								this.rows.add(rowTags2);
								currentRow++;
							} catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				} else{
					// Add to current row.
					ArrayList currentTags = (ArrayList) this.rows.get(currentRow);
					currentTags.add(keyword);
				}
			}
			
			// These carry across rows, so a head that ends one row is paired with the tail that
			// starts the next.
			TextView previousTextView = null;
			Keyword previousKeyword = null;
			
			for(int i = 0; i < this.rows.size(); i++){
				// Create new row horizontal linear layout
				LinearLayout lineLayout = new LinearLayout(this.activity);
				LinearLayout.LayoutParams lineLayoutParams = new  LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lineLayout.setLayoutParams(lineLayoutParams);
				lineLayout.setGravity(Gravity.CENTER_VERTICAL);
				
				// Fill row with tags.
				ArrayList currentRow = (ArrayList) this.rows.get(i);
				for(int j = 0; j < currentRow.size(); j++){
					Keyword keyword = (Keyword) currentRow.get(j);
					
					TextView textView = new TextView(this.activity);
					LinearLayout.LayoutParams tv_layoutParams = new  LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					
					textView.setPadding(padding, padding, padding, padding);
					textView.setText(keyword.getText());
					textView.setTextColor(this.activity.getResources().getColor(keyword.getColorRes()));
					textView.setTextSize(keyword.getTextSize());
					textView.setLayoutParams(tv_layoutParams);
					
					lineLayout.addView(textView);
					textView.setOnClickListener(new KeywordClickListener(this, keyword));
					
					try{
						// A whole tag has no source text and gets feedback on its own. A split
						// head gets none here; it is bound when its tail arrives, because the tail
						// passes the head as its partner.
						if(TextUtils.isEmpty(keyword.getSourceText()))
							TextViewHelper.bindTouchFeedback(textView, null);
						
						// Parts split from the same tag share their touch feedback.
						if(previousKeyword != null && previousTextView != null){
							if(!TextUtils.isEmpty(previousKeyword.getSourceText()) && !TextUtils.isEmpty(keyword.getSourceText())){
								if(previousKeyword.getSourceText().equals(keyword.getSourceText())){
									TextViewHelper.bindTouchFeedback(textView, previousTextView);
								}
							}
						}
					} catch(Exception e){
						e.printStackTrace();
					}
					
					// Update previous keyword and text view
					previousTextView = textView;
					previousKeyword = keyword;
				}
				
				// Add new row to container.
				this.container.addView(lineLayout);
			}
		}
	}
}
