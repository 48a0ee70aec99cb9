/*
 * One queued image load. ImageLoaderThread downloads url at width by height, caches the result and
 * shows it in target if that view is still waiting for this URL.
 */
package com.beldavio.food.utils;

import android.widget.ImageView;

/** 标识一个图片加载请求，包括请求的图片地址，显示图片的组件和目标尺寸 */
final class ImageLoadRequest {
	public ImageView target;
	public String url;
	public int width;
	public int height;
	private ImageLoader loader;

	public ImageLoadRequest(ImageLoader loader, String url, ImageView target,
			int width, int height) {
		this.loader = loader;
		this.url = url;
		this.target = target;
		this.width = width;
		this.height = height;
	}
}
