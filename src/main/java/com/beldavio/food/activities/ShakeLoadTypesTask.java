/*
 * Runnable that passes the shake activity and the shaker item's types to CommonTypeCache.loadTypes
 * when it runs. Nothing is loaded at construction.
 */
package com.beldavio.food.activities;

import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.utils.CommonTypeCache;

final class ShakeLoadTypesTask implements Runnable {
    private ShakeActivity shakeActivity;
    /**
     * getTypes is called only inside run, so the types are read when the task executes.
     */
    private ShakerInfo shakeItem;

    ShakeLoadTypesTask(ShakeActivity activity, ShakerInfo shakerInfo) {
        shakeActivity = activity;
        shakeItem = shakerInfo;
    }

    @Override
    public final void run() {
        // Loads the shake item's types through CommonTypeCache on the shake activity.
        CommonTypeCache.loadTypes(shakeActivity, shakeItem.getTypes());
    }
}
