/*
 * Shows one person's profile page: the name and avatar from the launching intent appear at once,
 * and showFriendInfo later fills in up to three favourite vendors, up to ten news items, counts,
 * and the taste and comment texts from friendInfo. onCreate reads the extras and decides isSelf.
 * It binds the views, wires the chat and comment clicks only for other people, and starts
 * LoadFriendProfileTask with a FriendLoadCallback. showFriendInfo needs friendInfo set and the
 * views bound in onCreate, and each call appends rows to the vendor and news layouts. Vendor, news
 * and "more" rows get their own listeners; only the comment row and chat button reach onClick.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.list.adapter.NoticeViewHolder;
import com.beldavio.food.list.adapter.VendorViewHolder;
import com.beldavio.food.model.FriendInfo;
import com.beldavio.food.model.Notice;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.LoadFriendProfileTask;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.ImageLoader;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.food.utils.TextViewHelper;
import com.beldavio.foods.R;

import java.util.ArrayList;

public class FriendActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private TextView titleView;
	
	/**
	 * These are filled from the intent extras in onCreate; friendUuid keys the profile load and
	 * the comment and chat screens, and friendName fills the title and the group headings.
	 */
	String				friendUuid		= "";
	String				friendName		= "";
	String				friendPhone		= "";
	private String				friendAvatar		= "";
	ImageLoader			imageLoader		= null;
	/**
	 * True when friendUuid matches LeheApplication.deviceId ignoring case; it hides chat, the
	 * comment arrow and the taste block, and swaps the per-vendor chat buttons for arrows.
	 */
	boolean isSelf = false;

	/**
	 * Caps on the rows drawn in showFriendInfo; the lists in friendInfo may be longer.
	 */
	int					maxVendorCount	= 3;

	int					maxNewsCount	= 10;

	private TextView	friendNameView;
	private View		chatButton;

	/**
	 * Must be non-null when showFriendInfo runs, which reads its fields without a check.
	 */
	FriendInfo friendInfo;
	TextView	friendRemarkView;
	TextView	favouriteCountView;
	TextView	newsCountView;
	
	ImageView avatarView;

	View				commentLayout;

	private View commentArrowView;

	private View tasteLayout;
	TextView			tasteDescView;
	TextView tasteLikeView;
	TextView commentDescView;

	@Override
	public void onClick(View view) {
		// Reached only on other people's pages, because onCreate registers this listener on these
		// two views only when isSelf is false.
		if (view.getId() == R.id.layoutComment) {
			Navigator.openFriendComments(this, friendUuid);
		}
		else if (view.getId() == R.id.ibVendorChat) {
			Navigator.openAsk(this, null, friendUuid, friendName, friendPhone);
		}
	}

	LayoutInflater		inflater;

	/**
	 * Builds the closing "more" row of a group: R.string.group_more is formatted with text, and
	 * the view is inflated without a parent so the caller can add it.
	 */
	final View createMoreView(String text, View.OnClickListener clickListener) {
		View view = inflater.inflate(R.layout.group_more, null);
		TextView moreText = (TextView) view.findViewById(R.id.tvMoreContent);
		moreText.setText(getString(R.string.group_more, text));
		moreText.setOnClickListener(clickListener);
		return view;
	}

	void showFriendInfo() {
		commentLayout.setVisibility(View.VISIBLE);
		friendRemarkView.setVisibility(View.VISIBLE);
		favouriteCountView.setVisibility(View.VISIBLE);
		newsCountView.setVisibility(View.VISIBLE);

		ArrayList<Vendor> vendors = friendInfo.vendors;
		LinearLayout vendorLayout = (LinearLayout) findViewById(R.id.layoutVendors);
		// Draws at most maxVendorCount rows; zero vendors shows the empty placeholder instead of
		// any rows.
		int vendorCount = Math.min(maxVendorCount, vendors.size());
		if (vendorCount <= 0) {
			findViewById(R.id.layoutNoFavourite).setVisibility(View.VISIBLE);
		} else {
			// favouriteCount must be a decimal integer string or parseInt throws; the total is
			// compared with the number of vendors received, not with the rows drawn.
			boolean hasMoreVendors = Integer.parseInt(friendInfo.favouriteCount) > vendors.size();
			for (int index = 0; index < vendorCount; index++) {
				View itemView = inflater.inflate(R.layout.item_friend_vendor, null);
				Vendor vendor = vendors.get(index);
				VendorViewHolder holder = new VendorViewHolder(itemView);
				holder.name.setText(vendor.getName());
				holder.category.setText(vendor.getCategory());
				holder.avgText.setText(getString(R.string.avg_content, vendor.getAvgScore()));
				// Familiarity above 5 shows the familiar badge; on someone else's page it also
				// shows a per-vendor chat button in place of the arrow, while on one's own page
				// the arrow stays.
				if (vendor.getFamiliarity() > 5) {
					holder.familiarIcon.setVisibility(View.VISIBLE);
					holder.familiarText.setVisibility(View.VISIBLE);
					if (isSelf) {
						holder.chatButton.setVisibility(View.GONE);
						holder.arrow.setVisibility(View.VISIBLE);
					} else {
						holder.chatButton.setVisibility(View.VISIBLE);
						holder.chatButton.setOnClickListener(new FriendVendorChatClickListener(this, vendor));
						holder.arrow.setVisibility(View.GONE);
					}
				} else {
					holder.familiarIcon.setVisibility(View.GONE);
					holder.familiarText.setVisibility(View.GONE);
					holder.chatButton.setVisibility(View.GONE);
					holder.arrow.setVisibility(View.VISIBLE);
				}
				holder.itemLayout.setOnClickListener(new FriendVendorClickListener(this, vendor));
				// the background depends on the position in the group; a following "more" view closes the group
				if (index == 0 && index < vendorCount - 1) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				} else if (index == 0 && index == vendorCount - 1 && hasMoreVendors) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				} else if (index == 0 && index == vendorCount - 1 && !hasMoreVendors) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
				} else if (index == vendorCount - 1 && hasMoreVendors || index != vendorCount - 1 || hasMoreVendors) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
				}
				vendorLayout.addView(itemView);
			}
			if (hasMoreVendors) {
				vendorLayout.addView(createMoreView(getString(R.string.friend_vendor_more), new FriendFavouritesMoreClickListener(this)));
			}
		}

		ArrayList<Notice> notices = friendInfo.news;
		LinearLayout newsLayout = (LinearLayout) findViewById(R.id.layoutNews);
		int newsCount = Math.min(maxNewsCount, notices.size());
		if (newsCount <= 0) {
			findViewById(R.id.layoutNoNews).setVisibility(View.VISIBLE);
		} else {
			// Same rule as for vendors: newsCount must parse as an integer and is compared with
			// the notices received.
			boolean hasMoreNews = Integer.parseInt(friendInfo.newsCount) > notices.size();
			for (int index = 0; index < newsCount; index++) {
				View itemView = inflater.inflate(R.layout.item_notice, null);
				Notice notice = notices.get(index);
				NoticeViewHolder holder = new NoticeViewHolder(itemView);
				holder.info.setText(notice.info);
				holder.date.setText(TextFormatter.formatTimeAgo(this, notice.commitTime));
				holder.title.setVisibility(View.GONE);
				holder.arrow.setVisibility(View.GONE);
				TextViewHelper.highlightHashtags(holder.info);
				// Notice types 2, 3, 4 and 12 each have an icon; any other type leaves iconId at
				// 0.
				int iconId = 0;
				if (notice.getType() == 2) {
					iconId = R.drawable.ico_mes_favor;
				} else if (notice.getType() == 3) {
					iconId = R.drawable.ico_mes_comment;
				} else if (notice.getType() == 4) {
					iconId = R.drawable.ico_mes_group;
				} else if (notice.getType() == 12) {
					iconId = R.drawable.ico_mes_impression;
				}
				holder.icon.setImageResource(iconId);
				holder.itemLayout.setOnClickListener(new FriendNewsClickListener(this, notice));
				if (index == 0 && index < newsCount - 1) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				} else if (index == 0 && index == newsCount - 1 && hasMoreNews) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
				} else if (index == 0 && index == newsCount - 1 && !hasMoreNews) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
				} else if (index == newsCount - 1 && hasMoreNews || index != newsCount - 1 || hasMoreNews) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
				}
				newsLayout.addView(itemView);
			}
			if (hasMoreNews) {
				newsLayout.addView(createMoreView(getString(R.string.friend_news_more), new FriendNewsMoreClickListener(this)));
			}
		}

		FriendInfo info = friendInfo;
		// The group headings are formatted with friendName from the intent, not with any name
		// inside friendInfo.
		friendRemarkView.setText(getString(R.string.friend_friend_remark, friendName));
		favouriteCountView.setText(getString(R.string.friend_favorite, friendName, info.favouriteCount));
		newsCountView.setText(getString(R.string.friend_news, friendName, info.newsCount));
		// Replaces the avatar shown from the intent extra only when the loaded info carries a
		// user.
		if (info.user != null) {
			imageLoader.display(info.user.avatarUrl, R.drawable.ico_default_user, avatarView, 15, 0);
		}
		// An empty taste or comment description keeps whatever the layout already shows, while
		// tasteLike is set even when empty.
		if (!TextUtils.isEmpty(info.tasteDesc)) {
			tasteDescView.setText(info.tasteDesc);
		}
		tasteLikeView.setText(info.tasteLike);
		if (!TextUtils.isEmpty(info.commentDesc)) {
			commentDescView.setText(info.commentDesc);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);

		inflater = LayoutInflater.from(this);
		imageLoader = new ImageLoader();

		// getExtras() must be non-null here; all four values come from the same bundle.
		friendUuid = getIntent().getExtras().getString("EXTRA_FRIEND_UUID");
		friendName = getIntent().getExtras().getString("EXTRA_FRIEND_NAME");
		friendPhone = getIntent().getExtras().getString("EXTRA_FRIEND_PHONE");
		friendAvatar=getIntent().getExtras().getString("EXTRA_FRIEND_AVATAR");

		// The null check comes first because getString returns null for a missing key; the
		// comparison ignores case.
		if(friendUuid!=null &&friendUuid.equalsIgnoreCase(LeheApplication.deviceId)){
			isSelf=true;
		}
		// finish() does not return from onCreate, so the rest of the setup below still runs for an
		// empty uuid.
		if (TextUtils.isEmpty(friendUuid)) {
			finish();
		}

		commentLayout = findViewById(R.id.layoutComment);
		commentArrowView = findViewById(R.id.layoutCommentArrow);
		tasteLayout = findViewById(R.id.layoutTaste);
		tasteDescView = (TextView) findViewById(R.id.tvTasteDesc);
		tasteLikeView = (TextView) findViewById(R.id.tvTasteLike);
		commentDescView = (TextView) findViewById(R.id.tvCommentDesc);
		friendNameView = (TextView) findViewById(R.id.tvFriendName);
		chatButton = findViewById(R.id.ibVendorChat);
		friendRemarkView = (TextView) findViewById(R.id.tvGroupFriendRemark);
		favouriteCountView = (TextView) findViewById(R.id.tvGroupFavorite);
		newsCountView = (TextView) findViewById(R.id.tvGroupNews);
		avatarView=(ImageView)findViewById(R.id.ivProtrait);
		
		// Shows the avatar passed in the intent at once; showFriendInfo may replace it with the
		// loaded one.
		imageLoader.display(friendAvatar, R.drawable.ico_default_user, avatarView, 15,0);
		
		TextViewHelper.setBold(friendRemarkView);
		TextViewHelper.setBold(favouriteCountView);
		TextViewHelper.setBold(newsCountView);
		
		if(isSelf){
			chatButton.setVisibility(View.GONE);
			commentArrowView.setVisibility(View.GONE);
			tasteLayout.setVisibility(View.GONE);
		}else{
			chatButton.setOnClickListener(this);
			commentLayout.setOnClickListener(this);
		}

	
		friendNameView.setText(friendName);
		
		// The task loads by friendUuid, and its result goes to FriendLoadCallback, which is also
		// given the task.
		LoadFriendProfileTask task = new LoadFriendProfileTask(this);
		task.setListener(new FriendLoadCallback(this, task));
		
		task.execute(friendUuid);
	
		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new FriendCloseClickListener(this));	
		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(friendName);
	}

	@Override
	protected void onDestroy() {
		if (imageLoader != null) {
			imageLoader.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {		
		// Analytics are stopped in onPause and started in onResume, so the calls pair up over each
		// foreground period.
		super.onPause();
		AnalyticsUtils.stopAnalytics(this);
	}

	@Override
	protected void onResume() {	
		super.onResume();
		AnalyticsUtils.startAnalytics(this);
	}
}
