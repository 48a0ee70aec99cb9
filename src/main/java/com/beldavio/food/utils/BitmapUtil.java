package com.beldavio.food.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.beldavio.food.LeheApplication;

import java.io.File;

/**
 * Bitmap helpers for ImageLoader and the avatar header. The int they take is a corner radius in
 * pixels: 15 for avatars, 5 for photo thumbnails, 0 for square corners.
 */
public final class BitmapUtil {

	/**
	 * Returns a new bitmap of the same size with its corners rounded by radius. The source is left
	 * as it is, so the caller may recycle it. Null gives null.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The image that is already on this device for url: the file url names when it is a local path
	 * (a photo taken or picked here), else the copy ImageLoader downloaded to
	 * LeheApplication.getPhotoDir()/md5(url). Rounded by radius when radius is above 0. Null when
	 * there is no such file or it does not decode, so the caller downloads it.
	 */
	public static Bitmap loadCached(String url, int radius) {
		if (url == null || url.trim().length() == 0)
			return null;
		File file = new File(url);
		if (!file.isFile())
			file = new File(LeheApplication.getPhotoDir(), Md5Hasher.getInstance().hash(url));
		if (!file.isFile())
			return null;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null || radius <= 0)
			return bitmap;
		Bitmap rounded = roundCorners(bitmap, radius);
		bitmap.recycle();
		return rounded;
	}
}
