/*
 * Extends the Baidu map view with a gesture detector that turns a long press into a map coordinate
 * for a listener, and adds locate and zoom buttons stacked down the left edge. Each add method
 * places its buttons at the current buttonTop and then moves buttonTop down by the button bitmap's
 * height, so calling addLocateButton before addZoomButtons stacks the zoom buttons under the
 * locate button. Unless touchDisabled is set, every touch goes to the detector first and then to
 * the map. The click listener classes call back into this view for zooming and for the locate
 * listener.
 */
package com.beldavio.food.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.beldavio.food.callbacks.ActionListener;
import com.beldavio.food.callbacks.GeoPointListener;
import com.beldavio.food.callbacks.Marker;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

public class LeheMapView extends MapView implements GestureDetector.OnGestureListener {

	/**
	 * When true, onTouchEvent bypasses both the detector and the map and returns false for every
	 * event.
	 */
	private boolean touchDisabled = false;
	private GestureDetector gestureDetector = null;
	private Context context;
	private Marker mapLayer;
	private GeoPointListener longPressListener;
	private String label = "";
	private int lastZoomLevel;
	/**
	 * These defaults are overwritten in initView with pixel values; buttonTop then acts as a
	 * running cursor for the next button's top edge.
	 */
	private int buttonLeft = 14, buttonTop = 50;
	/**
	 * Package-private so LocateClickListener can read it when the locate button is clicked.
	 */
	ActionListener locateListener;

	public LeheMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LeheMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		lastZoomLevel = getZoomLevel();
		// This view receives the detector's callbacks, of which onLongPress is the one that does
		// any work.
		this.gestureDetector = new GestureDetector(this);
		
		// The cast requires the view to be created with an Activity context; any other Context
		// type throws ClassCastException during construction.
		buttonLeft = CommonUtils.dpToPx((Activity) this.context, 14.0F);
		buttonTop = CommonUtils.dpToPx((Activity) this.context, 50.0F);
	}


	public final void setLongPressListener(GeoPointListener longPressListener) {
		this.longPressListener = longPressListener;
	}

	public final void setLocateListener(ActionListener locateListener) {
		this.locateListener = locateListener;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The zoom level is tracked only while mapLayer is non-null.
		if (mapLayer != null) {
			int newZoomLevel = getZoomLevel();
			if (newZoomLevel != lastZoomLevel) {
				lastZoomLevel = newZoomLevel;
			}
		}
	}

	public final void addLocateButton() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				buttonLeft, buttonTop, Gravity.TOP | Gravity.LEFT);
		lp.mode = LayoutParams.MODE_VIEW;

		ImageView imgView = new ImageView(context);
		imgView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.selector_butn_mylocation));
		imgView.setId(1234567891);
		imgView.setLayoutParams(lp);

		// the next button is placed below this one
		Bitmap btn = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.butn_mylocation);
		// The height is read from the plain bitmap rather than the selector drawable, so the gap
		// equals that bitmap's pixel height.
		buttonTop += btn.getHeight();

		imgView.setOnClickListener(new LocateClickListener(this));

		this.addView(imgView);

	}

	public final void addZoomButtons() {
		// If a resource fails to load, the exception is printed and the remaining buttons are
		// skipped, while any button already added stays on the map.
		try {
			LayoutParams lpButton = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, buttonLeft, buttonTop, Gravity.TOP | Gravity.LEFT);
			lpButton.mode = LayoutParams.MODE_VIEW;

			ImageView imageViewZoomOut = new ImageView(context);
			imageViewZoomOut.setImageDrawable(context.getResources().getDrawable(
					R.drawable.selector_butn_zoomout));
			imageViewZoomOut.setId(1234567893);
			imageViewZoomOut.setLayoutParams(lpButton);
			
			Bitmap zoomoutBmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.butn_zoomout);
			// Moves the cursor so the zoom-in button sits directly below zoom-out; it is not moved
			// again after zoom-in, so a button added later would start at zoom-in's top.
			buttonTop += zoomoutBmp.getHeight();			
			
			this.addView(imageViewZoomOut);

			LayoutParams lpZoomIn = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, buttonLeft, buttonTop, Gravity.TOP | Gravity.LEFT);
			lpZoomIn.mode = LayoutParams.MODE_VIEW;

			ImageView imageViewZoomIn = new ImageView(context);
			imageViewZoomIn.setImageDrawable(context.getResources().getDrawable(
					R.drawable.selector_butn_zoomin));
			imageViewZoomIn.setId(1234567892);
			imageViewZoomIn.setLayoutParams(lpZoomIn);			
			this.addView(imageViewZoomIn);			
			
			
			imageViewZoomOut.setOnClickListener(new ZoomOutClickListener(this));
			imageViewZoomIn.setOnClickListener(new ZoomInClickListener(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// The return values of these gesture callbacks have no effect, because onTouchEvent
		// discards the detector's result.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// The pixel position is converted through the map's current projection, so the coordinate
		// depends on the pan and zoom at the moment of the press.
		GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
		if (longPressListener != null) {
			longPressListener.onPointReceived(point);
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		// The converted point is discarded, so a single tap has no effect beyond being reported as
		// handled.
		getProjection().fromPixels((int) event.getX(), (int) event.getY());
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (!touchDisabled) {
			// The detector sees each event before the map does, so long presses are recognised
			// even when the map consumes the event.
			gestureDetector.onTouchEvent(event);
			try {
				result = super.onTouchEvent(event);
			} catch (Exception e) {
				// errors thrown by the map while handling touches are ignored
			}
		}
		// Returns false when touch is disabled or the map threw; otherwise returns whatever the
		// map reported.
		return result;
	}

}
