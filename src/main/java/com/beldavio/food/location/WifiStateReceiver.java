/*
 * Handles wifi broadcasts for a CellLocationManager, but only while it waits on a scan in state 2.
 * A finished scan requeues handler message 5, and a WIFI_STATE_ENABLED broadcast while
 * wifiEnabling is set starts a scan.
 */
package com.beldavio.food.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {
  private CellLocationManager owner;

  WifiStateReceiver(CellLocationManager owner) {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (owner.state == 2) {
      if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
        owner.log("WIFI SCAN COMPLETE");
        // Drops any message 5 already queued, so only one stays pending.
        owner.handler.removeMessages(5);
        // A scan ending more than 4000 ms after lastScanTime waits another 4000 ms, while one
        // ending sooner sends at once. For example, a scan ending 6000 ms after the stamp gets the
        // delayed send.
        if (System.currentTimeMillis() - owner.lastScanTime > 4000L) {
          owner.handler.sendEmptyMessageDelayed(5, 4000L);
        } else {
          owner.handler.sendEmptyMessage(5);
        }
      } else if (owner.wifiEnabling && WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        // Scans once wifi is enabled, and records the change so that stop turns wifi back off.
        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
          owner.wifiScanner.getWifiManager().startScan();
          owner.wifiWasEnabledByUs = true;
          owner.wifiPending = false;
          owner.log("WIFI ENABLED");
        }
      }
    }
  }
}
