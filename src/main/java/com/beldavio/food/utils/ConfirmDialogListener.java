/*
 * Handles the two-item photo source dialog. Item 0 opens the camera with the activity, option,
 * vendor and temporary image URI, and item 1 opens the photo picker.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.beldavio.food.model.Vendor;

/** 编辑对话框之添加图片 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	private Activity activity;
	private int option;
	private Vendor vendor;
	private String tmpImageUri;

	ConfirmDialogListener(Activity activity, int option, Vendor vendor,
			String tmpImageUri) {
		this.activity = activity;
		this.option = option;
		this.vendor = vendor;
		this.tmpImageUri = tmpImageUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other index, such as a dialog button's negative constant, does nothing.
		switch (which) {
		case 0: // 拍照
			Navigator.openCamera(activity, option, vendor, tmpImageUri);
			break;
		case 1: // 从本地
			Navigator.pickPhoto(activity);
			break;
		}
	}
}
