package com.beldavio.food.location;

import android.os.CountDownTimer;

/**
 * One 30 s timeout (30000 ms), ticking every 1000 ms; the ticks do nothing.
 */
final class TimeoutTimer extends CountDownTimer {
    private LocationHelper locator;

    TimeoutTimer(LocationHelper locationHelper) {
        super(30000L, 1000L);
        this.locator = locationHelper;
    }

    public final void onFinish() {
        if (!locator.timerCancelled) {
            locator.stopListening();
            // Listening stops whenever the timer was not cancelled, but onCancel is skipped if
            // the locator itself was cancelled.
            if ((locator.callback != null) && !locator.cancelled) {
                locator.callback.onCancel();
            }
        }

    }

    public final void onTick(long millisUntilFinished) {
    }
}
