/*
 * Worker that drains an ImageLoader's request queue. It waits while the queue is empty, takes one
 * request, downloads the bitmap at the requested size and stores it in the memory cache. It then
 * posts the bitmap to the target view on the UI thread, but only if the view's pending tag still
 * matches the URL. After each successful download it can also post the loader's callback, and it
 * stops when interrupted.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.graphics.Bitmap;

/** 图片加载线程 */
final class ImageLoaderThread extends Thread {

	private ImageLoader loader;

	ImageLoaderThread(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			while (true) {
				// 如果工作队列没有任务，挂起当前线程
				synchronized (loader.requestQueue.tasks) {
					// Checks and waits on the task list itself, so a producer that adds and notifies
					// under that same monitor is never missed.
					if (loader.requestQueue.tasks.size() == 0)
						loader.requestQueue.tasks.wait();
				}

				// 1.检查工作队列是否有任务执行
				if (loader.requestQueue.tasks.size() != 0) {

					// 2.从队列中取出一个图片加载任务
					ImageLoadRequest request;
					// With diskCacheOnly the oldest request is taken first; otherwise the newest
					// is taken, so the most recently requested images load first.
					synchronized (loader.requestQueue.tasks) {
						if (loader.diskCacheOnly)
							request = loader.requestQueue.tasks
									.removeFirst();
						else
							request = loader.requestQueue.tasks
									.removeLast();
					}

					// 3.从请求地址下载指定大小的图片
					Bitmap cachedBmp = ImageLoader.downloadBitmap(request.url,
							request.width, request.height);

					// A failed download drops the request without caching it, showing it or
					// running the callback.
					if (cachedBmp == null)
						continue;

					// 4.将下载的图片加到内存缓存
					loader.memoryCache.putBitmap(request.url, cachedBmp);
					CommonUtils.logDebug("ImageLoader",
							"memoryCache.size()="
									+ loader.memoryCache.size());
					CommonUtils.logDebug("ImageLoader", "memoryCache.put="
							+ request.url + "\n h*w="
							+ cachedBmp.getHeight() + "*" + cachedBmp.getWidth());

					// 5.将ImageView地址标签与下载的图片地址标签进行比对
					String tag = loader.pendingViews.get(request.target);
					// The view may have been bound to another URL while this download ran; setting
					// the bitmap then would show the wrong image.
					if (tag != null && tag.equals(request.url)) {
						ImageSetTask task = new ImageSetTask(loader, cachedBmp,
								request.target);
						// The view's context must be an Activity so the task can be posted to its
						// UI thread.
						Activity a = (Activity) request.target.getContext();
						a.runOnUiThread(task);
					}

					// 下载完成并且开启了回调函数，则执行回调元素
					try {
						if (loader.hasCallback) {
							if (null != loader.callback) {
								Activity activity = (Activity) request.target
										.getContext();
								activity.runOnUiThread(loader.callback);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// A pending interrupt seen here ends the loop; an interrupt during wait ends
					// it through the caught InterruptedException.
					if (Thread.interrupted()) /* 清除当前线程中断标识位,并且返回旧标志位 */
						break;
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
