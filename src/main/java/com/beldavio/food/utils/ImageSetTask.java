/*
 * Runnable posted to the UI thread that sets a downloaded bitmap on an ImageView and does nothing
 * when the bitmap is null.
 */
package com.beldavio.food.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** 标识一个图片显示任务 */
final class ImageSetTask implements Runnable {

	private ImageLoader loader;
	private ImageView target;
	private Bitmap bitmap;

	public ImageSetTask(ImageLoader loader, Bitmap bitmap, ImageView v) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.target = v;
	}

	@Override
	public void run() {
		if (bitmap != null)
			target.setImageBitmap(bitmap);
	}
}
