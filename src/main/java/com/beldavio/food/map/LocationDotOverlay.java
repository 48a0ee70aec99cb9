/*
 * On every map draw, draws the current-location bitmap centred on the application's current point.
 * When there is no current point, nothing is drawn, not even the base overlay.
 */
package com.beldavio.food.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;
import com.beldavio.food.LeheApplication;
import com.beldavio.foods.R;

public final class LocationDotOverlay extends Overlay {

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if(LeheApplication.getCurrentGeoPoint() != null){
			if(canvas==null)
				canvas = new Canvas();
			Projection projection = mapView.getProjection();
			Point screenPoint = projection.toPixels(LeheApplication.getCurrentGeoPoint(), null);			
			// The bitmap is decoded again from resources on every draw call.
			Bitmap bmp = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.ico_loction_dot);
			// Subtracting half the width and half the height centres the icon on the point; a
			// 40x40 icon at screen point (200,300) is drawn from (180,280).
			canvas.drawBitmap(bmp, screenPoint.x - bmp.getWidth() / 2,
					screenPoint.y - bmp.getHeight()/2, new Paint());

			super.draw(canvas, mapView, shadow);
		}

	}
}
