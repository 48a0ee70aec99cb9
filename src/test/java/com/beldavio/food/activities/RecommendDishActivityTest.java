/*
 * Robolectric test for RecommendDishActivity, the grid of a vendor's dishes. Tapping a dish
 * without a photo offers a picker whose gallery item starts an ACTION_PICK. The picked image's
 * result opens PhotoPreviewActivity, and confirming there uploads the photo. When the dish screen
 * resumes, the cell shows the picked bitmap and the backend lists the vendor among the favourites.
 * A second tap on that cell now opens the photo viewer instead of the picker.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.Photo;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/** A vendor's dishes (the vendor screen's specialties) and adding a dish photo from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDishActivityTest {
	/**
	 * Client for the backend replacement: it supplies the vendor put in the intent and reads back
	 * the dishes and favourites after the upload.
	 */
	private ShakeApi api;

	@Before
	public void setUp() {
		Backend.restart();
		LocationHelper.preferSelected = false;
		Backend.locate(Backend.LAT, Backend.LON);
		// The image path and the favourites list are static application state, so both are reset
		// before each test.
		LeheApplication.imageLocalUrl = null;
		LeheApplication.vendorFavourites.clear();
		api = ShakeApi.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aDishWithoutAPhotoGetsOneFromTheGalleryAndTheVendorJoinsTheFavourites() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDishActivity.class);
		intent.putExtra("EXTRA_VENDOR", api.getVendorDetail("v01"));
		ActivityController<RecommendDishActivity> controller = Robolectric.buildActivity(RecommendDishActivity.class, intent).setup();
		RecommendDishActivity screen = controller.get();
		ListView grid = screen.findViewById(R.id.listView);
		Backend.waitFor(() -> grid.getAdapter() != null);
		// Three rows: a header, then six dishes laid out three to a row.
		assertEquals("the header and two rows of three", 3, grid.getAdapter().getCount());
		assertEquals("回锅肉", name(cell(grid, 2, 0)));
		// The last row has fewer dishes than columns, so its third cell is present but has an
		// empty name.
		assertEquals("an empty cell keeps the row's three columns", "", name(cell(grid, 2, 2)));

		View kungPao = cell(grid, 1, 1);
		assertEquals("宫保鸡丁", name(kungPao));
		kungPao.findViewById(R.id.ivPhoto).performClick();
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 1 of the picker is the gallery choice; it starts ACTION_PICK on external image
		// storage for a result.
		shadowOf(picker).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("the photos on shared storage", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

		Uri photo = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// An 8×8 JPEG is registered under the content URI, so the activity can open and decode the
		// "picked" image through the content resolver.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(jpeg.toByteArray()));
		// Pausing before delivering the result replays the screen being in the background while
		// the gallery is up.
		controller.pause();
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		Intent previewIntent = shadowOf(screen).getNextStartedActivity();
		// The preview receives photo category 9 and the dish name as its message.
		assertEquals(9, previewIntent.getIntExtra("EXTRA_CAMERA_CATEGORY", 0));
		assertEquals("宫保鸡丁", previewIntent.getStringExtra("EXTRA_MESSAGE"));
		PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, previewIntent).setup().get();
		// The preview's right button confirms the upload; the test waits until the preview
		// finishes.
		preview.findViewById(R.id.butnRight).performClick();
		Backend.waitFor(preview::isFinishing);

		controller.resume();
		ImageView shown = cell(grid, 1, 1).findViewById(R.id.ivPhoto);
		// Polls until the cell no longer shows the gray placeholder resource.
		Backend.waitFor(() -> shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.bg_photo_default_gray);
		assertTrue("the photo, not a placeholder", shown.getDrawable() instanceof BitmapDrawable
				&& shadowOf(shown.getDrawable()).getCreatedFromResId() == -1);
		Backend.waitFor(() -> favourites() == 1);
		assertEquals("v01", ((Vendor) LeheApplication.vendorFavourites.get(0)).getId());
		String uploaded = null;
		// Keeps the photo URL of the last dish named 宫保鸡丁; it must point to the backend's picture
		// path.
		for (Photo dish : api.getVendorDishes("v01")) {
			uploaded = dish.getName().equals("宫保鸡丁") ? dish.getPhotoUrl() : uploaded;
		}
		assertTrue(uploaded.startsWith("http://localhost/pic/"));

		// With a photo in place, the same tap opens PopImageDialog showing the one photo instead
		// of the picker.
		cell(grid, 1, 1).findViewById(R.id.ivPhoto).performClick();
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals(PopImageDialog.class.getName(), viewer.getComponent().getClassName());
		assertEquals("宫保鸡丁", ((Photo) viewer.getSerializableExtra("EXTRA_PHOTO_PICTURE")).getName());
		assertEquals(1, ((ArrayList) viewer.getSerializableExtra("EXTRA_PHOTO_LIST")).size());
	}

	/**
	 * Wraps the API's checked exceptions in an AssertionError, so this can be called from the
	 * waitFor lambda.
	 */
	private int favourites() {
		try {
			return api.getFavoriteVendors().size();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static View cell(ListView grid, int row, int column) {
		// getView with a null convertView inflates a fresh row for the given adapter position; the
		// column indexes that row's children.
		return ((ViewGroup) grid.getAdapter().getView(row, null, grid)).getChildAt(column);
	}

	private static String name(View cell) {
		return ((TextView) cell.findViewById(R.id.tvName)).getText().toString();
	}
}
