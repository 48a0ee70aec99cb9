/*
 * Holds app-wide state in static fields and fills it when the process starts. onCreate installs
 * the crash handler, loads settings into userPrefs and reads the version, debug flag, device id
 * and phone number. It then posts a HistoryLoader, which fills the history lists and the
 * invited-contacts map from storage. Other classes read and replace these static fields directly,
 * so every caller shares them.
 */
package com.beldavio.food;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.service.ServiceManager;
import com.beldavio.food.utils.CommonTypeCache;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.CoordinateUtils;
import com.beldavio.food.utils.CrashHandler;
import com.beldavio.food.utils.SearchParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LeheApplication extends Application {

	public static String userAgent = "adr";
	public static String currentCity = "";
	/**
	 * Appended to the external storage root by getPhotoDir.
	 */
	public static String photoDirName = "/lehe_yy_s/photo/";

	public static LeheApplication instance;

	public static int versionCode = 0;
	public static String versionName = "";

	public static boolean debuggable = false;
	public static boolean showShakeTip = true;
	
	public static SearchParams userPrefs = null;

	public static boolean showRookieGuide = true;
	private static boolean showFastToast = true;
	
	public static String deviceId;

	/**
	 * Each holds the empty list created here until HistoryLoader replaces it with the stored copy.
	 * FavouriteSyncListener may later replace vendorFavourites again.
	 */
	public static ArrayList vendorFavourites = new ArrayList();
	public static ArrayList couponHistory = new ArrayList();
	public static ArrayList shakeHistory = new ArrayList();
	public static ArrayList shakeFriends = new ArrayList();
	
	public static HashMap   contactsInvited = new HashMap();
	
	public static Set callIds = new HashSet();
	public static Set mapIds = new HashSet();
	public static Set mealIds = new HashSet();

	public boolean initialized = false;

	public static RouteMode routeMode = RouteMode.DRIVING;

	private static Context                appContext;

	public   BMapManager                  mapManager = null;    //百度地图加载管理器
	public   String                       mapApiKey = "YOUR_BAIDU_MAP_API_KEY";    //百度地图api授权key
	/**
	 * Starts true. MapGeneralListener clears it on one permission state, and nothing here sets it
	 * back.
	 */
	public   boolean                      permissionGranted = true;

	public static String phoneNumber = "";
	public static String flashMode = "";
	public static String imageLocalUrl = "";
	public static String avatarUrl = "";
	
	private static int unreadNotice = 0;
	private static int unreadFriend = 0;

	public static void setUnreadNotice(int count) { unreadNotice = count; }
	public static void setUnreadFriend(int count) { unreadFriend = count; }
	
	public static int getUnreadNotice() { return unreadNotice; }
	public static int getUnreadFriend() { return unreadFriend; }

	/**
	 * Needs userPrefs, which onCreate sets. Called before that, it throws NullPointerException.
	 * The count is kept in the newFavCount setting.
	 */
	public static void incrementNewFavCount() {
		int count = userPrefs.getNewFavCount();
		count++;
		userPrefs.setNewFavCount(count);
	}

	/**
	 * Creates the directories on the first call, then returns the absolute path of the same File.
	 */
	public static String getPhotoDir() {
		File photoDirectory = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
				+ photoDirName);
		if (!photoDirectory.exists()) {
			photoDirectory.mkdirs();
		}
		return photoDirectory.getAbsolutePath();
	}

	public static GeoPoint getCurrentGeoPoint() {
		// The (int) cast truncates toward zero, so a latitude of 31.2345678 becomes 31234567
		// microdegrees.
		Location location = LocationHelper.getBestLocation();
		// GeoPoint takes coordinates in microdegrees
		GeoPoint geoPoint = LocationHelper.isInvalid(location) ? null : new GeoPoint((int)(location.getLatitude() * 1E6),
				(int)(location.getLongitude() * 1E6));

		// geoPoint is null when the last location is invalid, and that null is passed to toBaiduPoint
		// as is.
		return CoordinateUtils.toBaiduPoint(geoPoint);
	}

	private CrashHandler crashHandler;

	@Override
	public void onCreate() {

		long startCreate = System.currentTimeMillis();

		this.initialized = false;
		instance = this;

		this.crashHandler = new CrashHandler(this);
		// Installed before super.onCreate and the rest of startup, so exceptions that go uncaught
		// later in startup already reach this handler.
		Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);
		
		super.onCreate();

		try {

			// Set first because incrementNewFavCount, ShakeUserListener and HistoryLoader all read
			// userPrefs.
			appContext = this;
			userPrefs = CommonUtils.loadSettings(this);

			CommonTypeCache.loadTypes(this, "first_initial");

			// A NameNotFoundException from any of these lookups jumps to the catch and skips every
			// step below it, including the scheduling of HistoryLoader.
			LeheApplication.versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			LeheApplication.versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			
			LeheApplication.showRookieGuide = CommonUtils.shouldShowRookieGuide(this);
			LeheApplication.showFastToast = CommonUtils.shouldShowFastToast(this);
			LeheApplication.showShakeTip = CommonUtils.shouldShowShakeTip(this);

			// A non-zero result of masking with FLAG_DEBUGGABLE marks a debuggable build.
			LeheApplication.debuggable = (0 != (this.getPackageManager().getPackageInfo(LeheApplication.this.getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
			
			LeheApplication.deviceId = CommonUtils.getDeviceUuid(this);

			phoneNumber = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			CommonUtils.logDebug("PHONE_NUM=" + phoneNumber);

			// The Handler is bound to the thread running onCreate, so HistoryLoader runs on that
			// thread about 3 ms later and only after onCreate has returned.
			new Handler().postDelayed(new HistoryLoader(this), 3L);

		} catch (PackageManager.NameNotFoundException e) {
			CommonUtils.logError(e);
		}

		CommonUtils.logDebug("LeheApplication onCreate TIMES=" + (System.currentTimeMillis() - startCreate));
	}

	/**
	 * Any exception is printed and swallowed. If CommonUtils.saveSettings throws, the service manager is
	 * never started.
	 */
	public final void initServices() {

		try {
			CommonUtils.saveSettings(this);

			ServiceManager.getInstance(this).start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		// The null check and the reset release the map manager only once, even if termination is
		// reached again.
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onTerminate();
	}

	public static String getErrorLogPath() {
		// Unlike getPhotoDir, this does not create the directory.
		return Environment.getExternalStorageDirectory().getAbsoluteFile() + "/lehe_yy_s/error.log";
	}

}
