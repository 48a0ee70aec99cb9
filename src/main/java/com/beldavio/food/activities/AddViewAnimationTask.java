/*
 * Runnable that appends the given view to the vendor screen's vendorLayout and then starts a
 * FadeAnimations fade-in on it, so the view appears gradually.
 */
package com.beldavio.food.activities;

import android.view.View;
import android.view.animation.Animation;

import com.beldavio.food.utils.FadeAnimations;

final class AddViewAnimationTask implements Runnable {
    private ShakeVendorActivity shakeVendorActivity;
    private View view;

    AddViewAnimationTask(ShakeVendorActivity activity, View v) {
        shakeVendorActivity = activity;
        view = v;
    }

    @Override
    public final void run() {
        shakeVendorActivity.vendorLayout.addView(view);
        Animation animation = FadeAnimations.createFadeIn();
        view.startAnimation(animation);
    }
}
