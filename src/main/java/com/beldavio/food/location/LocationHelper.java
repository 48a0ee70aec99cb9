/*
 * Gathers a device location from a cell/wifi locator, the network provider and GPS at once; its
 * static location fields and per-source done flags are shared by every instance. startListening
 * resets the flags, restarts the timeout timer, replaces the cell locator and registers both
 * LocationManager listeners, and stopListening removes all three. The package-level static helpers
 * set an instance's cancelled, timedOut and timerCancelled flags, or clear preferSelected. Readers
 * get a fix through getPreferredLocation.
 */
package com.beldavio.food.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CountDownTimer;

import com.beldavio.food.model.GeoPoint2;
import com.beldavio.food.callbacks.LocationCallback;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.DateUtil;

public final class LocationHelper {
    static String TAG = "LocationHelper";
    /**
     * Each starts as a Location with provider "initial" and coordinates 0, 0, which isInvalid
     * reports as invalid until a real fix replaces it.
     */
    public static Location gpsLocation = new Location("initial");
    public static Location networkLocation = new Location("initial");
    public static Location googleLocation = new Location("initial");

    public static boolean gpsDone = false;
    public static boolean networkDone = false;
    public static boolean googleDone = false;

    public static Location selectedLocation = new Location("initial");
    public static Location bestLocation = new Location("initial");

    public static int SOURCE_NETWORK = 0;
    public static int SOURCE_GOOGLE = 1;
    public static int SOURCE_GPS = 2;
    public static int STATE_FAILED = 3;
    /**
     * A location the user marked on the map (LocationActivity); it never comes from a listener.
     */
    public static int SOURCE_MARKED = 4;

    /**
     * Cleared by selectBestLocation; getPreferredLocation also requires selectedLocation to be
     * valid before it returns it.
     */
    public static boolean preferSelected = false;
    public static String lastMessage = "";

    CellLocationManager cellLocator;
    private LocationListener gpsListener;
    private LocationListener networkListener;
    private LocationManager locationManager;
    boolean cancelled;
    LocationCallback callback;

    /**
     * Both providers get the same request: updates at least 1000 ms apart and after at least 10 m
     * of movement.
     */
    private final float minDistance = 10f;
    private final long minTime = 1000;

    private Context context = null;
    /**
     * Made once per helper; each startListening restarts it and cancelTimeout stops it.
     */
    CountDownTimer timeoutTimer;
    boolean timerCancelled = false;
    boolean timedOut = false;

    public LocationHelper(Context context) {
        // Listeners are built once and reused, so stopListening removes the same objects that
        // startListening registered.
        gpsListener = new GpsLocationListener(this);
        networkListener = new NetworkLocationListener(this);
        this.context = context;
        timeoutTimer = new TimeoutTimer(this);
    }

    /**
     * Straight-line metres from bestLocation, truncated to int, so 1234.9 m gives 1234. Returns 0
     * when bestLocation is invalid, the point is null or anything throws, so 0 cannot be told
     * apart from a failure.
     */
    public static int distanceTo(GeoPoint2 location) {
        int distance = 0;
        try {
            Location current = bestLocation;
            if (isInvalid(current) || location == null) {
                return distance;
            }
            Location temp = new Location("temp");
            temp.setLatitude(location.getLatitude());
            temp.setLongitude(location.getLongitude());
            distance = (int) current.distanceTo(temp);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logError(e);
        }
        return distance;
    }

    public static Location getPreferredLocation() {
        Location result;
        if (preferSelected && !isInvalid(selectedLocation)) {
            result = selectedLocation;
        } else {
            result = bestLocation;
        }
        return result;
    }

    /**
     * Null, or a latitude or longitude of exactly 0 or 1000, counts as invalid. 1000 lies outside
     * any real coordinate and 0 matches a fresh Location, so a fix exactly on the equator or the
     * prime meridian is rejected too.
     */
    public static boolean isInvalid(Location location) {
        boolean invalid = false;
        if (location == null) {
            invalid = true;
            return invalid;
        }
        if (location.getLatitude() == 0d || location.getLatitude() == 1000d
                || location.getLongitude() == 0D || location.getLongitude() == 1000D) {
            invalid = true;
        }
        return invalid;
    }

    public static Location getBestLocation() {
        return bestLocation;
    }

    /**
     * Joins the provider, the coordinates and DateUtil's time text with spaces; a null location
     * gives "NULL".
     */
    public static String describe(Location location) {
        StringBuffer buffer;
        String result;
        if (location == null) {
            result = "NULL";
        } else {
            buffer = new StringBuffer();
            buffer.append(location.getProvider()).append(" ")
                    .append(formatCoords(location)).append(" ")
                    .append(DateUtil.formatDateTime(location.getTime()));
            result = buffer.toString();
        }
        return result;

    }

    /**
     * Six decimals each, so latitude 1.5 and longitude -2.25 give "1.500000 -2.250000".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    public static String formatCoords(Location location) {
        String result;
        if (location == null) {
            result = "NULL";
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(String.format("%1$.6f", Double.valueOf(location.getLatitude())))
                    .append(" ").append(String.format("%1$.6f", Double.valueOf(location.getLongitude())));
            result = buffer.toString();
        }
        return result;
    }

    static void cancelTimeout(LocationHelper helper) {
        if (helper.timeoutTimer != null) {
            helper.timerCancelled = true;
            helper.timeoutTimer.cancel();
        }
    }

    static boolean setCancelled(LocationHelper helper) {
        helper.cancelled = true;
        return true;
    }

    /**
     * A listener's fix is about to be handed to the callback: from now on the best location, not
     * an earlier marked one, is the preferred location.
     */
    static void selectBestLocation(LocationHelper helper) {
        preferSelected = false;
    }

    /**
     * Set when the cell/wifi cycle ends without any fix; after that the GPS and network listeners
     * hand their fixes to the callback directly.
     */
    static boolean setTimedOut(LocationHelper helper) {
        helper.timedOut = true;
        return true;
    }

    public final void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * getProvider returns null on a device without the network provider, and the check stops there
     * before calling isProviderEnabled.
     */
    public final boolean isNetworkAvailable() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.getProvider(LocationManager.NETWORK_PROVIDER) != null
                && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public final void startListening() {
        CommonUtils.logDebug(TAG, "mLocationHelper.startListener()");
        // Cleared first so that a run restarted after a cancel or a timeout starts fresh.
        this.cancelled = false;
        this.timedOut = false;
        try {
            if (timeoutTimer != null) {
                CommonUtils.logDebug(TAG, "start CountDown Timer");
                // Cancelling first removes any countdown still pending from an earlier run, so a
                // single countdown runs.
                timeoutTimer.cancel();
                timeoutTimer.start();
                this.timerCancelled = false;
            }
            CommonUtils.logDebug(TAG, "start GOOGLE Listener...");
            googleDone = false;
            // Each run gets a new monitor and scanner for the new locator.
            CellMonitor monitor = new CellMonitor(context);
            WifiScanner scanner = new WifiScanner(context);
            // stopListening stops only the latest cellLocator, so a previous one is stopped here.
            if (cellLocator != null) {
                cellLocator.stop();
            }
            cellLocator = new GoogleLocationListener(this, context, monitor, scanner, TAG);
            // CellLocationManager.start registers the wifi receiver and requests the first cell
            // update.
            cellLocator.start();
            CommonUtils.logDebug(TAG, "start NETWORK Listener...");
            networkDone = false;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A phone without the network provider would throw here and never get the GPS listener.
            if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, networkListener);
            }

            CommonUtils.logDebug(TAG, "start GPS Listener...");
            gpsDone = false;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // GPS is requested without a provider check. A failure here, such as a missing
            // provider or location permission, is logged by the catch and leaves the network and
            // cell registrations in place.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, gpsListener);

        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logError(getClass().getSimpleName(), e);
        }
    }

    /**
     * Every step is guarded on null, so a call made before startListening only logs. The timeout
     * timer is not touched here.
     */
    public final void stopListening() {
        CommonUtils.logDebug(TAG,
                "mLocationHelper.removeListener()");
        if (this.networkListener != null && locationManager != null) {
            locationManager.removeUpdates(networkListener);
            CommonUtils.logDebug(TAG, " removeUpdates mNetworkListener");
        }

        if (this.gpsListener != null && locationManager != null) {
            locationManager.removeUpdates(gpsListener);
            CommonUtils.logDebug(TAG, " removeUpdates mGpsListener");
        }

        if (this.cellLocator != null) {
            // A locator that is already stopped ignores this call, because stop checks its state
            // first.
            cellLocator.stop();
            CommonUtils.logDebug(TAG, " removeUpdates mGoogleLocationManager");
        }
    }
}
