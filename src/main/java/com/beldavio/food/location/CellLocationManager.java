/*
 * Runs a cell-and-wifi scan cycle tracked by state: 0 when stopped, 1 after start, and 2 once a
 * cell update has been requested. start registers one receiver for wifi broadcasts, creates a
 * ScanHandler and calls requestCellUpdate. requestCellUpdate asks for a cell location and then
 * either starts a wifi scan or queues handler message 5 after eight seconds. WifiStateReceiver
 * acts on the broadcasts only while state is 2. stop unregisters the receiver and turns wifi back
 * off if it came on during the cycle.
 */
package com.beldavio.food.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.util.Log;

import com.beldavio.food.utils.CommonUtils;

public abstract class CellLocationManager {
  private static final String TAG = "CellLocationManager";

  public static int scanIntervalMs = 15000;
  private static boolean active = true;
  /**
   * One receiver is registered for two actions, and the single unregisterReceiver call in stop
   * removes both.
   */
  private final BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
  private Context context;
  CellMonitor cellMonitor;
  CellInfo cellInfo;
  WifiScanner wifiScanner;
  long lastScanTime;
  String tag = "";
  int accuracy;
  double latitude;
  double longitude;
  long fixTime;
  ScanHandler handler;
  boolean wifiPending;
  boolean wifiEnabling;
  boolean wifiWasEnabledByUs;
  int state;
  int[] signalLevels;
  int scanCount;

  public CellLocationManager(Context context, CellMonitor cellMonitor, WifiScanner wifiScanner, String tag) {
    this.context = context.getApplicationContext();
    this.cellMonitor = cellMonitor;
    this.wifiScanner = wifiScanner;
    this.tag = tag;
  }

  final void log(Object log) {
    String logStr = String.valueOf(log);
    CommonUtils.logDebug(tag, logStr);
  }

  public final int getAccuracy() {
    return accuracy;
  }

  public final double getLatitude() {
    return latitude;
  }

  public final double getLongitude() {
    return longitude;
  }

  public final long getFixTime() {
    return fixTime;
  }

  public abstract void onUpdate();

  public abstract void onReset();

  public final void requestCellUpdate() {
    // Acts only in state 1, so calls made while a scan is pending do nothing.
    if (state == 1) {
      CellLocation.requestLocationUpdate();
      state = 2;
      handler.sendEmptyMessage(1);
      if (wifiScanner.getWifiManager().isWifiEnabled()) {
        wifiScanner.getWifiManager().startScan();
        wifiEnabling = false;
      } else {
        // Stamped only when wifi is off; WifiStateReceiver measures the scan delay from this
        // value.
        lastScanTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(5, 8000L);
        log("CELL UPDATE");
      }
    }
  }

  public final void start() {
    if (state <= 0) {
      Log.i(TAG, "Starting...");
      context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
      context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
      handler = new ScanHandler(this);
      state = 1;
      wifiPending = false;
      wifiEnabling = false;
      wifiWasEnabledByUs = false;
      log("CELL LOCATION START ----- ");
      requestCellUpdate();
    }
  }

  public final void stop() {
    // The state guard keeps unregisterReceiver from running on a receiver that is not registered,
    // which would throw.
    if (state > 0) {
      context.unregisterReceiver(wifiReceiver);
      log("CELL LOCATION STOP");
      handler = null;
      state = 0;
      if (wifiWasEnabledByUs) {
        wifiWasEnabledByUs = false;
        wifiScanner.getWifiManager().setWifiEnabled(false);
      }
    }
  }
}
