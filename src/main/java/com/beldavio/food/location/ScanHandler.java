package com.beldavio.food.location;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one update cycle of its CellLocationManager. Message 1 (from requestCellUpdate) starts
 * following the serving cell and reads it into cellInfo; message 5 (once the wifi scan has
 * reported, or after the wait for it) reads the access points from WifiScanner and ends the cycle.
 * A cell/wifi locator service that would turn these readings into a position is not part of the app
 * and none is named, so the cycle only gathers them and always ends with onReset(), which falls back
 * to the GPS and network fixes. It never reports a position of its own.
 */
final class ScanHandler extends Handler {
  private CellLocationManager owner;

  ScanHandler(CellLocationManager owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Messages still queued when the manager stops (state 0) or after its cycle ended are dropped.
    if (owner.state != 2) {
      return;
    }
    switch (msg.what) {
      case 1:
        owner.cellMonitor.listen(true);
        CellMonitor.refreshCellLocation(owner.cellMonitor);
        owner.cellInfo = owner.cellMonitor.cellInfo;
        // A scan that never reports still ends the cycle, after the same 8000 ms that
        // requestCellUpdate waits when wifi is off.
        if (!hasMessages(5)) {
          sendEmptyMessageDelayed(5, 8000L);
        }
        break;
      case 5:
        owner.cellMonitor.listen(false);
        owner.cellInfo = owner.cellMonitor.cellInfo;
        JSONObject request = new JSONObject();
        try {
          JSONArray cells = new JSONArray();
          if (owner.cellInfo != null) {
            cells.put(owner.cellInfo.toJson());
          }
          request.put("cell_towers", cells);
          request.put("wifi_towers", owner.wifiScanner.toJson());
        } catch (Exception e) {
          owner.log(e);
        }
        owner.log("CELL UPDATE DONE " + request);
        // Back to started and idle before onReset, whose callback may stop the manager.
        owner.state = 1;
        owner.onReset();
        break;
    }
  }
}
