package com.beldavio.food.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.UploadPhotoTask;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.foods.R;

/**
 * Shows a photo taken or picked for upload (Navigator.openPhotoPreview) and uploads it on request.
 * requestType is the camera category: 2 a vendor photo, 5 the user's avatar, 9 a dish photo.
 */
public class PhotoPreviewActivity extends Activity {

	int requestType;
	/**
	 * The local JPEG to upload.
	 */
	String imagePath;
	private Vendor vendor;
	/**
	 * The dish name for category 9; null otherwise.
	 */
	private String message;

	/**
	 * Uploads the photo through ShakeApi.uploadShakeImage(category, vendor id, file, dish);
	 * PhotoSendCallback reports the outcome and closes the screen on success.
	 */
	static void submitPhoto(PhotoPreviewActivity activity) {
		String vendorId = activity.vendor == null ? null : activity.vendor.getId();
		new UploadPhotoTask(activity, new PhotoSendCallback(activity)).execute(activity.requestType, vendorId,
				activity.imagePath, activity.message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_preview);

		Intent intent = getIntent();
		requestType = intent.getIntExtra("EXTRA_CAMERA_CATEGORY", 0);
		vendor = (Vendor) intent.getSerializableExtra("EXTRA_VENDOR");
		message = intent.getStringExtra("EXTRA_MESSAGE");
		imagePath = intent.getStringExtra("EXTRA_PHOTO_FILE");

		Button closeButton = (Button) findViewById(R.id.butnLeft);
		closeButton.setOnClickListener(new PhotoPreviewCloseClickListener(this));
		Button uploadButton = (Button) findViewById(R.id.butnRight);
		uploadButton.setOnClickListener(new PhotoPreviewActionClickListener(this));

		// The file is small: the camera and the gallery both saved it at 480 px or less.
		if (!TextUtils.isEmpty(imagePath)) {
			Bitmap photo = BitmapFactory.decodeFile(imagePath);
			ImageView photoView = (ImageView) findViewById(R.id.ivPhoto);
			photoView.setImageBitmap(photo);
		}
		if (!TextUtils.isEmpty(message)) {
			TextView nameView = (TextView) findViewById(R.id.tvName);
			nameView.setText(message);
			nameView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		ShakeActivity.shakeEnabled = false;
		super.onPause();
		AnalyticsUtils.stopAnalytics(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.startAnalytics(this);
	}
}
