package com.beldavio.food.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.beldavio.food.utils.CommonUtils;

/**
 * Follows the phone's serving cell through TelephonyManager. While listening, CellStateListener
 * re-reads the cell on every cell change and stores the latest signal strength here. cellInfo is
 * null when no cell can be read (no SIM, no permission, or a cell type other than GSM or CDMA).
 */
final class CellMonitor {
  private TelephonyManager telephonyManager;
  private PhoneStateListener listener;
  CellInfo cellInfo;
  int signalStrength;

  CellMonitor(Context context) {
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    listener = new CellStateListener(this);
  }

  /**
   * Starts or stops the cell and signal updates. Failures (e.g. a refused permission) are logged
   * and leave the monitor with what it read last.
   */
  final void listen(boolean on) {
    try {
      if (telephonyManager != null) {
        telephonyManager.listen(listener, on ? PhoneStateListener.LISTEN_CELL_LOCATION
            | PhoneStateListener.LISTEN_SIGNAL_STRENGTH : PhoneStateListener.LISTEN_NONE);
      }
    } catch (Exception e) {
      CommonUtils.logError("CellMonitor", e);
    }
  }

  /**
   * Reads the serving cell and the operator codes into a new cellInfo. The country code is the
   * first three digits of the network operator and the network code the rest, e.g. "46000" gives
   * 460 and 0. For CDMA the system id takes the network code's place and the network id the area's.
   */
  static void refreshCellLocation(CellMonitor monitor) {
    CellInfo info = null;
    try {
      CellLocation location = monitor.telephonyManager.getCellLocation();
      String operator = monitor.telephonyManager.getNetworkOperator();
      if (location instanceof GsmCellLocation) {
        GsmCellLocation gsm = (GsmCellLocation) location;
        info = new CellInfo();
        info.radioType = "gsm";
        info.cellId = gsm.getCid();
        info.locationAreaCode = gsm.getLac();
      } else if (location instanceof CdmaCellLocation) {
        CdmaCellLocation cdma = (CdmaCellLocation) location;
        info = new CellInfo();
        info.radioType = "cdma";
        info.cellId = cdma.getBaseStationId();
        info.locationAreaCode = cdma.getNetworkId();
        info.mobileNetworkCode = cdma.getSystemId();
      }
      if (info != null) {
        if (operator != null && operator.length() > 3) {
          info.mobileCountryCode = Integer.parseInt(operator.substring(0, 3));
          if (info.radioType.equals("gsm")) {
            info.mobileNetworkCode = Integer.parseInt(operator.substring(3));
          }
        }
        info.signalStrength = monitor.signalStrength;
      }
    } catch (Exception e) {
      CommonUtils.logError("CellMonitor", e);
    }
    monitor.cellInfo = info;
  }
}
