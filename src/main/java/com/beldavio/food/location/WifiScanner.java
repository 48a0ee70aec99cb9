package com.beldavio.food.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.beldavio.food.utils.CommonUtils;

public final class WifiScanner {
  private WifiManager wifiManager;

  public WifiScanner(Context context) {
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  }

  /**
   * Returns an empty list when wifi is off or startScan is refused. Otherwise the connected access
   * point, if any, comes first, followed by the scan results that are not equal to it.
   * getScanResults returns what is already cached, not the scan just requested.
   */
  private List<WifiAccessPoint> collectScanResults() {
    ArrayList<WifiAccessPoint> results;
    if (!wifiManager.isWifiEnabled() || !wifiManager.startScan()) {
      results = new ArrayList<>();
    } else {
      WifiAccessPoint accessPoint = null;

      WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
      if (currentWifiInfo != null && currentWifiInfo.getBSSID() != null) {
        String macAddress = currentWifiInfo.getBSSID();
        int signalStrength = currentWifiInfo.getRssi();
        String name = currentWifiInfo.getSSID();
        accessPoint = new WifiAccessPoint(macAddress, signalStrength, name);
      }

      results = new ArrayList<>();
      if (accessPoint != null) {
        results.add(accessPoint);
      }

      for (ScanResult scanResult : wifiManager.getScanResults()) {
        WifiAccessPoint result = new WifiAccessPoint(scanResult);
        if (result.equals(accessPoint)) {
          // Already in list
        } else {
          results.add(result);
        }
      }
    }
    return results;
  }

  public final WifiManager getWifiManager() {
    return wifiManager;
  }

  /**
   * An exception ends the loop and is logged. The entries put so far are still returned.
   */
  public final JSONArray toJson() {
    JSONArray array = new JSONArray();
    try {
      for (WifiAccessPoint accessPoint : collectScanResults()) {
        array.put(accessPoint.toJson());
      }
    } catch (Exception e) {
      CommonUtils.logError("LocationService", e);
    }
    return array;
  }
}
