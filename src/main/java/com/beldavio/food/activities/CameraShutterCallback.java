package com.beldavio.food.activities;

import android.hardware.Camera;

final class CameraShutterCallback implements Camera.ShutterCallback {
    private CameraActivity activity;

    CameraShutterCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShutter() {
        // The work happens in CameraActivity's static handleShutter.
        CameraActivity.handleShutter(activity);
    }
}
