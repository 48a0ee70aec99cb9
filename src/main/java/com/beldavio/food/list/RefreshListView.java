/*
 * Extends ListView with a pull-to-refresh header at position 0, normally hidden by selecting row
 * 1. While a finger drags, onScroll switches the header between PULL_To_REFRESH and
 * RELEASE_TO_REFRESH by comparing its bottom edge with headerHeight. Move events in
 * RELEASE_TO_REFRESH enlarge the header's top padding so it follows the finger. On release,
 * onTouchEvent either calls startRefresh, which notifies the OnRefreshListener, or resets the
 * header. The caller ends the refresh with refreshComplete. setOnScrollListener is overridden so
 * this view stays registered and forwards scroll events to the outside listener.
 */
package com.beldavio.food.list;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavio.foods.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 支持“下拉刷新”功能的列表
 * <br/><br/>
 * 
 *
 */

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final String TAG = "RefreshListView";

	/**
	 * Header states. REFRESHING blocks all pull handling until refreshComplete.
	 */
	private static final int DEFAULT = 1;
	private static final int PULL_To_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	static final int REFRESHING = 4;
	static final int LOADING = 6;
	/**
	 * Extra pixels past headerHeight that the header's bottom must pass in onScroll before release
	 * is offered; with a header 80 px tall the bottom must exceed 100.
	 */
	private static final int THRESH = 20;
	/**
	 * Drag distance is divided by this, so the header moves slower than the finger: a drag of 250
	 * px with headerHeight 80 gives a top padding of (250-80)/1.7 = 100 px.
	 */
	private static final double THRADHOLD_SCALE = 1.7;

	/**
	 * The outside listener. Scroll events reach it only through the forwarding in onScroll and
	 * onScrollStateChanged.
	 */
	private AbsListView.OnScrollListener scrollListener;
	private OnRefreshListener refreshListener;
	private LayoutInflater inflater;
	
	/**
	 * Y position at ACTION_DOWN, used as the origin when move events compute the header padding.
	 */
	private int touchStartY;

	private LinearLayout headerView;
	private int threshold = 10;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView pullText;
	private TextView updatedAtText;
	protected int state;
	
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	/**
	 * Original top padding from the layout, which resetHeaderPadding restores after dragging has
	 * changed it.
	 */
	private int headerPaddingTop;
	/**
	 * Measured once in initHeader, because the header has not been laid out yet at that point.
	 */
	private int headerHeight;
	/**
	 * Last value from onScrollStateChanged. onScroll reads it to tell a finger drag from a fling.
	 */
	private int scrollState;
	private Context context;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	/**
	 * Both arrows turn 180 degrees linearly over 250 ms, and fillAfter keeps them in their final
	 * rotation. super.setOnScrollListener is used because the overridden version only stores an
	 * outside listener.
	 */
	private void initHeader(Context context) {
		this.context = context;
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = (LinearLayout) inflater.inflate(R.layout.listview_header_refresh, null);

		pullText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		updatedAtText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);

		arrowImage.setMinimumHeight(50);

		headerView.setOnClickListener(new RefreshClickListener(this));

		headerPaddingTop = headerView.getPaddingTop();
		state = DEFAULT;
		
		addHeaderView(headerView);
		super.setOnScrollListener(this);

		// Without this measure pass, getMeasuredHeight would still be 0 because the header is not
		// yet laid out.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
	}

	private void resetHeaderPadding() {
		headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(), headerView
				.getPaddingBottom());
	}

	/**
	 * Does nothing when already DEFAULT, so repeated calls are harmless. Otherwise it nudges the
	 * list, restores the padding, shows the tap label and hides both the arrow and the progress
	 * bar.
	 */
	private void resetHeader() {
		if (state != DEFAULT) {
			state = DEFAULT;
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
				Method method;
				try {
					// smoothScrollBy is looked up by reflection. Any reflection failure is only
					// printed, and the reset then continues.
					method = this.getClass().getMethod("smoothScrollBy", int.class, int.class);
					method.invoke(this, 1, 10);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			resetHeaderPadding();

			pullText.setText(R.string.pull_to_refresh_tap_label);
			arrowImage.setImageResource(R.drawable.listview_header_refresh_arrow);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 触动刷新事件
	 */
	public final void startRefresh() {
		// REFRESHING is set before the listener is called, so onScroll and the touch handling
		// ignore pulls until refreshComplete. setSelection(0) keeps the header in view while it
		// shows progress.
		Log.d(TAG, "onRefresh");
		resetHeaderPadding();

		arrowImage.setVisibility(View.GONE);
		arrowImage.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);

		pullText.setText(R.string.pull_to_refresh_refreshing_label);

		state = REFRESHING;
		invalidateViews();
		setSelection(0);
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	/**
	 * Ends a refresh: the header goes back to its tap label and is hidden again.
	 */
	public final void refreshComplete() {
		resetHeader();
		// Row 1 is the first adapter row because the header occupies position 0, so selecting it
		// scrolls the header out of view.
		setSelection(1);
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Hides the header as soon as the list appears.
		setSelection(1);
	}
	
	/**
	 * 复写
	 */
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Acts only during a finger drag when no refresh is running. With headerHeight 80, a
		// header bottom of 105 (or a top at 0 or below it) switches to release and flips the arrow
		// up. A bottom of 95 switches back to pull, and the arrow flips down only when the state
		// was not DEFAULT.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& state != REFRESHING) {
			if (firstVisibleItem == 0) {
				arrowImage.setVisibility(View.VISIBLE);
				if ((headerView.getBottom() > headerHeight + THRESH || headerView
						.getTop() >= 0)
						&& state != RELEASE_TO_REFRESH) {
					pullText.setText(R.string.pull_to_refresh_release_label);
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipUpAnimation);
	
					state = RELEASE_TO_REFRESH;
				} else if (headerView.getBottom() < headerHeight + THRESH
						&& state != PULL_To_REFRESH) {
					pullText.setText(R.string.pull_to_refresh_pull_label);
					if (state != DEFAULT) {
						arrowImage.clearAnimation();
						arrowImage.startAnimation(flipDownAnimation);
	
					}
					state = PULL_To_REFRESH;
				}
			} else {
				// Once the header has scrolled out of view, a half-finished pull is discarded.
				arrowImage.setVisibility(View.GONE);
				resetHeader();
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && firstVisibleItem == 0
				&& state != REFRESHING) {
			// A fling that reaches the top snaps to row 1, so a fling never leaves the header
			// exposed.
			setSelection(1);
		}
		// Forwarded for every scroll, whatever the header did.
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	/**
	 * 复写
	 */
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 复写
	 * 允许拖动偏移
	 * 将MotionEvent的Y偏移
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event still goes to super, so normal list scrolling keeps working. Only DOWN, UP
		// and MOVE are examined.
		final int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = y;
			break;

		case MotionEvent.ACTION_UP:
			if (!isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(true);
			}
			// On release with the header visible: in RELEASE_TO_REFRESH with a bottom above
			// headerHeight (80 px gives 90) the refresh starts. A header only partly shown, for
			// example a bottom of 50, is reset and hidden.
			if (getFirstVisiblePosition() == 0 && state != REFRESHING && state != LOADING) {
				if (((headerView.getBottom() > headerHeight || headerView.getTop() >= 0) && state == RELEASE_TO_REFRESH)
						&& state != LOADING) {
					startRefresh();
				} else if (headerView.getBottom() < headerHeight || headerView.getTop() < 0) {
					resetHeader();
					setSelection(1);
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Walks every historical sample of every pointer. The pointer count and the
			// two-argument getHistoricalY are found by reflection, falling back to one pointer and
			// the single-pointer getHistoricalY(h). The padding ends up set from the last sample
			// processed.
			int historySize = event.getHistorySize();
			int pointerCount = 1;
			try {
				Method method = MotionEvent.class.getMethod("getPointerCount");
				pointerCount = (Integer) method.invoke(event);
			} catch (NoSuchMethodException e) {

			} catch (IllegalArgumentException e) {
				throw e;
			} catch (IllegalAccessException e) {
				System.err.println("unexpected " + e);
			} catch (InvocationTargetException e) {
				System.err.println("unexpected " + e);
			}
			for (int h = 0; h < historySize; h++) {
				for (int p = 0; p < pointerCount; p++) {
					if (state != REFRESHING) {
						if (state == RELEASE_TO_REFRESH) {
							if (isVerticalFadingEdgeEnabled()) {
								setVerticalScrollBarEnabled(false);
							}
							int touchHistoryY = 0;
							try {
								Method method = MotionEvent.class.getMethod("getHistoricalY", int.class, int.class);
								Float value = (Float) method.invoke(event, p, h);
								touchHistoryY = value.intValue();
							} catch (NoSuchMethodException e) {
								touchHistoryY = (int) event.getHistoricalY(h);
							} catch (IllegalArgumentException e) {
								throw e;
							} catch (IllegalAccessException e) {
								System.err.println("unexpected " + e);
							} catch (InvocationTargetException e) {
								System.err.println("unexpected " + e);
							}
							if (state == RELEASE_TO_REFRESH) {
								int top = (int) ((touchHistoryY - touchStartY - headerHeight) / THRADHOLD_SCALE);
								headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
										headerView.getPaddingBottom());
							}
						}
					}
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The header has no parent yet, so it is measured standalone: a positive layout height is used
	 * exactly, otherwise height is unconstrained. Only the resulting height is used.
	 */
	private void measureView(View headerView) {
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, childHeightSpec);
	}
 
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// New data would otherwise show the header at the top.
		setSelection(1);
	}
	
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Deliberately skips super, so this view remains the registered scroll listener.
		scrollListener = l;
	}
}
