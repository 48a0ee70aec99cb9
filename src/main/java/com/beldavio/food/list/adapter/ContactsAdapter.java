/*
 * Binds contact rows, each a ContentValues read by keys such as view_type, sort_key, name and
 * phone, into list items. The constructor scans the rows once to record where letter sections
 * begin among view_type "3" rows. getView compares each row with its neighbours to choose a type
 * header, a letter header and a rounded background. getSectionLetter gives both passes the same
 * letter, and rows with a visible invite button get an InviteClickListener.
 */
package com.beldavio.food.list.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.activities.ContactsActivity;
import com.beldavio.food.utils.ImageLoader;
import com.beldavio.foods.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class ContactsAdapter extends BaseAdapter {
	private ArrayList<ContentValues> rows;
	final ContactsActivity activity;
	private final int itemLayoutRes = R.layout.item_contact;
	private LayoutInflater inflater;
	/**
	 * Maps a letter to the position where a view_type "3" section with that letter starts; if the
	 * same letter starts several sections, the latest position wins.
	 */
	public HashMap<String, Integer> sectionIndex;
	/**
	 * Sized to the row count; holds a letter only at those section starts and null at every other
	 * position.
	 */
	public String[] sectionLetters;
	public ImageLoader imageLoader = new ImageLoader();

	public ContactsAdapter(ContactsActivity activity, Context context, ArrayList<ContentValues> contactData) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.rows = contactData;
		this.sectionIndex = new HashMap<>();
		this.sectionLetters = new String[contactData.size()];
		for (int i = 0; i < contactData.size(); i++) {
			// Every row must carry a view_type, since equals is called on it; rows of other types
			// are not indexed.
			if (!contactData.get(i).getAsString("view_type").equals("3")) {
				continue;
			}
			String pre = null;
			String cur = null;
			String curType = null;
			String preType = null;
			cur = getSectionLetter(contactData.get(i).getAsString("sort_key"));
			if (i - 1 >= 0) {
				pre = getSectionLetter(contactData.get(i - 1).getAsString("sort_key"));
			} else {
				pre = " ";
			}
			curType = contactData.get(i).getAsString("view_type");
			if (i - 1 >= 0) {
				preType = contactData.get(i - 1).getAsString("view_type");
			} else {
				preType = " ";
			}
			// A section starts when the letter or the view_type differs from the previous row;
			// position 0 always differs because the previous values are " ". Example: types 2, 3,
			// 3 with letters B, A, A record position 1 only.
			if (!( pre.equals(cur) && curType.equals(preType) )) {
				String letter = getSectionLetter(contactData.get(i).getAsString("sort_key"));
				this.sectionIndex.put(letter, i);
				this.sectionLetters[i] = letter;
			}
		}
	}

	/**
	 * Returns the upper-cased first character of the trimmed key if it is an ASCII letter,
	 * otherwise "#", also for null and blank keys. Example: "  kim" gives "K", "9x" gives "#".
	 */
	private static String getSectionLetter(String key) {
		String letter = null;
		if (key == null)
			letter = "#";
		else if (key.trim().length() == 0)
			letter = "#";
		else {
			Character c = key.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c.toString()).matches())
				letter = c.toString().toUpperCase();
			else
				letter = "#";
		}
		return letter;
	}

	@Override
	public final int getCount() {
		return rows.size();
	}

	@Override
	public final Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder = null;
		View view = null;
		// A new row view and holder are made on each call and convertView is not used, so every
		// row starts from the layout's default visibilities before the branches below change them.
		view = inflater.inflate(itemLayoutRes, null);
		holder = new ContactViewHolder(view);
		view.setTag(holder);
		ContentValues cv = rows.get(position);
		holder.data = cv;
		String viewType = cv.getAsString("view_type");
		String viewTypePre = null;
		String viewTypeNext = null;
		// At either end the missing neighbour's type and letter are " ", which matches no
		// view_type or letter, so the first row gets headers and the last row counts as last.
		if (position - 1 >= 0)
			viewTypePre = rows.get(position - 1).getAsString("view_type");
		else
			viewTypePre = " ";
		if ((position + 1) < rows.size())
			viewTypeNext = rows.get(position + 1).getAsString("view_type");
		else
			viewTypeNext = " ";
		String curChar = null;
		String preChar = null;
		String nxtChar = null;
		curChar = getSectionLetter(cv.getAsString("sort_key"));
		if (position - 1 >= 0)
			preChar = getSectionLetter(rows.get(position - 1).getAsString("sort_key"));
		else
			preChar = " ";
		if ((position + 1) < rows.size())
			nxtChar = getSectionLetter(rows.get(position + 1).getAsString("sort_key"));
		else
			nxtChar = " ";
		// The type header shows only on the first row of a run of equal view_type, and never for
		// "3".
		if (viewType.equals(viewTypePre)) {
			holder.contactType.setVisibility(View.GONE);
		} else {
			if (viewType.equals("1")) { // 动态
				holder.contactType.setText(R.string.contacts_joined_true);
				holder.contactType.setVisibility(View.VISIBLE);
			} else if (viewType.equals("0")) {
				holder.contactType.setText(R.string.contacts_joined_true);
				holder.contactType.setVisibility(View.VISIBLE);
			} else if (viewType.equals("2")) { // 没有安装的
				holder.contactType.setText(R.string.contacts_joined_false);
				holder.contactType.setVisibility(View.VISIBLE);
			} else if (viewType.equals("3")) {
				holder.contactType.setVisibility(View.GONE);
			}
		}
		if (curChar.equals(preChar) && viewType.equals(viewTypePre)) {
			holder.alphaLayout.setVisibility(View.GONE);
			holder.alpha.setText("");
		} else {
			holder.alphaLayout.setVisibility(View.VISIBLE);
			holder.alpha.setText(curChar);
		}
		// Top if the row starts a group the next row continues, selector_content if it is alone,
		// bottom if it ends a group, center otherwise. Example: view_type "3" rows lettered A, A,
		// B get top, bottom, then selector_content.
		boolean isTopItem = !(curChar.equals(preChar) && viewType.equals(viewTypePre));
		boolean isLastItem = !(curChar.equals(nxtChar) && viewType.equals(viewTypeNext));
		if (isTopItem && !isLastItem) {
			holder.mainLayout.setBackgroundResource(R.drawable.selector_content_top);
		} else if (isTopItem) {
			holder.mainLayout.setBackgroundResource(R.drawable.selector_content);
		} else if (isLastItem) {
			holder.mainLayout.setBackgroundResource(R.drawable.selector_content_bottom);
		} else {
			holder.mainLayout.setBackgroundResource(R.drawable.selector_content_center);
		}
		String phoneNumber = cv.getAsString("phone");
		holder.name.setText(cv.getAsString("name"));
		holder.phoneNumber.setText(phoneNumber);
		// For view_type "1" the phone line shows the alike value when it is non-empty, and the
		// dynamic text shows news_sum or the zero string.
		if (cv.getAsString("view_type").equals("1")) {
			holder.inviteButton.setVisibility(View.GONE);
			holder.dynamicText.setVisibility(View.VISIBLE);
			imageLoader.display(cv.getAsString("avatar_url"), R.drawable.ico_default_user, holder.portrait,
					15, 0);
			try {
				String alike = cv.getAsString("alike");
				if (!TextUtils.isEmpty(alike)) {
					holder.phoneNumber.setText(alike);
				} else {
					holder.phoneNumber.setText(cv.getAsString("phone"));
				}
				String news_sum = cv.getAsString("news_sum");
				if (!TextUtils.isEmpty(news_sum)) {
					holder.dynamicText.setText(news_sum);
				} else {
					holder.dynamicText.setText(activity.getString(R.string.zero));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (cv.getAsString("view_type").equals("0")) {
			holder.inviteButton.setVisibility(View.GONE);
			holder.dynamicText.setVisibility(View.GONE);
			holder.portrait.setVisibility(View.INVISIBLE);
			holder.name.setVisibility(View.GONE);
			holder.alpha.setVisibility(View.GONE);
			holder.phoneNumber.setVisibility(View.VISIBLE);
		} else if (cv.getAsString("view_type").equals("2")) {
			holder.inviteButton.setVisibility(View.VISIBLE);
			holder.dynamicText.setVisibility(View.GONE);
			holder.portrait.setBackgroundResource(R.drawable.ico_cellphone_all);
			holder.inviteButton.setText(R.string.contacts_invite_all_butn);
		} else if (cv.getAsString("view_type").equals("3")) {
			holder.inviteButton.setVisibility(View.VISIBLE);
			holder.dynamicText.setVisibility(View.GONE);
			holder.portrait.setBackgroundResource(R.drawable.ico_cellphone);
			// The label and background depend on whether this phone number is a key in
			// LeheApplication.contactsInvited.
			if (LeheApplication.contactsInvited.containsKey(phoneNumber)) {
				holder.inviteButton.setText(R.string.contacts_invite_again);
				holder.inviteButton.setBackgroundResource(R.drawable.selector_butn_invite_again);
			} else {
				holder.inviteButton.setText(R.string.contacts_invite);
				holder.inviteButton.setBackgroundResource(R.drawable.selector_butn_invite);
			}
		}
		// Hidden invite buttons get their listener cleared, so only visible ones respond to taps.
		if (holder.inviteButton.getVisibility() == View.VISIBLE)
			holder.inviteButton.setOnClickListener(new InviteClickListener(this, holder, cv, phoneNumber));
		else
			holder.inviteButton.setOnClickListener(null);
		return view;
	}
}
