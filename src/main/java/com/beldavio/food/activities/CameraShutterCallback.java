package com.beldavio.food.activities;

import android.hardware.Camera;

final class CameraShutterCallback implements Camera.ShutterCallback {
    private CameraActivity activity;

    CameraShutterCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShutter() {
        // Nothing to do at the shutter: passing a shutter callback to takePicture is what makes
        // the camera play its shutter sound.
    }
}
