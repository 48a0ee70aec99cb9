/*
 * Callback that delivers an Android Location with an int result, or a cancellation.
 */
package com.beldavio.food.callbacks;

import android.location.Location;

public interface LocationCallback {

    void onLocationUpdate(Location location, int result);
    void onCancel();
}
