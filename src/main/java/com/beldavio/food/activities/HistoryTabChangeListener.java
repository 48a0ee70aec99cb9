/*
 * Keeps HistoryActivity's tab state in step with its pager. On each selection it saves the
 * previous tab id, maps pages 0, 1 and 2 to favourite, coupon and shake, then starts the tab
 * animation.
 */
package com.beldavio.food.activities;

import com.beldavio.food.views.PagerListener;
import com.beldavio.foods.R;

final class HistoryTabChangeListener implements PagerListener {
    private HistoryActivity activity;

    HistoryTabChangeListener(HistoryActivity act) {
        activity = act;
    }

    @Override
    public final void onPageSelected(int page) {
        activity.previousTabId = activity.checkedTabId;
        
        // Any other page number leaves checkedTabId unchanged, so previousTabId then equals it.
        if (page == 0)
            activity.checkedTabId = R.id.butnFavourite;
        else if (page == 1)
            activity.checkedTabId = R.id.butnCoupon;
        else if (page == 2)
            activity.checkedTabId = R.id.butnShake;

        activity.startClickAnim(false);
    }
}
