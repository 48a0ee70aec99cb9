/*
 * Drives the launcher shake screen under Robolectric against the Backend replacement, acting as a
 * user would with touches, accelerometer jolts, GPS fixes, menu taps and service runs. setUp
 * restarts the backend and resets the static state the app keeps between screens: the best
 * location, unread counts, the message-service flag and the update-checker singleton. It also
 * gives the phone an accelerometer, a mounted SD card and a half-second sound. The private helpers
 * at the end turn each user action into shadow calls, then run the main looper and wait on
 * Backend, because results arrive both through the looper and from background work. Tests read
 * outcomes from started intents, toasts, dialogs, notifications and the server's own API.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.food.AppLimits;
import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.Card;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.net.RequestException;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.services.DownloadService;
import com.beldavio.food.services.MessageService;
import com.beldavio.food.services.UpdateService;
import com.beldavio.food.utils.CheckInHelperTest;
import com.beldavio.food.utils.UpdateChecker;
import com.beldavio.food.views.HorizontalPager;
import com.beldavio.foods.R;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the shake screen (the launcher), each as the user reaches it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
	/**
	 * The Robolectric application. Every helper reads system services, started activities and
	 * started services through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the test instance is built, so tearDown can put back the default time zone if
	 * a test changed it.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Registered in setUp. jolts must send its events from this same instance so that the
	 * listeners registered for it receive them.
	 */
	private Sensor accelerometer;

	@Before
	public void setUp() throws Exception {
		// The server keeps counters and lists across calls. Tests such as the fifth-shake card and
		// the footprint counts depend on them starting fresh.
		Backend.restart();
		// Replaces any fix an earlier test left in this static field. Tests that want a place set
		// one with Backend.locate or fix.
		LocationHelper.bestLocation = new Location("initial");
		LocationHelper.preferSelected = false;
		LeheApplication.setUnreadNotice(0);
		LeheApplication.setUnreadFriend(0);
		MessageService.running = false;
		// The private static singleton is cleared by reflection, so each test builds a new checker
		// instead of reusing one from an earlier test.
		Field checker = UpdateChecker.class.getDeclaredField("instance");
		checker.setAccessible(true);
		checker.set(null, null);
		// the phone: an accelerometer, an SD card, and a shake sound that lasts half a second
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Without this the sensor manager offers no accelerometer, and the shake screen would have
		// nothing to listen to.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source reports a 500 ms duration with no preparation delay. jolts idles 1000
		// ms, so the sound has ended by then.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		// The message test starts the service, and this static flag would otherwise carry over
		// into the next test.
		MessageService.running = false;
	}

	@Test
	public void theGuideShowsOnTheFirstStartOnly() {
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, launcher()).setup().get();
		// The guide is started only after the looper runs, so the next started activity is read
		// after 10 ms of looper time.
		idle(10);
		Intent guide = shadowOf(shake).getNextStartedActivity();
		assertEquals(RookieActivity.class.getName(), guide.getComponent().getClassName());
		ActivityController<RookieActivity> controller = Robolectric.buildActivity(RookieActivity.class, guide).setup();
		RookieActivity rookie = controller.get();
		HorizontalPager pager = rookie.findViewById(R.id.horizontal_pager);
		RadioGroup tabs = rookie.findViewById(R.id.tabs);

		// A left swipe: down at x=280, then five moves of 50 px each at 10 ms steps, then up at
		// x=30. That is 250 px in 60 ms, which is enough to turn the pager one page.
		long t = SystemClock.uptimeMillis();
		View screen = rookie.getWindow().getDecorView();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 100, 0));
		for (int i = 1; i <= 5; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 280 - 50 * i, 100, 0));
		}
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 30, 100, 0));
		Backend.frames(rookie);
		// Swiping also keeps the tab row in step with the page.
		assertEquals(1, pager.getCurrentPage());
		assertEquals(R.id.radio_btn_1, tabs.getCheckedRadioButtonId());

		rookie.findViewById(R.id.radio_btn_2).performClick();
		Backend.frames(rookie);
		assertEquals(2, pager.getCurrentPage());
		// scrollX equal to twice the page width means the tab's scroll has finished on page 2, not
		// stopped part way.
		assertEquals(2 * pager.getWidth(), pager.getScrollX());

		// a tap on the page that a tab has just set scrolling catches it, and it lands on a page
		rookie.findViewById(R.id.radio_btn_1).performClick();
		// A tap with no movement, made while the scroll started by tab 1 is still running.
		// Whatever page it stops on, scrollX must be an exact multiple of the width.
		t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 100, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 280, 100, 0));
		Backend.frames(rookie);
		assertEquals(pager.getCurrentPage() * pager.getWidth(), pager.getScrollX());

		rookie.findViewById(R.id.butnOK).performClick();
		// The OK button closes the guide. The controller is then run to destroy so the guide's
		// lifecycle ends before the app restarts.
		assertTrue(rookie.isFinishing());
		controller.pause().stop().destroy();

		app.onCreate(); // the next start of the app
		Robolectric.buildActivity(ShakeActivity.class, launcher()).setup();
		idle(10);
		// After the restart no activity is started, so whatever marks the first start must outlive
		// app.onCreate.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aSecondShakeScreenKeepsTheListMarginsAtTenDp() {
		open();
		open();
		// At xhdpi the density is 2, so ten dp is 20 px. The check comes after two screen starts,
		// so the second start must leave the value at 20.
		assertEquals(20, AppLimits.limit);
	}

	@Test
	public void aShakeAsksTheServerWithTheSettingsFilters() throws Exception {
		Backend.locate(Backend.LAT, Backend.LON);
		// Selects only the cuisine at index 1 of the twelve in the settings.
		cuisine(1);
		ShakeActivity shake = open();
		// Three jolts, counted as this user's first shake. With the location set above, one vendor
		// of that cuisine comes back.
		jolts(3);
		ArrayList<Vendor> vendors = vendorsOf(started(ShakeVendorActivity.class));
		assertEquals(1, vendors.size());
		assertEquals("川菜", vendors.get(0).getCategory());

		cuisine(11); // none within the 1 km of the settings
		// The fist button shakes without the sensor. This is the second shake, and it fails with
		// the not-found toast.
		shake.findViewById(R.id.ivFist).performClick();
		idle(1000);
		Backend.waitFor(() -> app.getString(R.string.not_found_shaking).equals(ShadowToast.getTextOfLatestToast()));

		// Two shakes made directly through the API raise the count to four, so the jolts that
		// follow are the fifth shake and bring the card.
		ShakeApi api = ShakeApi.getInstance(app);
		api.shake(new ArrayList<>());
		api.shake(new ArrayList<>()); // the server's lucky card comes with a user's fifth shake
		jolts(3);
		assertEquals("幸运卡片", ((Card) started(CardActivity.class).getSerializableExtra("EXTRA_CARD")).getTitle());

		cuisine(1); // back from the card, shaking works again
		jolts(3);
		// Once the card screen has been opened, sensor shakes reach vendors again.
		assertEquals("v01", vendorsOf(started(ShakeVendorActivity.class)).get(0).getId());
	}

	@Test
	public void withoutALocationAShakeOpensARandomFavourite() throws Exception {
		ShakeActivity shake = open();
		shake.findViewById(R.id.ivFist).performClick();
		// No location has been set, and no favourites are loaded yet, so the shake only shows the
		// not-found toast.
		idle(4000);
		Backend.waitFor(() -> app.getString(R.string.not_found_shaking).equals(ShadowToast.getTextOfLatestToast()));

		ShakeApi.getInstance(app).favoriteVendor("v01");
		ShakeApi.getInstance(app).favoriteVendor("v02");
		app.onCreate(); // the next start loads the favourites
		shake = open();
		// Favourites are loaded in the background after app.onCreate, so the loop waits until both
		// are in memory.
		Backend.waitFor(() -> LeheApplication.vendorFavourites.size() == 2);
		Set<String> opened = new HashSet<String>();
		// The favourite is picked at random, so the test shakes up to 40 times until it has seen
		// both. If each were equally likely, 40 shakes opening the same one has a chance of 2 ×
		// 0.5^40.
		for (int i = 0; i < 40 && opened.size() < 2; i++) {
			shake.findViewById(R.id.ivFist).performClick();
			idle(4000);
			opened.add(vendorsOf(started(ShakeVendorActivity.class)).get(0).getId());
		}
		assertEquals(2, opened.size());
	}

	@Test
	public void locateMeShowsTheAddressAndTheCityAndChecksInOncePerMeal() throws Exception {
		ShakeApi api = ShakeApi.getInstance(app);
		api.favoriteVendor("v01"); // its first footprint; a check-in leaves the next
		// The clock is set to noon so the check-in falls within a meal.
		CheckInHelperTest.clockAt(12, 0);
		ShakeActivity shake = open(); // coming to the front starts locating
		Backend.waitFor(() -> LeheApplication.vendorFavourites.size() == 1);
		TextView address = shake.findViewById(R.id.tvLocation);
		fix(Backend.LAT, Backend.LON);
		Backend.waitFor(() -> "东城区王府井附近".equals(address.getText().toString()));
		Backend.waitFor(() -> "北京市".equals(LeheApplication.currentCity));
		// Locating checks in at the favourite vendor, which leaves a second footprint on the
		// server.
		Backend.waitFor(() -> footprints("v01") == 2);

		shake.findViewById(R.id.butnRefreshLocation).performClick();
		// Moving 0.001° of latitude (about 111 m) gives the same address text, and the same meal
		// is still on.
		fix(Backend.LAT + 0.001, Backend.LON);
		Backend.waitFor(() -> "东城区王府井附近".equals(address.getText().toString()));
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in the order they were queued. Once this
		// latch is counted down, any check-in task the refresh queued has finished, so the
		// assertion below cannot pass early.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown); // after the app's own tasks
		Backend.waitFor(() -> done.getCount() == 0);
		assertEquals(2, footprints("v01"));

		shake.findViewById(R.id.butnRefreshLocation).performClick();
		// The refresh gets no fix this time. 31 s of looper time passes and the address row shows
		// the timeout message.
		idle(31000);
		assertEquals(app.getString(R.string.location_error_timeout), address.getText().toString());
	}

	@Test
	public void theMessageServiceShowsTheShakersAndNotifiesWhatIsNew() throws Exception {
		// The friend account registers a shake user with this phone number, and the contacts
		// upload makes that friend one of this user's contacts.
		Backend.as("friend", api -> api.addShakeUser("13900000001", "老王"));
		ShakeApi.getInstance(app).uploadContacts("md5", "13900000001,老王");
		ShakeActivity shake = open();
		TextView shakers = shake.findViewById(R.id.shakeShakers);
		ShakerInfo info = ShakeApi.getInstance(app).getShakerInfo();
		// The service is run by hand with the intent the screen started it with, because
		// Robolectric records started services without running them.
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, startedService(MessageService.class)).create().startCommand(0, 1);
		try {
			// The label shows the title for a holiday entry and the shakers text otherwise, so the
			// expected value follows what the server sends.
			String expected = ShakerInfo.TYPE_HOLIDAY.equals(info.getType()) ? info.getTitle() : info.getShakersText();
			Backend.waitFor(() -> expected.equals(shakers.getText().toString()));
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Both notifications are checked once the later one exists, each by the screen its tap
			// opens.
			Backend.waitFor(() -> shadowOf(manager).getNotification(10000002) != null);
			assertEquals(CommonActivity.class.getName(), opens(shadowOf(manager).getNotification(10000001)));
			assertEquals(ContactsActivity.class.getName(), opens(shadowOf(manager).getNotification(10000002)));
		} finally {
			// Destroyed in a finally block, so the running service is stopped even when an
			// assertion above fails.
			service.destroy();
		}

		ShakerInfo holiday = new ShakerInfo();
		holiday.setType(ShakerInfo.TYPE_HOLIDAY);
		holiday.setTitle("元旦聚餐");
		holiday.setKeyword("s29");
		// The screen's receiver takes shaker info from this broadcast and shows the holiday title
		// on the label.
		app.sendBroadcast(new Intent("ACTION_UPDATE_SHAKERS").putExtra("EXTRA_SHAKERS", holiday));
		idle(10);
		assertEquals("元旦聚餐", shakers.getText().toString());
		Backend.locate(Backend.LAT, Backend.LON);
		shakers.performClick();
		// Tapping the label opens the recommendation screen with the broadcast's keyword.
		assertEquals("s29", ((ShakerInfo) started(RecommendActivity.class).getSerializableExtra("EXTRA_SHAKERS")).getKeyword());
	}

	@Test
	public void theAuthorisationCheckFollowsTheServer() throws Exception {
		// Opening this server page with the app's device id binds an account to it on the server
		// side.
		URL bind = new URL("http://localhost/bind/login?account=foodie&uuid=" + LeheApplication.deviceId);
		bind.openStream().close(); // signed in to Weibo on the server's page
		open();
		// The authorisation check runs when the screen starts and records the server's answer in
		// userPrefs.
		Backend.waitFor(() -> LeheApplication.userPrefs.hasChanged());

		ShakeApi.getInstance(app).checkAuthorize("2"); // unbound in the settings
		open();
		// After the server drops the binding, the next start's check clears the flag.
		Backend.waitFor(() -> !LeheApplication.userPrefs.hasChanged());
	}

	@Test
	public void theMenusOpenTheirScreens() {
		// Two unread notices, so the message item should show its coloured dot.
		LeheApplication.setUnreadNotice(2);
		ShakeActivity shake = open();
		View home = shake.findViewById(R.id.homeButton);
		// One entry per magic item, by index. Item 0 starts no screen, so null is expected there.
		String[] screens = { null, RecommendActivity.class.getName(), ContactsActivity.class.getName(),
				HistoryActivity.class.getName(), CommonActivity.class.getName(), SearchActivity.class.getName() };
		for (int i = 0; i < screens.length; i++) {
			// The home button opens the magic menu again before each item is checked.
			home.performClick();
			idle(1000);
			View item = magicItem(shake, i);
			// Items 2 and 4 are the ones whose dot backgrounds are checked, by the drawable each
			// was created from.
			if (i == 2 || i == 4) {
				int dot = i == 2 ? R.drawable.magic_dot_friend : R.drawable.magic_dot_mes_color;
				assertEquals(dot, shadowOf(item.getBackground()).getCreatedFromResId());
			}
			item.performClick();
			idle(1000);
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i], next == null ? null : next.getComponent().getClassName());
		}

		RoboMenu menu = new RoboMenu(shake);
		// The options menu is built into a RoboMenu so its items can be clicked by id without a
		// real action bar.
		shake.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(10000001)).click();
		assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		((RoboMenuItem) menu.findItem(10000002)).click();
		assertEquals(HowtoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		((RoboMenuItem) menu.findItem(10000003)).click();
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The update item asks the server and offers the same 1.2.0 release as the update service.
		assertEquals(app.getString(R.string.download, "1.2.0"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// Quit and Back ask first. OK stops the services, then kills the process and calls
		// System.exit, which would end this test's JVM as well, so the test stops at the question.
		((RoboMenuItem) menu.findItem(10000004)).click();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.msg_exit_title), shadowOf(quit).getTitle());
		// The negative button dismisses the question without leaving.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shake.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.msg_exit_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Back only asks the question, so the screen does not finish.
		assertFalse(shake.isFinishing());
	}

	@Test
	public void aNewerReleaseIsOfferedDownloadedAndCanBeRefused() throws Exception {
		open();
		Intent check = startedService(UpdateService.class);
		// Run by hand for the same reason as the message service. Its check ends in the offer
		// dialog.
		Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.download, "1.2.0"), shadowOf(offer).getTitle());
		// Accepting the offer starts the download service.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent download = startedService(DownloadService.class);
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		ServiceController<DownloadService> downloader = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		// The installer intent is matched by its MIME type, not its class, so no class is passed.
		Intent installer = started(null);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		byte[] apk;
		try (InputStream in = new URL(download.getStringExtra("DOWNLOAD_URL")).openStream()) {
			apk = in.readAllBytes();
		}
		// The file handed to the installer must match, byte for byte, what the download URL
		// serves.
		assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		Backend.waitFor(() -> shadowOf(downloader.get()).isStoppedBySelf());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress notification must be gone once the download has stopped itself.
		Backend.waitFor(() -> shadowOf(manager).getNotification(10000000) == null); // no progress left behind

		// Reset so the next wait sees only a dialog shown after this point.
		ShadowAlertDialog.reset();
		open(); // the next start: "no more"
		check = startedService(UpdateService.class);
		Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The neutral button declines this release.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		ShadowAlertDialog.reset();
		open(); // and the one after: 1.2.0 is not offered again
		check = startedService(UpdateService.class);
		ServiceController<UpdateService> again = Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		// With 1.2.0 declined, the check stops itself without showing any dialog.
		Backend.waitFor(() -> shadowOf(again.get()).isStoppedBySelf());
		idle(10);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aDownloadCutShortIsNotInstalled() throws Exception {
		try (ServerSocket cut = new ServerSocket(0)) { // sends 2 of the 4096 bytes it announces, then hangs up
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					// The request is read first, so the reply goes out after the client has sent
					// it.
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\nPK".getBytes());
				} catch (Exception e) {
				}
			}).start();
			Intent download = new Intent(app, DownloadService.class).putExtra("DOWNLOAD_URL", "http://localhost:" + cut.getLocalPort() + "/cut.apk");
			ServiceController<DownloadService> downloader = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
			// The service still stops itself after the short read.
			Backend.waitFor(() -> shadowOf(downloader.get()).isStoppedBySelf());
		}
		// No installer was started for the incomplete file.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- the user and the phone

	private Intent launcher() {
		// The same action, category and class the home screen uses, so the screen takes its
		// launcher path.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, ShakeActivity.class);
	}

	/** The shake screen as the launcher opens it, past its start (the first-run guide it opens is left aside). */
	private ShakeActivity open() {
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, launcher()).setup().get();
		idle(10);
		// Clears whatever the start opened, such as the guide on a first start, and any toast, so
		// callers only see what their own actions cause.
		shadowOf(app).clearNextStartedActivities();
		ShadowToast.reset();
		return shake;
	}

	/** The intent the app started the given service with. */
	private Intent startedService(Class<?> type) {
		Intent service;
		// Started services are queued in order, and those of other classes are dropped until one
		// matches. If none was started, the queue runs empty and the loop fails with a
		// NullPointerException.
		while (!(service = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(type.getName())) {
		}
		return service;
	}

	private void cuisine(int index) {
		// Twelve cuisine flags, only the given one set. An index outside 0 to 11 throws.
		boolean[] cates = new boolean[12];
		cates[index] = true;
		LeheApplication.userPrefs.setSelectedCates(cates);
	}

	/** Jolts of the accelerometer, then the shake sound to its end. */
	private void jolts(int count) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		for (int i = 0; i < count; i++) {
			// x alternates 15, 0, 15 and so on. With count 3 there are two swings of 15 between
			// readings.
			float x = i % 2 == 0 ? 15 : 0;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 0 }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		}
		idle(1000);
	}

	/** A GPS fix, then the wait of the cell/wifi cycle that hands it over. */
	private void fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Stamped with the current time, so the fix is fresh when the app reads it.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// 9 s of looper time to cover the cycle that passes the fix on.
		idle(9000);
	}

	/** The next screen started (of the given class, when given), once the app has started one. */
	private Intent started(Class<?> type) {
		// Waits until some activity has been started, then takes it off the queue. With a null
		// type any class is accepted.
		Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (type != null) {
			assertEquals(type.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Vendor> vendorsOf(Intent intent) {
		return (ArrayList<Vendor>) intent.getSerializableExtra("EXTRA_VENDOR_LIST");
	}

	/** Footprints at the vendor, as the server shows them. */
	private int footprints(String vendorId) {
		try {
			// Page 0 of the footprint list. Its size is the count.
			return ShakeApi.getInstance(app).getVendorFootprints(vendorId, 0).size();
		} catch (RequestException e) {
			// Wraps the checked exception, so the method can be called inside the lambdas passed
			// to Backend.waitFor.
			throw new AssertionError(e);
		}
	}

	private static String opens(Notification notification) {
		// The class of the activity the notification's pending intent would open, read from the
		// intent the shadow saved.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	private static View magicItem(Activity activity, int index) {
		// Items are found by the MagicItem tag on the children of the base layout, not by view id.
		ViewGroup items = activity.findViewById(R.id.baseLayout);
		for (int i = 0; i < items.getChildCount(); i++) {
			Object tag = items.getChildAt(i).getTag();
			if (tag instanceof MagicItem && ((MagicItem) tag).getIndex() == index) {
				return items.getChildAt(i);
			}
		}
		throw new AssertionError("no magic item " + index);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// After the looper time, a wait on a condition that already holds, so Backend's waiting
		// step runs even when nothing is awaited.
		Backend.waitFor(() -> true);
	}

}
