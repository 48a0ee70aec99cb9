/*
 * Phone-state listener that passes each cell-location change to CellMonitor.refreshCellLocation
 * and stores each signal-strength update on the monitor it was built with.
 */
package com.beldavio.food.location;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class CellStateListener extends PhoneStateListener {
  private CellMonitor monitor;

  CellStateListener(CellMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void onCellLocationChanged(CellLocation cellLocation) {
    CellMonitor.refreshCellLocation(monitor);
  }

  @Override
  public final void onSignalStrengthChanged(int signalStrength) {
    monitor.signalStrength = signalStrength;
  }
}
