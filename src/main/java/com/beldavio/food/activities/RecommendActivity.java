/*
 * Shows a pager of tappable grid cells built from cached type options, zooms a tapped cell to fill
 * the base layout, and lists vendors for that cell's keyword on top of it. When the intent carries
 * EXTRA_SHAKERS, the grid, tabs and magic button are hidden, and that keyword's vendors load
 * straight away. onClick reads the cell's tag, starts a scale-and-move animation and hands keyword
 * and label to RecommendPageSwitchListener. hideResults and animateBack run the same geometry in
 * reverse. The static state field gates onClick and handleBack, so taps and Back do nothing while
 * a zoom is running. The shake detector is started and stopped with the activity, but it only
 * reacts after enableShake.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.food.list.adapter.ShopViewHolder;
import com.beldavio.food.callbacks.MagicItemClickListener;
import com.beldavio.food.callbacks.ShakeDetector;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.FilterOption;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.model.ResourceUtils;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.LoadSquareVendorsTask;
import com.beldavio.food.utils.ActivityNavigator;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonTypeCache;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.food.views.HorizontalPager;
import com.beldavio.food.views.MagicButton;
import com.beldavio.food.views.PagerListener;
import com.beldavio.food.views.StrokeTextView;
import com.beldavio.foods.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends Activity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener, MagicItemClickListener {
	/** 每页的格子数 */
	private int columnCount = 9;
	/** X轴的放大比例 */
	private float scaleFromX = 3.01f;
	/** Y轴的放大比例 */
	private float scaleFromY = 3.01f;
	/** 九宫格的缩放状态 */
	public static ImageScaleType state = ImageScaleType.Min;
	/** 声音播放完后加载商户用的关键字 */
	String soundKeyword = "";
	/** 摇一摇抖动器 */
	ShakeDetector shakeDetector;
	/** 九宫格布局 */
	HorizontalPager pager;
	/** 底部单选按钮组 */
	RadioGroup tabGroup;
	/** 标题栏 */
	View titleLayout;
	/** sounds接口对应的商户类型 */
	private int vendorType = 0;
	/** 商户类型悬浮按钮 */
	MagicButton magicButton;
	/** 商户声音视图 */
	View soundView;
	/** 摇一摇商户信息 */
	ShakerInfo shakers;
	/**
	 * Page changes and tab checks go to helper listeners that keep a reference to this activity.
	 */
	private final PagerListener pagerListener = new RecommendScreenListener(this);
	private final RadioGroup.OnCheckedChangeListener tabListener = new RecommendTabCheckListener(this);

	/**
	 * Passed unchanged to ActivityNavigator.navigate with each tapped magic item.
	 */
	private int magicSource = 1;

	/**
	 * Returns null for a null vendor and logs it. Any exception while filling the holder is
	 * printed, and the partly filled row is still returned.
	 */
	private View buildVendorItem(Vendor vendor) {
		View itemView = null;
		if (vendor == null) {
			CommonUtils.logDebug("vendor is null");
		} else {
			itemView = getLayoutInflater().inflate(R.layout.item_vendor, null);
			ShopViewHolder holder = new ShopViewHolder(itemView);
			try {
				holder.nameText.setText(vendor.getName());
				if (vendor.getMark() == 1) {
					holder.markImage.setVisibility(View.VISIBLE);
				} else {
					holder.markImage.setVisibility(View.GONE);
				}
				holder.scoreBar.setRating(vendor.getRating());
				// A non-positive average score is shown as "?" instead of the formatted string.
				if (vendor.getAvgScore() > 0) {
					holder.avgText.setText(getString(R.string.avg_content, vendor.getAvgScore()));
				} else {
					holder.avgText.setText("?");
				}
				holder.categoryText.setText(vendor.getCategory());
				if (vendor.getLocation() != null) {
					holder.addressText.setText(vendor.getLocation().getAddress());
				} else {
					holder.addressText.setVisibility(View.GONE);
				}
				// A distance of zero or less hides the distance text instead of showing "0".
				int distance = LocationHelper.distanceTo(vendor.getLocation());

				if (distance > 0) {
					holder.distanceText.setText(getString(R.string.distance,
							TextFormatter.formatDistance(this, distance)));
				} else {
					holder.distanceText.setVisibility(View.GONE);
				}

				holder.recommendLayout.setVisibility(View.VISIBLE);
				holder.recommendText.setText(vendor.getRecommend());
				// The count row is hidden, but the favourite and photo counts are still written
				// into it.
				holder.countLayout.setVisibility(View.GONE);
				holder.favouriteCountText.setText(String.valueOf(vendor.getFavoriteCount()));
				holder.photoCountText.setText(String.valueOf(vendor.getPhotoCount()));

				if (vendor.getCouponStatus() == 1) {
					holder.couponImage.setVisibility(View.VISIBLE);
				} else {
					holder.couponImage.setVisibility(View.GONE);
				}
				if (vendor.getTuanStatus() == 1) {
					holder.tuanImage.setVisibility(View.VISIBLE);
				} else {
					holder.tuanImage.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return itemView;
	}

	/**
	 * 后台任务加载商户列表
	 * 
	 * @param view
	 */
	final void fetchVendors(View view, String key) {
		// A new task is made per call. The callback gets the task, the key and the view, so
		// results can be placed under that view. vendorType is sent along; this class only sets it
		// at its declaration, to 0.
		LoadSquareVendorsTask task = new LoadSquareVendorsTask(RecommendActivity.this);
		task.setListener(new RecommendLoadCallback(this, task, key, view));
		task.execute(key, vendorType);
	}

	/** 只显示当前页和相邻的页面 */
	final void updatePageVisibility(int page) {
		// Shows the given page and its direct neighbours, and makes the rest INVISIBLE so they
		// keep their space. For example, page 2 leaves children 1 to 3 visible and hides child 0.
		// This needs at least four pager children, and any page outside 0 to 3 changes nothing.
		switch (page) {
		case 0:
			pager.getChildAt(0).setVisibility(View.VISIBLE);
			pager.getChildAt(1).setVisibility(View.VISIBLE);
			pager.getChildAt(2).setVisibility(View.INVISIBLE);
			pager.getChildAt(3).setVisibility(View.INVISIBLE);
			break;
		case 1:
			pager.getChildAt(0).setVisibility(View.VISIBLE);
			pager.getChildAt(1).setVisibility(View.VISIBLE);
			pager.getChildAt(2).setVisibility(View.VISIBLE);
			pager.getChildAt(3).setVisibility(View.INVISIBLE);
			break;
		case 2:
			pager.getChildAt(0).setVisibility(View.INVISIBLE);
			pager.getChildAt(1).setVisibility(View.VISIBLE);
			pager.getChildAt(2).setVisibility(View.VISIBLE);
			pager.getChildAt(3).setVisibility(View.VISIBLE);
			break;
		case 3:
			pager.getChildAt(0).setVisibility(View.INVISIBLE);
			pager.getChildAt(1).setVisibility(View.INVISIBLE);
			pager.getChildAt(2).setVisibility(View.VISIBLE);
			pager.getChildAt(3).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/** 逐个延时加入商户条目 */
	final void showVendors(LinearLayout layout, ArrayList<Vendor> list) {
		// Each row is built at once but added later by a new Handler, after i * 150 ms. The third
		// vendor (i = 2) therefore appears after 300 ms. The title bar is shown only when there
		// are results; a null or empty list gives a failure toast instead.
		if (list != null && list.size() > 0) {
			if (titleLayout != null) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < list.size(); i++) {
				Vendor vendor = list.get(i);
				View itemView = buildVendorItem(vendor);
				new Handler().postDelayed(new RecommendAddViewRunnable(this, layout, itemView), i * 150);
				// The click listener is set on the row before the delayed runnable adds it to the
				// layout.
				itemView.findViewById(R.id.layoutItem).setOnClickListener(
						new RecommendItemClickListener(this, vendor));
			}
		} else {
			CommonUtils.showShortToast(this, R.string.shake_shakers_vendors_failed);
		}
	}

	/**
	 * Shows the pager again and turns shake detection off. With animation, the scroll layout fades
	 * from full to half opacity over 300 ms, and RecommendAnimationListener takes it from there.
	 * Without animation, the zoom is reversed straight away.
	 */
	final void hideResults(boolean animation) {
		pager.setVisibility(View.VISIBLE);
		if (shakeDetector != null)
			shakeDetector.enabled = false;

		final LinearLayout layout = getScrollLayout();

		if (animation) {
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.5f);
			aa.setDuration(300);
			aa.setAnimationListener(new RecommendAnimationListener(this));
			layout.startAnimation(aa);
		} else {
			animateBack();
		}
	}

	/**
	 * Reverses the zoom from onClick. Row and column are read back from the tag of the enlarged
	 * view, the first child of the base layout. Its grid position is found with the same remainder
	 * rule, the result list is cleared and hidden, and the view scales from 3.01 back to 1 while
	 * moving from the negative position back to 0 over 400 ms.
	 */
	final void animateBack() {
		state = ImageScaleType.Translating;
		final AbsoluteLayout baseLayout = getBaseLayout();
		final LinearLayout scrollLayout = getScrollLayout();
		final View view = baseLayout.getChildAt(0);
		String[] tags = view.getTag().toString().split(",");
		int row = Integer.parseInt(tags[0]);
		int column = Integer.parseInt(tags[1]);
		int stepX = view.getWidth();
		int stepY = view.getHeight();
		int positionX = 0;
		int positionY = 0;
		int screenWidth = getBaseLayout().getWidth();
		int screenHeight = getBaseLayout().getHeight();
		// Same rule as onClick: the pixels left over when the size isn't divisible by 3 push later
		// cells along. For example, a width of 302 leaves 2, so column 2 starts at 2 + 2 * cell
		// width, while column 1 starts at 1 * cell width.
		int xOffset = screenWidth % 3;
		int yOffset = screenHeight % 3;
		if (xOffset == 1) {
			if (column != 0) {
				positionX += 1;
			}
		} else if (xOffset == 2) {
			if (column != 0 && column != 1) {
				positionX += 2;
			}
		}
		if (yOffset == 1) {
			if (row != 0) {
				positionY += 1;
			}
		} else if (yOffset == 2) {
			if (row != 0 && row != 1) {
				positionY += 2;
			}
		}
		positionX = positionX + column * stepX;
		positionY = positionY + row * stepY;
		scrollLayout.removeAllViews();
		scrollLayout.setVisibility(View.GONE);

		// ScaleAnimation scales about the top-left corner. Scaling and moving together return the
		// cell's corner to its grid spot, and fillAfter keeps the end frame in place.
		ScaleAnimation sa = new ScaleAnimation(scaleFromX, 1.0f, scaleFromY, 1.0f);
		TranslateAnimation ta = new TranslateAnimation(-positionX, 0, -positionY, 0);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(sa);
		as.addAnimation(ta);
		as.setDuration(400);
		as.setFillAfter(true);
		as.setAnimationListener(new RecommendHideAnimationListener(this, baseLayout, view,
				scrollLayout));
		view.startAnimation(as);
	}

	final AbsoluteLayout getBaseLayout() {
		return (AbsoluteLayout) findViewById(R.id.baseLayout);
	}

	private LinearLayout getScrollLayout() {
		return (LinearLayout) findViewById(R.id.scrollLayout);
	}

	/**
	 * Inflates a new list layout on every call and points the titleLayout field at its title bar.
	 * The bar stays GONE until showVendors has results, so only the most recently built title bar
	 * is ever shown.
	 */
	private View buildTitleView() {
		View view = getLayoutInflater().inflate(R.layout.recommend_list_layout, null);
		titleLayout = view.findViewById(R.id.layoutTitle);
		titleLayout.setVisibility(View.GONE);
		Button backButton = (Button) titleLayout.findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new RecommendBackClickListener(this));
		Button changeButton = (Button) titleLayout.findViewById(R.id.butnRight);
		changeButton.setVisibility(View.VISIBLE);
		changeButton.setText(R.string.header_butn_tochange);
		changeButton.setOnClickListener(new RecommendChangeClickListener(this));

		return view;
	}

	/** properly handle the BACK key */
	final boolean handleBack() {
		// In shaker mode, Back always finishes. During a zoom, Back is ignored and false is
		// returned. If results are visible, they are hidden with animation and false is returned;
		// otherwise the activity finishes. An exception while checking visibility falls through to
		// finish.
		boolean isFinish = true;
		if (shakers != null) {
			finish();
			return isFinish;
		}
		if (state != ImageScaleType.Translating) {
			try {
				if (getScrollLayout().getVisibility() == View.VISIBLE) {
					hideResults(true);
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		} else {
			isFinish = false;
		}
		return isFinish;
	}

	/**
	 * Needed to turn shaking back on after hideResults or onCreate left it off.
	 */
	public final void enableShake() {
		if (shakeDetector != null)
			shakeDetector.enabled = true;
	}

	/**
	 * Before anything else, a valid preferred location is required; without one, a toast is shown
	 * and nothing happens.
	 */
	@Override
	public void onClick(View view) {
		CommonUtils.logDebug("ANIM", "onClick");
		if (LocationHelper.isInvalid(LocationHelper.getPreferredLocation())) {
			CommonUtils.showShortToast(this, R.string.search_no_location);
			return;
		}
		// A cell that is already enlarged, or a zoom in progress, blocks new taps. The state is
		// set to Translating at once, and the pager is locked, so a second tap can't start another
		// zoom.
		if (state == ImageScaleType.Max || state == ImageScaleType.Translating) {
			return;
		}
		state = ImageScaleType.Translating;
		pager.enabled = false;
		AbsoluteLayout baseLayout = getBaseLayout();
		LinearLayout scrollLayout = getScrollLayout();
		// The tag reads "row,column,id,label,backgroundIndex": onCreate appends the last three to
		// the cell's own tag, which must begin with row and column. The id is used as the search
		// keyword.
		String tags = view.getTag().toString();
		String[] tagArray = tags.split(",");
		int row = Integer.parseInt(tagArray[0]);
		int column = Integer.parseInt(tagArray[1]);
		String keyWord = tagArray[2];
		String cnName = tagArray[3];
		int bgNum = Integer.parseInt(tagArray[4]);
		int screenWidth = getBaseLayout().getWidth();
		int screenHeight = getBaseLayout().getHeight();
		int xOffset = screenWidth % 3;
		int yOffset = screenHeight % 3;
		int stepX = 0;
		int stepY = 0;
		int positionX = 0;
		int positionY = 0;

		// Cells in the first columns or rows get one extra pixel of size (stepX or stepY), and
		// later ones are shifted by the remainder. For example, a height of 641 leaves 2: rows 0
		// and 1 grow by 1, and row 2 starts at 2 + 2 * cell height.
		if (xOffset == 1) {
			if (column == 0) {
				stepX += 1;
			} else {
				positionX += 1;
			}
		} else if (xOffset == 2) {
			if (column == 0 || column == 1) {
				stepX += 1;
			} else {
				positionX += 2;
			}
		}
		if (yOffset == 1) {
			if (row == 0) {
				stepY += 1;
			} else {
				positionY += 1;
			}
		} else if (yOffset == 2) {
			if (row == 0 || row == 1) {
				stepY += 1;
			} else {
				positionY += 2;
			}
		}

		int objectWidth = view.getWidth();
		int objectHeight = view.getHeight();
		positionX = positionX + column * objectWidth;
		positionY = positionY + row * objectHeight;
		int res = ResourceUtils.getBackground(RecommendActivity.this, bgNum);
		StrokeTextView textView = new StrokeTextView(this);
		// A copy of the cell, sized and placed over the original, replaces whatever the base
		// layout held. It keeps the original tag so animateBack can recover row and column.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(objectWidth
				+ stepX, objectHeight + stepY, positionX, positionY);
		textView.setBackgroundResource(res);
		textView.setLayoutParams(layoutParams);
		textView.setTag(view.getTag());
		baseLayout.removeAllViews();
		baseLayout.setVisibility(View.VISIBLE);
		baseLayout.addView(textView);
		baseLayout.setTag(bgNum + "");
		View titleView = buildTitleView();
		scrollLayout.removeAllViews();
		// Over 600 ms, the copy scales by 3.01 about its top-left corner while moving up and left
		// by its own position, so it ends up filling the layout from the corner. fillAfter keeps
		// it enlarged for the listener, which gets the scroll layout, new title view, keyword and
		// label.
		ScaleAnimation sa = new ScaleAnimation(1.0f, scaleFromX, 1.0f, scaleFromY);
		TranslateAnimation ta = new TranslateAnimation(0, -positionX, 0, -positionY);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(sa);
		as.addAnimation(ta);
		as.setDuration(600);
		as.setFillAfter(true);
		as.setAnimationListener(new RecommendPageSwitchListener(this, scrollLayout, titleView,
				keyWord, cnName));
		tabGroup.setVisibility(View.GONE);
		magicButton.setVisibility(View.GONE);
		textView.startAnimation(as);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only loads when a sound view has been set; the stored keyword is used as the search key.
		if (soundView != null)
			fetchVendors(soundView, soundKeyword);
	}

	/**
	 * Every nine options fill one inflated page: option i goes into the cell with id "column" + (i
	 * % 9). A page is added to the pager only after its ninth cell is filled, so a leftover group
	 * of fewer than nine options is filled but never added. For example, 30 options add three
	 * pages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_list);
		// The scale state is static and outlives instances, so each new screen starts from Min.
		state = ImageScaleType.Min;
		shakers = (ShakerInfo) getIntent().getSerializableExtra("EXTRA_SHAKERS");
		shakeDetector = new ShakeDetector(this, this);
		// Shaking stays off until enableShake is called.
		shakeDetector.enabled = false;

		if (shakers == null) {
			pager = (HorizontalPager) findViewById(R.id.horizontal_pager);
			pager.setOnPageChangeListener(pagerListener);
			pager.enabled = true;
			tabGroup = (RadioGroup) findViewById(R.id.tabs);
			tabGroup.setOnCheckedChangeListener(tabListener);
			magicButton = (MagicButton) findViewById(R.id.butnMagic);
			magicButton.setMenuListener(this);
			magicButton.enableMask();

			View currentView = null;
			CommonTypeCache commonTypeCache = CommonTypeCache.getInstance(this);
			List<FilterOption> list = commonTypeCache.nineSquareTypes;
			for (int i = 0; i < list.size(); i++) {
				int p = i % columnCount;
				FilterOption option = list.get(i);
				if (p == 0) {
					currentView = getLayoutInflater().inflate(R.layout.recommend, null);
				}
				int res = ResourceUtils.getBackground(this, option.getBackgroundIndex());
				StrokeTextView text = (StrokeTextView) currentView.findViewById(getResources()
						.getIdentifier("column" + p, "id", getPackageName()));
				text.setTag(text.getTag().toString() + "," + option.getId() + "," + option.getLabel() + ","
						+ option.getBackgroundIndex());
				text.setBackgroundResource(res);
				text.setOnClickListener(this);
				text.setText(option.getLabel());
				if (p == columnCount - 1) {
					pager.addView(currentView);
				}
			}
			// Matches updatePageVisibility(0) for the first page, and requires at least four full
			// pages, which means 36 options.
			pager.getChildAt(2).setVisibility(View.INVISIBLE);
			pager.getChildAt(3).setVisibility(View.INVISIBLE);
		} else {
			pager = (HorizontalPager) findViewById(R.id.horizontal_pager);
			tabGroup = (RadioGroup) findViewById(R.id.tabs);
			magicButton = (MagicButton) findViewById(R.id.butnMagic);
			pager.setVisibility(View.GONE);
			tabGroup.setVisibility(View.GONE);
			magicButton.setVisibility(View.GONE);

			// Without a background extra (-1), CommonUtils.randomInt(17) picks the background
			// index.
			int bgNum = getIntent().getIntExtra("EXTRA_VENDOR_BACKGROUND", -1);
			if (bgNum == -1) {
				bgNum = CommonUtils.randomInt(17);
			}
			int bgResId = ResourceUtils.getBackground(this, bgNum);

			LinearLayout scrollLayout = getScrollLayout();
			View titleView = buildTitleView();
			TextView titleText = (TextView) titleView.findViewById(R.id.tvPageTitle);
			titleText.setText(shakers.getTitle());
			// Loading starts before the title view is attached; results are placed through the
			// view handed to the callback.
			fetchVendors(titleView, shakers.getKeyword());
			scrollLayout.setBackgroundResource(bgResId);
			scrollLayout.addView(titleView);
			scrollLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears ShakeActivity's static flag whenever this screen is destroyed.
		ShakeActivity.shakeEnabled = false;
		super.onDestroy();
	}

	/**
	 * Back goes only to handleBack, whose return value is passed on; super.onKeyDown never sees
	 * it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return this.handleBack();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onMagicItemClick(View item) {
		ActivityNavigator.navigate(this, (MagicItem) item.getTag(), magicSource);
	}

	/**
	 * start and stop follow resume and pause, while the enabled flag, set elsewhere in this class,
	 * decides whether shakes are acted on.
	 */
	@Override
	protected void onPause() {
		if (shakeDetector != null) {
			shakeDetector.stop();
		}
		AnalyticsUtils.stopAnalytics(this);
		super.onPause();

	}

	@Override
	protected void onResume() {
		if (shakeDetector != null) {
			shakeDetector.start();
		}
		AnalyticsUtils.startAnalytics(this);
		super.onResume();

	}
}
