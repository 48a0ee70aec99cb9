/*
 * Draws NavigationActivity's route as a dashed line between two fixed points, projecting them to
 * screen pixels on every draw so the line follows panning and zooming.
 */
package com.beldavio.food.activities;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

/**
 * The route of NavigationActivity: a dashed straight line from the start to the destination,
 * since no road route is known.
 */
final class NavigationRouteOverlay extends Overlay {

	private GeoPoint start;
	private GeoPoint end;
	private Paint paint = new Paint();

	/**
	 * width is a stroke width in pixels; NavigationActivity passes 3 dp converted to pixels.
	 */
	NavigationRouteOverlay(GeoPoint start, GeoPoint end, float width) {
		this.start = start;
		this.end = end;
		paint.setAntiAlias(true);
		paint.setColor(0xCCB03A2E);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		// The dashes scale with the stroke: for a 6 px width the pattern is 18 px drawn, then a 12
		// px gap.
		paint.setPathEffect(new DashPathEffect(new float[] { width * 3, width * 2 }, 0));
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Point from = projection.toPixels(start, null);
		Point to = projection.toPixels(end, null);
		canvas.drawLine(from.x, from.y, to.x, to.y, paint);
		super.draw(canvas, mapView, shadow);
	}
}
