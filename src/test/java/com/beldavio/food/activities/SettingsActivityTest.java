/*
 * Robolectric tests for SettingsActivity. They cover choosing distance, price, order, cuisine and
 * taboo in dialogs, and the sound and mainland toggles. They check that these are reloaded from
 * settings.db through CommonUtils.loadSettings and sent as shake parameters by
 * SearchParams.buildParams. They also cover Weibo binding through BindWeiboActivity and the
 * backend's bind endpoints, and the version check with its download offer. The static helpers
 * next, text, dialog and button are shared with the location test.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beldavio.food.Backend;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.ShareType;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.services.DownloadService;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.SearchParams;
import com.beldavio.foods.R;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The settings screen: its rows, settings.db across a restart, Weibo binding and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * The application context used to start screens and services, reload settings and reach the
	 * API.
	 */
	private Application app;

	@Before
	public void setUp() {
		Backend.restart();
		Backend.locate(Backend.LAT, Backend.LON);
		app = RuntimeEnvironment.getApplication();
		// versionCode is static and one test changes it, so each test starts from 1.
		LeheApplication.versionCode = 1;
	}

	@Test
	public void theRowsChooseTheirValuesWhichAreKeptAndSentByTheNextShakeAfterARestart() {
		// Settings are reached from the shake screen, as a user would, before any row is changed.
		ActivityController<ShakeActivity> shake = Robolectric.buildActivity(ShakeActivity.class).setup();
		shake.get().findViewById(R.id.butnSetting).performClick();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				next(shake.get(), SettingsActivity.class)).setup();
		SettingsActivity settings = controller.get();

		// Picks rows by index: distance 2 is 5公里, price 2 is 30-60元, first 1 is 离我最近; cuisines 1
		// and 3 are 川菜 and 粤菜, and taboo 1 is 不吃辣.
		pick(settings, R.id.layoutDistance, 2);
		pick(settings, R.id.layoutPrice, 2);
		pick(settings, R.id.layoutFirst, 1);
		check(settings, R.id.layoutCuisine, 1, 3);
		check(settings, R.id.layoutTaboo, 1);
		// A click on each row switches sound and mainland off.
		settings.findViewById(R.id.layoutSound).performClick();
		settings.findViewById(R.id.layoutMainland).performClick();

		assertEquals("5公里", text(settings, R.id.tvDistance));
		assertEquals("30-60元", text(settings, R.id.tvPrice));
		assertEquals("离我最近", text(settings, R.id.tvFirst));
		assertEquals("川菜,粤菜", text(settings, R.id.tvCuisine));
		assertEquals("不吃辣", text(settings, R.id.tvTaboo));
		assertEquals(settings.getString(R.string.settings_sound_off), text(settings, R.id.tvSound));
		assertEquals(settings.getString(R.string.settings_mainland_off), text(settings, R.id.tvMainland));

		settings.findViewById(R.id.butnLeft).performClick();
		controller.pause().stop().destroy();
		// a restart: the application loads its settings from settings.db again
		LeheApplication.userPrefs = CommonUtils.loadSettings(app);
		assertFalse(LeheApplication.userPrefs.isSoundOn());
		assertFalse(LeheApplication.userPrefs.isMainland());
		Map<String, String> sent = shakeParams(LeheApplication.userPrefs);
		// The 5公里 choice is sent as a radius of 5000 metres, and the two cuisines as cateid "1,3".
		assertEquals("5000", sent.get("radius"));
		assertEquals("2", sent.get("price"));
		assertEquals("1", sent.get("orderby"));
		assertEquals("1,3", sent.get("cateid"));
		assertEquals("1", sent.get("taste"));
	}

	@Test
	public void allAndNoneRowsOfTheMultipleChoices() {
		SettingsActivity settings = open().get();

		// cuisine: "all" checks every row; unchecking one row unchecks "all"; checking it again checks "all"
		settings.findViewById(R.id.layoutCuisine).performClick();
		// Row 0 is "all": checking it checks every row.
		AlertDialog cuisines = dialog();
		ListView rows = cuisines.getListView();
		int count = rows.getCount();
		rows.performItemClick(null, 0, 0);
		assertEquals(count, rows.getCheckedItemCount());
		// Unchecking row 2 also unchecks "all", leaving count - 2 checked.
		rows.performItemClick(null, 2, 2);
		assertFalse(rows.isItemChecked(0));
		assertFalse(rows.isItemChecked(2));
		assertEquals(count - 2, rows.getCheckedItemCount());
		// Checking row 2 again makes every row checked, so "all" is checked again.
		rows.performItemClick(null, 2, 2);
		assertTrue(rows.isItemChecked(0));
		button(cuisines, DialogInterface.BUTTON_POSITIVE);
		assertEquals("全部", text(settings, R.id.tvCuisine));
		// With "all" saved, the text shows 全部 and cateid is sent empty.
		assertEquals("", shakeParams(LeheApplication.userPrefs).get("cateid"));

		// taboo: "none" clears every row, itself included; cancel keeps what was saved
		check(settings, R.id.layoutTaboo, 1, 2);
		assertEquals("1,2", shakeParams(LeheApplication.userPrefs).get("taste"));
		settings.findViewById(R.id.layoutTaboo).performClick();
		AlertDialog taboos = dialog();
		// Row 3 is checked, then the dialog is cancelled: the saved taboos and their text stay as
		// they were.
		taboos.getListView().performItemClick(null, 3, 3);
		button(taboos, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("不吃辣,不吃牛羊肉", text(settings, R.id.tvTaboo));
		settings.findViewById(R.id.layoutTaboo).performClick();
		taboos = dialog();
		// Row 0 is "none": checking it clears every row, including itself, so no taboo is saved
		// (six false flags) and taste is sent empty.
		taboos.getListView().performItemClick(null, 0, 0);
		assertEquals(0, taboos.getListView().getCheckedItemCount());
		button(taboos, DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new boolean[6], LeheApplication.userPrefs.getSelectedTastes());
		assertEquals("无忌口", text(settings, R.id.tvTaboo));
		assertEquals("", shakeParams(LeheApplication.userPrefs).get("taste"));
	}

	@Test
	public void aFirstStartHasTheDefaultsAndASecondStartShowsWhatWasLeft() {
		ActivityController<SettingsActivity> controller = open();
		SettingsActivity settings = controller.get();
		// A first start shows the defaults: 1公里, 不限, 随便, 全部, 无忌口, with sound on.
		assertEquals("1公里", text(settings, R.id.tvDistance));
		assertEquals("不限", text(settings, R.id.tvPrice));
		assertEquals("随便", text(settings, R.id.tvFirst));
		assertEquals("全部", text(settings, R.id.tvCuisine));
		assertEquals("无忌口", text(settings, R.id.tvTaboo));
		assertTrue(((ToggleButton) settings.findViewById(R.id.tglSound)).isChecked());
		settings.findViewById(R.id.tglSound).performClick();
		// Price item 5 is 200元以上; this choice and the sound toggle must survive a destroy and
		// reload.
		pick(settings, R.id.layoutPrice, 5);
		controller.pause().stop().destroy();

		LeheApplication.userPrefs = CommonUtils.loadSettings(app);
		settings = open().get();
		assertFalse(((ToggleButton) settings.findViewById(R.id.tglSound)).isChecked());
		assertEquals(settings.getString(R.string.settings_sound_off), text(settings, R.id.tvSound));
		assertEquals("200元以上", text(settings, R.id.tvPrice));
		assertEquals("全部", text(settings, R.id.tvCuisine));
	}

	@Test
	public void theWeiboRowBindsThroughTheBindScreenAndUnbindsAfterAConfirmation() throws Exception {
		ActivityController<SettingsActivity> controller = open();
		SettingsActivity settings = controller.get();
		// Before binding, the row shows the settings_unbind text; after binding it shows
		// settings_bind.
		assertEquals(settings.getString(R.string.settings_unbind), text(settings, R.id.tvBindWeibo));
		settings.findViewById(R.id.layoutBindWeibo).performClick();
		Intent opened = next(settings, BindWeiboActivity.class);
		assertEquals(ShareType.GENERAL, opened.getSerializableExtra("EXTRA_BIND_TYPE"));

		controller.pause().stop();
		BindWeiboActivity bind = Robolectric.buildActivity(BindWeiboActivity.class, opened).setup().get();
		WebView web = bind.findViewById(R.id.webView);
		// The uuid query parameter of the URL the bind page loads identifies this device. The
		// login request passes the same uuid to the backend's login endpoint.
		String uuid = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("uuid");
		HttpURLConnection login = (HttpURLConnection) new URL("http://localhost/bind/login?account=foodie&uuid=" + uuid).openConnection();
		assertEquals(200, login.getResponseCode());
		// Hands the login URL to the WebViewClient as if the page had loaded it; the bind screen
		// then finishes.
		shadowOf(web).getWebViewClient().onLoadResource(web, login.getURL().toString());
		assertTrue(bind.isFinishing());
		controller.restart().resume();
		assertEquals(settings.getString(R.string.settings_bind), text(settings, R.id.tvBindWeibo));
		// Once bound, a share of vendor v01 returns 1.
		assertEquals(1, weiboShareResult());

		settings.findViewById(R.id.layoutBindWeibo).performClick();
		AlertDialog confirm = dialog();
		assertEquals(settings.getString(R.string.bind_cancel_msg), shadowOf(confirm).getMessage());
		// Confirming the unbind dialog restores the row text and shows the bind_cancel toast; the
		// server then answers shares with -4.
		button(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals(settings.getString(R.string.settings_unbind), text(settings, R.id.tvBindWeibo));
		assertEquals(settings.getString(R.string.bind_cancel), ShadowToast.getTextOfLatestToast());
		Backend.waitFor(() -> weiboShareResult() == -4);
	}

	@Test
	public void theVersionRowToastsTheLatestOrOffersTheNewReleaseForDownload() {
		SettingsActivity settings = open().get();
		assertEquals("当前版本：1.0", text(settings, R.id.tvVersion));
		// With versionCode 12, the check toasts that the app is the latest; with 1, it offers
		// release 1.2.0 for download.
		LeheApplication.versionCode = 12;
		settings.findViewById(R.id.layoutVersion).performClick();
		assertEquals(settings.getString(R.string.update_toast_start), ShadowToast.getTextOfLatestToast());
		// checkingVersion stays true while the version request runs; waiting for it to clear makes
		// the final toast the check's answer.
		Backend.waitFor(() -> !settings.checkingVersion);
		assertEquals(settings.getString(R.string.update_toast_latest), ShadowToast.getTextOfLatestToast());

		LeheApplication.versionCode = 1;
		settings.findViewById(R.id.layoutVersion).performClick();
		// Waits for exactly one dialog, the download offer, and for the check to finish.
		Backend.waitFor(() -> ShadowDialog.getShownDialogs().size() == 1 && !settings.checkingVersion);
		AlertDialog offer = dialog();
		assertEquals(settings.getString(R.string.download, "1.2.0"), shadowOf(offer).getTitle());
		button(offer, DialogInterface.BUTTON_POSITIVE);
		// Accepting the offer starts DownloadService with the APK URL in DOWNLOAD_URL.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://localhost/apk/lehe-food-1.2.0.apk", download.getStringExtra("DOWNLOAD_URL"));
	}

	/**
	 * Opens settings directly, without the shake screen in front of it.
	 */
	private ActivityController<SettingsActivity> open() {
		return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup();
	}

	/** The next screen of that type the activity started, passing over others (the first-run guide). */
	static Intent next(Activity from, Class<? extends Activity> type) {
		// Idles the main looper first, so any screen start still posted to it is queued. Intents
		// of other types are taken off the queue and dropped. If no start of the asked type is
		// queued, getNextStartedActivity returns null and the loop ends in an exception.
		ShadowLooper.idleMainLooper();
		Intent intent;
		do {
			intent = shadowOf(from).getNextStartedActivity();
		} while (!intent.getComponent().getClassName().equals(type.getName()));
		return intent;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void button(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idles the main looper after the click, so the work the dialog's handler posts has run
		// before the test asserts.
		ShadowLooper.idleMainLooper();
	}

	private static void pick(SettingsActivity settings, int row, int item) {
		settings.findViewById(row).performClick();
		// Only the item is clicked; no button is pressed, and the row's value is read after this
		// click alone.
		dialog().getListView().performItemClick(null, item, item);
	}

	/**
	 * Checks each listed item in order, then confirms with the positive button; an item already
	 * checked is toggled off.
	 */
	private static void check(SettingsActivity settings, int row, int... items) {
		settings.findViewById(row).performClick();
		AlertDialog dialog = dialog();
		for (int item : items) {
			dialog.getListView().performItemClick(null, item, item);
		}
		button(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/** The filter pairs the shake screen sends with its shake request. */
	private Map<String, String> shakeParams(SearchParams prefs) {
		Map<String, String> sent = new HashMap<String, String>();
		// Builds the same name/value pairs as a shake request, passing null for both further
		// arguments; if a name repeats, the map keeps its last value.
		ArrayList<NameValuePair> params = prefs.buildParams(app, null, null);
		for (NameValuePair pair : params) {
			sent.put(pair.getName(), pair.getValue());
		}
		return sent;
	}

	/** What the server answers a Weibo share from this device: 1 shared, -4 not bound. */
	private int weiboShareResult() {
		try {
			String reply = ShakeApi.getInstance(app).shareVendor("v01");
			// The result code sits at data.result.result in the JSON reply.
			return new JSONObject(reply).getJSONObject("data").getJSONObject("result").getInt("result");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
