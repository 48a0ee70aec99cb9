/*
 * Runnable that starts RookieActivity from the shake screen with an explicit intent.
 */
package com.beldavio.food.activities;

import android.content.Intent;

final class OpenRookieTask implements Runnable {
    private ShakeActivity shakeActivity;

    OpenRookieTask(ShakeActivity activity) {
        shakeActivity = activity;
    }

    @Override
    public final void run() {
        shakeActivity.startActivity(new Intent(shakeActivity, RookieActivity.class));
    }
}
