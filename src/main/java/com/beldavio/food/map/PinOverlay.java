/*
 * Draws a pin icon anchored by its bottom centre at one fixed map coordinate and reports taps as
 * not handled. The one-argument constructor switches to the set-location icon, while the
 * two-argument constructor keeps the shop-place default.
 */
package com.beldavio.food.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;
import com.beldavio.foods.R;

public final class PinOverlay extends Overlay {
	private GeoPoint point;
	private int iconRes = R.drawable.pin_shopplace;


	public PinOverlay(GeoPoint point) {
		this.point = point;
		iconRes = R.drawable.ico_set_location;
	}

	public PinOverlay(GeoPoint point, byte type) {
		this.point = point;		
	}

	@Override
	public final boolean onTap(GeoPoint p, MapView mapView) {
		// False reports the tap as not handled by this overlay.
		return false;
	}

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if(canvas==null)
			canvas = new Canvas();
		Projection projection = mapView.getProjection();
		Point screenPoint = new Point();
		// toPixels writes the screen position into screenPoint, which is allocated just above.
		projection.toPixels(point, screenPoint);
		Bitmap bmp = BitmapFactory.decodeResource(mapView.getResources(),
				iconRes);
		// Offsetting by half the width and the full height puts the icon's bottom centre on the
		// point; a 30x48 icon at (100,200) is drawn from (85,152).
		canvas.drawBitmap(bmp, screenPoint.x - bmp.getWidth() / 2,
				screenPoint.y - bmp.getHeight(), new Paint());

		super.draw(canvas, mapView, shadow);

	}
}
