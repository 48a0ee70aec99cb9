/*
 * Shows a vendor's dishes in a list filled by LoadDishesTask through RecommendDishCallback, which
 * hands them to showDishes. A photo returned for request 102 is saved to a new file, and the
 * preview screen opens for the chosen dish. When the user comes back and
 * LeheApplication.imageLocalUrl is set, that URL goes onto chosenDish, the list is refreshed, and
 * the vendor is stored as a favourite. This class reads chosenDish and dishes but does not assign
 * them.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.list.adapter.PhotoGridAdapter;
import com.beldavio.food.model.Photo;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.LoadDishesTask;
import com.beldavio.food.task.AddFavouriteTask;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.DateUtil;
import com.beldavio.food.utils.PhotoFileSaver;
import com.beldavio.food.utils.PhotoFiles;
import com.beldavio.food.utils.VendorCopier;
import com.beldavio.food.utils.VendorStore;
import com.beldavio.foods.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 和商家详情结果页面的打菜碟一样，只是UI不同。
 * 
 */
public class RecommendDishActivity extends Activity {

	private ListView dishList;
	private PhotoGridAdapter adapter;
	public Photo chosenDish;
	protected ArrayList dishes;
	/**
	 * Lets onResume skip the resume that comes right after onCreate.
	 */
	private boolean firstResume = true;
	private Vendor vendor;
	private TextView titleView;
	private Button backButton;

	/**
	 * Looks up the list and adds its header each time it is called, then binds a new adapter built
	 * for the current vendor. It also hides the title description that onCreate made visible.
	 */
	public final void showDishes(ArrayList datas) {
		dishList = (ListView) findViewById(R.id.listView);
		CommonUtils.addHeaderTitle(this, dishList, R.string.header_title_recommend_dish);
		adapter = new PhotoGridAdapter(this, vendor);
		adapter.setData(datas);
		dishList.setAdapter(adapter);
		findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonUtils.logDebug("onActivityResult");
		switch (requestCode) {
		// Only request code 102 is handled; any other code, or a result other than OK, or a null
		// Uri, does nothing here. super is called in every case.
		case 102:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					String outFile = null;
					try {
						PhotoFileSaver fs = new PhotoFileSaver(RecommendDishActivity.this,
								PhotoFiles.newPhotoFile());
						// The picked image is saved into a new file, with 480 passed to saveUri.
						// Its absolute path then goes to the preview with 9 and the chosen dish's
						// name. Any failure is logged, and no preview opens.
						File f = fs.saveUri(uri, 480);
						outFile = f.getAbsolutePath();
						Navigator.openPhotoPreview(RecommendDishActivity.this,
								9, vendor, chosenDish.getName(), outFile);
					} catch (Exception e) {
						CommonUtils.logError(e);
					}
				}
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_dish);

		Intent intent = getIntent();
		vendor = (Vendor) intent.getSerializableExtra("EXTRA_VENDOR");
		// Without a vendor extra, the screen closes before any view is set up or any task starts.
		if (vendor == null) {
			CommonUtils.logDebug("vendor is null");
			finish();
			return;
		}
		findViewById(R.id.layoutTitleDesc).setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new RecommendDishCloseListener(this));
		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(R.string.header_title_recommend_dish);
		new LoadDishesTask(this, new RecommendDishCallback(this)).execute(vendor.getId());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter stays null if dishes were never shown, so its image loader is cancelled only
		// when there is one.
		if (adapter != null) {
			adapter.imageLoader.cancel();
		}
	}

	@Override
	protected void onPause() {
		AnalyticsUtils.stopAnalytics(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsUtils.startAnalytics(this);
		super.onResume();
		try {
			// The first resume belongs to creation. On later resumes, a non-empty
			// LeheApplication.imageLocalUrl is set on chosenDish once and then cleared. The list is
			// refreshed, and a copy of the vendor is saved to "vendor_favourite" with current
			// times. Errors, for example before the dishes have loaded, are printed and skipped.
			if (firstResume) {
				firstResume = false;
			} else {
				CommonUtils.logDebug("LeheApplication.IMAGE_LOCAL_URL:" + LeheApplication.imageLocalUrl);
				if (!TextUtils.isEmpty(LeheApplication.imageLocalUrl)) {
					chosenDish.setPhotoUrl(LeheApplication.imageLocalUrl);
					LeheApplication.imageLocalUrl = null;
					adapter.setData(dishes);
					adapter.notifyDataSetChanged();
					AddFavouriteTask addFavouriteTask = new AddFavouriteTask(this);
					addFavouriteTask.execute(vendor.getId());
					Vendor v = VendorCopier.copyVendor(vendor);
					v.setFavoriteTime(DateUtil.currentDateTime());
					v.setUpdateTime(System.currentTimeMillis());
					VendorStore.saveVendor(this, v, "vendor_favourite");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
