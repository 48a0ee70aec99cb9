/*
 * Starts a capture on CameraActivity when the clicked view is screenshot_btn; any other view only
 * produces the debug log lines.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class ShotClickListener implements View.OnClickListener {
    private CameraActivity cameraActivity;

    ShotClickListener(CameraActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        CommonUtils.logDebug("ShotOnClickListener");
        CommonUtils.logDebug("v.getId()" + view.getId());
        CommonUtils.logDebug("R.id.screenfile_btn=2131427349");
        if (view.getId() == R.id.screenshot_btn)
            this.cameraActivity.capture();
    }
}
