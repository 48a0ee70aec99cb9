/*
 * Plays the shake animation on the fist view and reposts itself every 2 seconds, repeating until
 * it is removed from the handler.
 */
package com.beldavio.food.activities;

final class ShakeHintAnimationTask implements Runnable {
    private ShakeActivity shakeActivity;

    ShakeHintAnimationTask(ShakeActivity activity) {
        shakeActivity = activity;
    }

    @Override
    public final void run() {
        shakeActivity.fistView.startAnimation(shakeActivity.shakeAnimation);
        shakeActivity.handler.postDelayed(this, 2000L);
    }
}
