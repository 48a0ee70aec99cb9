package com.beldavio.food.utils;

import android.os.Environment;

import com.beldavio.food.LeheApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PhotoFiles {
	
	/**
	 * The name uses a timestamp with one-second resolution, so two photos taken in the same second
	 * would get the same name.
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
		if (photo.exists()) {            
			// Inserts "(1)" before the extension, e.g. "a.jpg" becomes "a(1).jpg".
			photo = new File(photo.getAbsolutePath().replace(".jpg", "(1).jpg"));  
		}
		return photo;
	}
}
