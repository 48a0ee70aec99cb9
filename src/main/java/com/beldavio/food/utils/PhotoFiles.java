package com.beldavio.food.utils;

import android.os.Environment;

import com.beldavio.food.LeheApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PhotoFiles {
	
	/**
	 * The name uses a timestamp with one-second resolution; further photos of the same second get
	 * the first free suffix.
	 */
	public static File newPhotoFile() {
		File root = Environment.getExternalStorageDirectory();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
		final String photoFile = new StringBuilder(
				LeheApplication.photoDirName).append(formatter.format(new Date()))
				.append(".jpg").toString();
		File photo = new File(root, photoFile);
		if (!photo.getParentFile().exists()) {
			photo.getParentFile().mkdirs();
		}
		String path = photo.getAbsolutePath();
		for (int i = 1; photo.exists(); i++) {
			// Inserts "(i)" before the extension, e.g. "a.jpg" becomes "a(1).jpg", then "a(2).jpg".
			photo = new File(path.replace(".jpg", "(" + i + ").jpg"));
		}
		return photo;
	}
}
