// Stand-in for the Baidu map SDK's MapView: a ViewGroup that keeps a centre and a zoom level,
// draws a flat background (no tiles; nothing is fetched), then its overlays, then its children,
// and lays its children out at screen pixels or at map points. A tap goes to the overlays.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;

	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int left = 0, top = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				left = lp.x;
				top = lp.y;
				if (lp.mode != LayoutParams.MODE_VIEW && lp.point != null) {
					Point anchor = projection.toPixels(lp.point, null);
					left += anchor.x;
					top += anchor.y;
				}
				int horizontal = lp.align & Gravity.HORIZONTAL_GRAVITY_MASK;
				if (horizontal == Gravity.CENTER_HORIZONTAL)
					left -= width / 2;
				else if (horizontal == Gravity.RIGHT)
					left -= width;
				int vertical = lp.align & Gravity.VERTICAL_GRAVITY_MASK;
				if (vertical == Gravity.CENTER_VERTICAL)
					top -= height / 2;
				else if (vertical == Gravity.BOTTOM)
					top -= height;
			}
			child.layout(left, top, left + width, top + height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEA, 0xE6, 0xDF));
		for (int i = 0; i < overlays.size(); i++) {
			overlays.get(i).draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	/** A tap (down and up without moving) goes to the overlays from the top one down. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(point, this))
						break;
				}
			}
		}
		return true;
	}

	/**
	 * Places a child at screen pixels x, y (MODE_VIEW) or, with a point, at that point's pixel moved by
	 * x, y. align (Gravity bits) says which part of the child sits there.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		/** mode: placed at its point on the map, or at screen pixels. */
		public static final int MODE_MAP = 0;
		public static final int MODE_VIEW = 1;

		public int mode = MODE_MAP;
		public GeoPoint point;
		public int x;
		public int y;
		public int align;

		public LayoutParams(int width, int height, int x, int y, int align) {
			super(width, height);
			this.x = x;
			this.y = y;
			this.align = align;
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			this(width, height, x, y, align);
			this.point = point;
		}
	}
}
