package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.food.model.Photo;
import com.beldavio.food.utils.ImageLoader;
import com.beldavio.food.views.HorizontalPager;
import com.beldavio.food.views.PagerListener;
import com.beldavio.foods.R;

import java.util.ArrayList;

/**
 * Dialog-styled photo viewer (Navigator.openPhotoDialog). One pager page per photo of
 * EXTRA_PHOTO_LIST, starting at EXTRA_PHOTO_PICTURE; a swipe turns the page. The name of the photo
 * and its position are shown below it.
 */
public class PopImageDialog extends Activity implements PagerListener {

	private ArrayList<Photo> photos;
	/**
	 * checkedItems[i] is true once page i's photo has been asked of the image loader, so a page is
	 * loaded only when it or a neighbour is shown, and only once.
	 */
	boolean[] checkedItems;
	private HorizontalPager pager;
	private TextView nameView;
	private TextView indexView;
	private ImageLoader imageLoader = new ImageLoader(true);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_image);

		photos = (ArrayList<Photo>) getIntent().getSerializableExtra("EXTRA_PHOTO_LIST");
		Photo picture = (Photo) getIntent().getSerializableExtra("EXTRA_PHOTO_PICTURE");
		if (photos == null)
			photos = new ArrayList<>();
		// The extras arrive as copies, so the tapped photo is found again by its URL.
		int first = -1;
		for (int i = 0; picture != null && i < photos.size(); i++) {
			if (TextUtils.equals(photos.get(i).getPhotoUrl(), picture.getPhotoUrl())) {
				first = i;
				break;
			}
		}
		if (first == -1 && picture != null) {
			photos.add(0, picture);
			first = 0;
		}
		if (photos.size() == 0) {
			finish();
			return;
		}
		checkedItems = new boolean[photos.size()];

		nameView = (TextView) findViewById(R.id.tvName);
		indexView = (TextView) findViewById(R.id.tvPhotoIndex);
		pager = (HorizontalPager) findViewById(R.id.photoPager);
		for (int i = 0; i < photos.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageResource(R.drawable.bg_photo_default_gray);
			pager.addView(imageView);
		}
		pager.enabled = true;
		pager.setOnPageChangeListener(this);
		pager.setCurrentPage(first, false);
		onPageSelected(first);
	}

	/**
	 * Shows the page's name and position, and loads its photo and its neighbours'.
	 */
	@Override
	public final void onPageSelected(int page) {
		Photo photo = photos.get(page);
		nameView.setText(photo.getName());
		indexView.setText(getString(R.string.photo_index, page + 1, photos.size()));
		// The loader serves its requests oldest first, so the shown page comes first.
		loadPage(page);
		loadPage(page - 1);
		loadPage(page + 1);
	}

	private void loadPage(int page) {
		if (page < 0 || page >= photos.size() || checkedItems[page])
			return;
		checkedItems[page] = true;
		ImageView imageView = (ImageView) pager.getChildAt(page);
		imageLoader.display(photos.get(page).getPhotoUrl(), R.drawable.bg_photo_default_gray,
				imageView, 0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.cancel();
	}
}
