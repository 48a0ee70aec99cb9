/*
 * Static helpers shared by the app's screens: list header and footer views, turning a failure into
 * a user-facing message, dp/px conversion, toasts posted to the UI thread, a loading dialog,
 * debug-only logging, external storage, per-version first-run flags in SharedPreferences, settings
 * persistence through SettingsDatabase, and a device identifier. The one shared mutable state is
 * the static loadingDialog, which the two showLoadingDialog methods write and dismissLoadingDialog
 * reads, so a show must come before its dismiss. The should…/clear…/mark… methods work as
 * check-then-stamp: a check returns true until the matching method writes the current version
 * code.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.net.ErrorCodeException;
import com.beldavio.food.net.NetworkUnavailableException;
import com.beldavio.food.net.RequestException;
import com.beldavio.food.storage.SettingsDatabase;
import com.beldavio.food.task.CallbackAsyncTask;
import com.beldavio.foods.R;

import java.io.File;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public final class CommonUtils {

	/**
	 * Holds only the most recently shown dialog. A second show replaces the reference, so
	 * dismissLoadingDialog closes only the newest one.
	 */
	private static Dialog loadingDialog = null;

	/**
	 * Resolves the string resource, then delegates to the String overload.
	 */
	public static void addHeaderTitle(Context context, ListView listView,
			int title) {
		addHeaderTitle(context, listView, context.getString(title));
	}

	public static void addHeaderTitle(Context context, ListView listView,
			String title) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.com_list_title, null);
		TextView textView = (TextView) v.findViewById(R.id.tvPageTitle);
		textView.setText(title);
		listView.addHeaderView(v);
	}

	public static View addFooterView(Context context, ListView listView) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.footer_view, null);
		// Not selectable: a tap on the spacer reaches no item listener, which has no item for it.
		listView.addFooterView(v, null, false);
		return v;
	}

	@SuppressWarnings("rawtypes")
	public static String getErrorMessage(Context avtivity, Throwable e) {
		Throwable rootCause = e;
		// Follows getCause until it returns null, so a wrapped exception is judged by what it
		// wraps.
		while (rootCause.getCause() != null) {
			rootCause = rootCause.getCause();
		}
		if (rootCause instanceof ErrorCodeException) {
			int[] error_code = avtivity.getResources().getIntArray(
					R.array.error_code);
			String[] error_desc = avtivity.getResources().getStringArray(
					R.array.error_desc);
			int index = -1;
			for (int i = 0; i < error_code.length; i++) {
				if (((ErrorCodeException) rootCause).getErrorCode() == error_code[i]) {
					index = i;
					break;
				}
			}
			String msg;
			if (index != -1) {
				msg = error_desc[index];
			} else {
				msg = avtivity.getString(R.string.ApiException);
			}
			return msg;
		} else if (rootCause instanceof NetworkUnavailableException) {
			return avtivity.getString(R.string.NoSignalException);
		} else if (rootCause instanceof NoRouteToHostException) {
			return avtivity.getString(R.string.NoRouteToHostException);
		} else if (rootCause instanceof SocketTimeoutException) {
			return avtivity.getString(R.string.SocketTimeoutException);
		} else if (rootCause instanceof UnknownHostException) {
			return avtivity.getString(R.string.UnknownHostException);
		} else if (rootCause instanceof IOException) {
			return avtivity.getString(R.string.IOException);
		} else if (rootCause instanceof RequestException) {
			return avtivity.getString(R.string.HttpException);
		} else if (rootCause.getMessage() == null) {
			return avtivity.getString(R.string.OthersException);
		} else {
			return avtivity.getString(R.string.ServerException);
		}
	}

	/**
	 * 用","连接集合
	 */
	@SuppressWarnings("rawtypes")
	public static String joinSet(Set set) {
		// Joins the elements with commas. For {"a","b"}, the loop builds "a,b," and the substring
		// drops the last comma to give "a,b". A null or empty set returns "". An element that is
		// not a String throws a ClassCastException, which is caught; the text built so far is
		// returned with its trailing comma.
		String joinStr = "";
		try {
			if (set != null && set.size() > 0) {
				Iterator iterator = set.iterator();
				while (iterator.hasNext()) {
					joinStr += (String) iterator.next() + ",";
				}
				joinStr = joinStr.substring(0, joinStr.length() - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return joinStr;
	}

	/**
	 * 获取屏幕dpi
	 */
	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		// If the activity, window manager or display is missing, the metrics are returned as
		// constructed, without being filled in from the display.
		DisplayMetrics dm = new DisplayMetrics();
		try {
			if (activity != null && activity.getWindowManager() != null
					&& activity.getWindowManager().getDefaultDisplay() != null) {
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dm;
	}

	/**
	 * dp转px
	 */
	public static int dpToPx(Activity activity, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
		// example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		float scale = getDisplayMetrics(activity).density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * px转dp
	 */
	public static int pxToDp(Activity activity, float px) {
		float scale = getDisplayMetrics(activity).density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * 隐藏loading dialog
	 */
	public static void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏输入法
	 */
	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// If no view has focus, getCurrentFocus returns null. The resulting exception is
				// swallowed, so the call does nothing.
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 产生一个随机整数
	 */
	public static int randomInt(int maxValue) {
		// Math.random is in [0, 1), so a positive maxValue gives a value from 0 to maxValue - 1. A
		// maxValue of 0 always gives 0.
		return (int) (Math.random() * maxValue);
	}

	public static int randomValue(int iMax) {
		return randomInt(iMax);
	}

	public static void showShortToast(Activity activity, int resId) {
		try {
			showToastOnUi(activity, activity.getString(resId),
					Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showShortToast(Activity activity, String msg) {
		try {
			showToastOnUi(activity, msg, Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLongToast(Activity activity, int resId) {
		try {
			showToastOnUi(activity, activity.getString(resId), Toast.LENGTH_LONG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void showToastOnUi(Activity activity, final String msg,
			final int duration) {
		try {
			// Posting through runOnUiThread lets the toast helpers be called from background
			// threads as well as the UI thread.
			activity.runOnUiThread(new ToastRunnable(activity, msg, duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLoadingDialog(Context activity, int resId) {
		try {
			// The show and the key listener are wrapped in try/catch, so a failure (for example, a
			// context that cannot host a window) is only printed.
			loadingDialog = createLoadingDialog(activity, resId);
			loadingDialog.show();
			loadingDialog.setOnKeyListener(new ShakeBackKeyListener(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show a loading dialog
	 * 显示等待框，并设置监听事件
	 * 
	 * @param resId
	 *            the message to display
	 */
	public static void showLoadingDialogWithListener(Context activity,
			int resId, CallbackAsyncTask task) {
		try {
			loadingDialog = createLoadingDialog(activity, resId);
			loadingDialog.show();
			// Unlike showLoadingDialog, this ties the dialog's key handling to the given task
			// through TaskCancelKeyListener.
			loadingDialog.setOnKeyListener(new TaskCancelKeyListener(task));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 显示等待框并返回，失败时返回null
	 */
	public static Dialog showLoadingDialogAndReturn(Context context) {
		// Uses a local variable rather than the static field, so dismissLoadingDialog does not
		// close this dialog. The caller owns the returned dialog and must dismiss it.
		Dialog loadingDialog = null;
		try {
			loadingDialog = createLoadingDialog(context, R.string.loading);
			loadingDialog.show();
			loadingDialog.setOnKeyListener(new BackKeyDismissListener());
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog = null;
		}
		return loadingDialog;
	}

	private static Dialog createLoadingDialog(Context context, int resId) {
		// dialog layout
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_layout, null);

		// main dialog
		Dialog loadingDialog = new Dialog(context, R.style.TransparentDialog);
		TextView resTextView = (TextView) v.findViewById(R.id.tvText);
		resTextView.setText(resId);
		loadingDialog.setContentView(v);
		// Cancelable, so the back key and outside touches can close it unless a key listener
		// consumes the event first.
		loadingDialog.setCancelable(true);
		return loadingDialog;
	}

	/**
	 * 写日志调试
	 */
	public static void logDebug(CharSequence msg) {
		logDebug("LEHE_FOOD", msg);
	}

	/**
	 * 写入日志信息
	 */
	public static void logDebug(String tag, CharSequence msg) {
		// Logging happens only when LeheApplication.debuggable is set; null or empty messages are
		// dropped.
		if (LeheApplication.debuggable && !TextUtils.isEmpty(msg)) {
			Log.d(tag, msg.toString());
		}
	}

	/**
	 * 写错误日志
	 */
	public static void logErrorMessage(CharSequence msg) {
		if (LeheApplication.debuggable && !TextUtils.isEmpty(msg)) {
			Log.e("LEHE_FOOD", msg.toString());
		}
	}

	/**
	 * 显示错误
	 */
	public static void logError(String msg, Throwable e) {
		if (LeheApplication.debuggable && e != null) {
			// The first argument serves as the log tag, and the log message itself is empty.
			Log.e(msg, "", e);
		}
	}

	/**
	 * 写入日志错误
	 */
	public static void logError(Throwable e) {
		if (LeheApplication.debuggable && e != null) {
			Log.e("LEHE_FOOD", "", e);
		}
	}

	public static File getDownloadDir() {
		File homedir = Environment.getExternalStorageDirectory();
		String downloadPath = "download" + '/';
		File downloadFile = new File(homedir, downloadPath);
		if (!downloadFile.exists()) {
			downloadFile.mkdirs();
		}
		return downloadFile;
	}

	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		boolean mExternalStorageWriteable = false;
		// Only MEDIA_MOUNTED counts as mounted; a read-only mount returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			mExternalStorageWriteable = true;
		}
		return mExternalStorageWriteable;
	}

	public static boolean isDummyShareUrl(String url) {
		Uri uri = Uri.parse(url);
		// The scheme check is case-insensitive because the whole URL is lowercased, but the
		// DUMMY_SHARE suffix is matched against the path as given.
		return url.toLowerCase().startsWith("http://")
				&& uri.getPath().endsWith("DUMMY_SHARE");
	}

	public static boolean shouldShowRookieGuide(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"lehe_rookie", Context.MODE_PRIVATE);
		int versionCode = preferences.getInt("rookie_version_code", 0);
		// True when nothing is stored (0) or the app has been upgraded since the last stamp. For
		// example, a stored value of 5 with a current version of 6 gives true; after
		// clearRookieFlag stores 6, it gives false until the next upgrade.
		return versionCode == 0 || LeheApplication.versionCode > versionCode;
	}

	public static boolean shouldShowFastToast(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"lehe_rookie", Context.MODE_PRIVATE);
		int versionCode = preferences.getInt(
				"show_fasttoast_version_code", 0);
		return versionCode == 0 || LeheApplication.versionCode > versionCode;
	}

	public static void clearRookieFlag(Context context) {
		try {
			// Besides stamping the current version, this sets LeheApplication.showRookieGuide to
			// false.
			LeheApplication.showRookieGuide = false;
			SharedPreferences preferences = context.getSharedPreferences(
					"lehe_rookie", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt("rookie_version_code", LeheApplication.versionCode);
			edit.commit();
		} catch (Exception e) {
			logError(e);
		}
	}

	public static boolean shouldShowShakeTip(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"lehe_rookie", Context.MODE_PRIVATE);
		int versionCode = preferences.getInt("first_shake", 0);
		return versionCode == 0 || LeheApplication.versionCode > versionCode;
	}

	public static void markShakeTipShown(Context context) {
		try {
			// Besides stamping the current version, this sets LeheApplication.showShakeTip to
			// false.
			LeheApplication.showShakeTip = false;
			SharedPreferences preferences = context.getSharedPreferences(
					"lehe_rookie", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt("first_shake", LeheApplication.versionCode);
			edit.commit();
		} catch (Exception e) {
			logError(e);
		}
	}

	public static int getSavedVersionCode(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"lehe", Context.MODE_WORLD_READABLE);
		return pref.getInt("versioncode", 0);
	}

	public static void saveVersionCode(Context context, int versionCode) {
		SharedPreferences pref = context.getSharedPreferences(
				"lehe", Context.MODE_PRIVATE);
		pref.edit().putInt("versioncode", versionCode).commit();
	}

	/**
	 * 保存设置信息到数据库
	 */
	public static void saveSettings(Context activity) {
		SettingsDatabase database = new SettingsDatabase(activity);
		database.updateSettings(LeheApplication.userPrefs);
	}

	/**
	 * 加载设置信息
	 */
	public static SearchParams loadSettings(Context activity) {
		long STARTTIME = System.currentTimeMillis();
		SettingsDatabase database = new SettingsDatabase(activity);
		SearchParams prefs = database.loadSettings();
		// On first launch there is no row yet, so defaults are inserted and then read back. The
		// returned object is always the one loaded from the database.
		if (prefs == null) {
			// If it's the first time the app is opened, no settings are
			// available, so load the default ones.
			SearchParams defaultPrefs = new SearchParams();
			database.insertSettings(defaultPrefs);
			prefs = database.loadSettings();
		}
		long ENDTIME = System.currentTimeMillis();
		long TIMES = (ENDTIME - STARTTIME);
		CommonUtils.logDebug("loadSettings TIMES=" + TIMES);
		return prefs;
	}

	/**
	 * 获取UUID
	 */
	public static synchronized String getDeviceUuid(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null value into the text "null" rather than failing, so a
		// missing id still yields a UUID. The same three inputs always give the same UUID.
		String tmPhone = "" + manager.getDeviceId();
		String tmSerial = "" + manager.getSimSerialNumber();
		String androidId = ""
				+ android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The high half of the UUID comes from the Android id's hash. The low half combines the
		// device id's hash, shifted into the upper 32 bits, with the SIM serial's hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmPhone.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
}
