/*
 * Holds an ImageLoader's queued ImageLoadRequest entries and drops those aimed at one ImageView.
 */
package com.beldavio.food.utils;

import android.widget.ImageView;

import java.util.LinkedList;

final class ImageTaskQueue {

	private ImageLoader owner;

	LinkedList<ImageLoadRequest> tasks = null;

	ImageTaskQueue(ImageLoader l) {
		owner = l;
		tasks = new LinkedList<ImageLoadRequest>();
	}

	public void removeTasksFor(ImageView v) {
		int i = 0;
		while (i < tasks.size()) {
			ImageLoadRequest t = tasks.get(i);
			if (t.target == v) {
				// Index stays put after removal, since later entries shift down.
				tasks.remove(i);
			} else {
				i++;
			}
		}
	}
}
