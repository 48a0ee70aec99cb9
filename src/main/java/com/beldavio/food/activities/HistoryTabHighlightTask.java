/*
 * Recolours the three history tabs so that the tab matching checkedTabId has black text and the
 * other two have white text.
 */
package com.beldavio.food.activities;

import com.beldavio.foods.R;

final class HistoryTabHighlightTask implements Runnable {
    private HistoryActivity historyActivity;

    HistoryTabHighlightTask(HistoryActivity activity) {
        historyActivity = activity;
    }

    @Override
    public final void run() {
        // Each branch sets all three colours, so the result does not depend on earlier colours.
        // For example, butnCoupon makes couponTab black and favouriteTab and shakeTab white. An id
        // matching none of the three leaves every colour unchanged.
        if (this.historyActivity.checkedTabId == R.id.butnFavourite) {
            this.historyActivity.favouriteTab.setTextColor(this.historyActivity.getResources().getColor(R.color.black));
            this.historyActivity.couponTab.setTextColor(this.historyActivity.getResources().getColor(
                    android.R.color.white));
            this.historyActivity.shakeTab.setTextColor(this.historyActivity.getResources().getColor(
                    android.R.color.white));
        } else if (this.historyActivity.checkedTabId == R.id.butnCoupon) {
            this.historyActivity.favouriteTab.setTextColor(this.historyActivity.getResources().getColor(
                    android.R.color.white));
            this.historyActivity.couponTab.setTextColor(this.historyActivity.getResources().getColor(R.color.black));
            this.historyActivity.shakeTab.setTextColor(this.historyActivity.getResources().getColor(
                    android.R.color.white));
        } else if (this.historyActivity.checkedTabId == R.id.butnShake) {
            this.historyActivity.favouriteTab.setTextColor(this.historyActivity.getResources().getColor(
                    android.R.color.white));
            this.historyActivity.couponTab.setTextColor(this.historyActivity.getResources().getColor(
                    android.R.color.white));
            this.historyActivity.shakeTab.setTextColor(this.historyActivity.getResources().getColor(R.color.black));
        }
    }
}
