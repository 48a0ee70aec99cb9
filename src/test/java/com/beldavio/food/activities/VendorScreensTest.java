/*
 * Drives the screens reached from the vendor screen under Robolectric: the route map, the shake
 * card, the camera, the photo preview, the gallery pick and the photo viewer. Each test starts a
 * screen, takes the intent it launched with next(...) and builds the following activity from that
 * same intent, so the extras each screen writes are what the next one reads. Asynchronous work is
 * awaited with Backend.waitFor or moved on with later(...). The tests share static app state
 * (LeheApplication.routeMode, flashMode, userPrefs) and the api from ShakeVendorActivityTest.
 */
package com.beldavio.food.activities;

import static com.beldavio.food.activities.ShakeVendorActivityTest.api;
import static com.beldavio.food.activities.ShakeVendorActivityTest.click;
import static com.beldavio.food.activities.ShakeVendorActivityTest.dialog;
import static com.beldavio.food.activities.ShakeVendorActivityTest.jpeg;
import static com.beldavio.food.activities.ShakeVendorActivityTest.later;
import static com.beldavio.food.activities.ShakeVendorActivityTest.next;
import static com.beldavio.food.activities.ShakeVendorActivityTest.start;
import static com.beldavio.food.activities.ShakeVendorActivityTest.text;
import static com.beldavio.food.activities.ShakeVendorActivityTest.vendors;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.NotifyType;
import com.beldavio.food.RouteMode;
import com.beldavio.food.ShareType;
import com.beldavio.food.map.LeheMapView;
import com.beldavio.food.map.LocationDotOverlay;
import com.beldavio.food.map.PinOverlay;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.views.HorizontalPager;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The screens the vendor screen opens: the route, the card, the camera, the photo preview and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class VendorScreensTest {

	@Before
	public void setUp() {
		// Only the side effects of ShakeVendorActivityTest's setUp matter; the instance is
		// dropped. Each test here therefore starts from the same backend and app state as that
		// class's tests.
		new ShakeVendorActivityTest().setUp();
	}

	@Test
	public void theAddressRowOpensARouteThatFollowsTheTransportMode() throws Exception {
		// routeMode is static, so it is set before the screen opens. The first route text then
		// uses driving speed, and the final assertion can show that tapping walking writes the new
		// mode back.
		LeheApplication.routeMode = RouteMode.DRIVING;
		ShakeVendorActivity a = start(vendors("v01")).get();
		click(a.findViewById(R.id.layoutAddress));
		Intent route = next(a);
		// The route intent carries vendor v01's coordinates; the 1e-9 tolerance allows for double
		// rounding only.
		assertEquals(39.9128, route.getDoubleExtra("EXTRA_LAT", 0), 1e-9);
		assertEquals(116.4105, route.getDoubleExtra("EXTRA_LON", 0), 1e-9);
		final NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, route).setup().get();
		assertEquals("蜀香园川菜馆", text(nav, R.id.tvPageTitle));
		LeheMapView map = (LeheMapView) nav.findViewById(R.id.mapView);
		// The overlay order is pinned by index: route first, then the location dot, then the pin
		// on top.
		assertEquals(NavigationRouteOverlay.class, map.getOverlays().get(0).getClass());
		assertEquals(LocationDotOverlay.class, map.getOverlays().get(1).getClass());
		assertEquals(PinOverlay.class, map.getOverlays().get(2).getClass());

		// The expected distance is computed with the same Location.distanceBetween, from the fix
		// at 39.9087,116.4180 to the vendor, and truncated to whole metres.
		float[] metres = new float[1];
		Location.distanceBetween(39.9087, 116.4180, 39.9128, 116.4105, metres);
		int distance = (int) metres[0];
		// The route text is filled in asynchronously, so the test waits until it is non-empty
		// before comparing.
		Backend.waitFor(() -> text(nav, R.id.tvRoute).length() > 0);
		// Minutes are rounded up at 500 m a minute for driving. For example, a distance of 850 m
		// gives ceil(1.7) = 2 minutes.
		assertEquals("直线距离" + distance + "米，驾车约需" + (int) Math.ceil(distance / 500.0) + "分钟", text(nav, R.id.tvRoute));
		click(nav.findViewById(R.id.rbWalking));
		Backend.waitFor(() -> text(nav, R.id.tvRoute).contains("步行"));
		// Walking uses 80 m a minute, so the same 850 m would give ceil(10.625) = 11 minutes.
		assertEquals("直线距离" + distance + "米，步行约需" + (int) Math.ceil(distance / 80.0) + "分钟", text(nav, R.id.tvRoute));
		assertEquals(RouteMode.WALKING, LeheApplication.routeMode);
	}

	@Test
	public void aCardShakeOpensTheCardThatIsSentToAFriendAfterSigningIn() throws Exception {
		// Four shakes are sent through the API before the vendor screen opens, so the backend has
		// them on record when butnRight is tapped.
		for (int i = 0; i < 4; i++) {
			api.shake(LeheApplication.userPrefs.buildParams(ShakeVendorActivityTest.a(), "", ""));
		}
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Navigator writes the extras into an intent started from a plain host activity. The
		// vendor screen is then built from exactly that intent.
		Navigator.openShakeVendor(host, api.getVendorDetail("v01"), 1, -1);
		final ShakeVendorActivity a = Robolectric.buildActivity(ShakeVendorActivity.class, next(host)).setup().get();
		click(a.findViewById(R.id.butnRight));
		// The card request is asynchronous, so the test waits until an activity has been started
		// before taking it.
		Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent cardIntent = next(a);
		assertEquals(NotifyType.SHAKE, cardIntent.getSerializableExtra("EXTRA_CARD_TYPE"));
		// Once the card opens, the dialog is no longer showing and the shake sensor is enabled
		// again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(a.shakeSensor.enabled);
		final CardActivity card = Robolectric.buildActivity(CardActivity.class, cardIntent).setup().get();
		assertEquals("幸运卡片", text(card, R.id.tvTitle));
		assertTrue(card.cardLayout.isShown());

		EditText phone = (EditText) card.findViewById(R.id.etPhone);
		// A four-digit number is rejected with a toast.
		phone.setText("1234");
		click(card.findViewById(R.id.butnSendWeibo));
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// An eleven-digit number passes the check and leads to the account-binding screen of type
		// CARD.
		phone.setText("13912345678");
		click(card.findViewById(R.id.butnSendWeibo));
		Intent bindIntent = next(card);
		assertEquals(ShareType.CARD, bindIntent.getSerializableExtra("EXTRA_BIND_TYPE"));
		// The signIn helper completes the binding. The card screen then switches from the card
		// layout to the success layout and names the recipient.
		ShakeVendorActivityTest.signIn(Robolectric.buildActivity(BindWeiboActivity.class, bindIntent).setup().get());
		Backend.waitFor(() -> card.succeedLayout.isShown());
		assertEquals("卡片已送给 13912345678", text(card, R.id.tvSucceedContent));
		assertFalse(card.cardLayout.isShown());
	}

	@Test
	public void aPhotoIsTakenUploadedShownInTheStripAndViewed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The shadow camera's parameters are set before CameraActivity opens it: four flash modes
		// are supported and auto is the current one. Clearing flashMode keeps a stored choice from
		// another test from applying.
		Camera device = Camera.open();
		Camera.Parameters parameters = device.getParameters();
		parameters.set("flash-mode-values", "off,on,auto,torch");
		parameters.set("flash-mode", "auto");
		device.setParameters(parameters);
		device.release();
		LeheApplication.flashMode = "";
		File photo = jpeg();
		// Two uploads for v01 made directly through the API start the strip at two thumbnails, so
		// the new photo later makes three.
		api.uploadShakeImage(2, "v01", photo.getPath(), null);
		api.uploadShakeImage(2, "v01", photo.getPath(), null);
		ActivityController<ShakeVendorActivity> screen = start(vendors("v01"));
		final ShakeVendorActivity a = screen.get();
		Backend.waitFor(() -> a.photoLayout.getChildCount() == 2);

		click(a.findViewById(R.id.ivPhoto));
		// Item 0 of the dialog opened by the photo icon leads to the camera, with category 2 in
		// its intent.
		shadowOf(dialog()).clickOnItem(0);
		Intent camera = next(a);
		assertEquals(2, camera.getIntExtra("EXTRA_CAMERA_CATEGORY", 0));
		// The vendor screen is paused as it would be behind the camera. It is resumed after the
		// upload to refresh its strip.
		screen.pause();
		CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
		// Robolectric creates no real surface, so each registered callback is told by hand of
		// creation and of a 480x800 size.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cam.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		}
		// the flash toggle offers the other supported modes; the one chosen goes to the camera
		click(cam.findViewById(R.id.flashmode_iv1));
		assertTrue(cam.findViewById(R.id.flashmode_iv3).isShown());
		click(cam.findViewById(R.id.flashmode_iv2));
		// The chosen mode reaches the camera's parameters, and the panel closes.
		assertEquals("off", cam.mThisCamera.getParameters().getFlashMode());
		assertFalse(cam.findViewById(R.id.flashmode_panel).isShown());

		// The shutter only asks for autofocus. Invoking the focus callback with success is what
		// takes the picture, starts the preview and finishes the camera.
		click(cam.findViewById(R.id.screenshot_btn));
		shadowOf(cam.mThisCamera).invokeAutoFocusCallback(true, cam.mThisCamera);
		Intent preview = next(cam);
		assertTrue(cam.isFinishing());
		BitmapFactory.Options size = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeFile fills in only the width and height, so the saved
		// file's size is read without decoding its pixels.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(preview.getStringExtra("EXTRA_PHOTO_FILE"), size);
		assertEquals(480, size.outWidth);
		assertEquals(480, size.outHeight);

		// butnRight on the preview uploads the photo and finishes. After that, the backend holds
		// three pictures for v01.
		final PhotoPreviewActivity upload = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
		click(upload.findViewById(R.id.butnRight));
		Backend.waitFor(() -> upload.isFinishing());
		assertEquals(3, api.getVendorPictures("v01", 0).size());

		// Resuming, then letting 600 ms pass, gives the vendor screen time to reload its label and
		// thumbnails.
		screen.resume();
		later(600);
		assertEquals("图片（3）", text(a, R.id.tvPhoto));
		assertEquals(3, a.photoLayout.getChildCount());

		// a thumbnail opens the viewer at that photo; a swipe turns to the next
		click(a.photoLayout.getChildAt(1));
		// Child 1 is the second thumbnail (counting from zero), so the viewer opens at "2/3".
		final PopImageDialog viewer = Robolectric.buildActivity(PopImageDialog.class, next(a)).setup().get();
		assertEquals("2/3", text(viewer, R.id.tvPhotoIndex));
		HorizontalPager pager = (HorizontalPager) viewer.findViewById(R.id.photoPager);
		Backend.swipe(pager, 300, 20);
		// The swipe's page change runs over animation frames. These are advanced, and the test
		// waits until the index reads "3/3".
		Backend.frames(viewer);
		Backend.waitFor(() -> "3/3".equals(text(viewer, R.id.tvPhotoIndex)));
	}

	@Test
	public void aGalleryPictureIsScaledAndPreviewed() throws Exception {
		ShakeVendorActivity a = start(vendors("v01")).get();
		click(a.findViewById(R.id.ivPhoto));
		// Item 1 of the same dialog is the gallery, which starts an ACTION_PICK intent.
		shadowOf(dialog()).clickOnItem(1);
		Intent pick = next(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A JPEG's file URI is returned as the pick result. The screen then starts the preview for
		// vendor v01 with a scaled copy whose width is 480.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
		Intent preview = next(a);
		assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("v01", ((com.beldavio.food.model.Vendor) preview.getSerializableExtra("EXTRA_VENDOR")).getId());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(preview.getStringExtra("EXTRA_PHOTO_FILE"), size);
		assertEquals(480, size.outWidth);
	}

	@Test
	public void theShutterIsLockedForThreeSecondsAfterACapture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The camera is opened through Navigator with category 5, from a plain host activity.
		Navigator.openCamera(host, 5, null, null);
		CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, next(host)).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cam.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The clock is advanced 5 s before the first press, so delayed start-up work has run by
		// then.
		later(5000);
		click(cam.findViewById(R.id.screenshot_btn));
		// The focus callback is never invoked, so this capture stays pending.
		assertTrue(shadowOf(cam.mThisCamera).hasRequestedAutoFocus());
		// A camera key pressed during the lock is refused with a toast.
		cam.onKeyDown(android.view.KeyEvent.KEYCODE_CAMERA, null);
		assertEquals("相机暂时不能拍照", ShadowToast.getTextOfLatestToast());
		// The clicks take no clock time. captureReady is still false 2.9 s after the press and
		// true at 3.0 s, so the lock lasts 3000 ms from the press.
		later(2900);
		assertFalse(cam.captureReady);
		later(100);
		assertTrue(cam.captureReady);
	}

	@Test
	public void aCameraWhoseSetupFailsIsPausedWithoutACrash() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera device = Camera.open();
		Camera.Parameters parameters = device.getParameters();
		// Flash modes are still listed but none is current. With this, the camera's setup ends
		// with mThisCamera null instead of throwing.
		parameters.remove("flash-mode"); // modes listed, none chosen
		device.setParameters(parameters);
		device.release();
		LeheApplication.flashMode = "";
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Navigator.openCamera(host, 5, null, null);
		ActivityController<CameraActivity> cam = Robolectric.buildActivity(CameraActivity.class, next(host)).setup();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cam.get().findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		}
		assertNull(cam.get().mThisCamera);
		// The test passes only if pausing with no camera completes without an exception.
		cam.pause();
	}

}
