/*
 * On click, opens the recommend screen for the held ShakerInfo. This happens only when the
 * preferred location is valid; otherwise the user gets a search_no_location toast.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

final class ShakeHolidayClickListener implements View.OnClickListener {
    private ShakeActivity shakeActivity;
    private ShakerInfo shakeItem;

    ShakeHolidayClickListener(ShakeActivity activity, ShakerInfo shakerInfo) {
        shakeActivity = activity;
        shakeItem = shakerInfo;
    }

    @Override
    public final void onClick(View view) {
        if (LocationHelper.isInvalid(LocationHelper.getPreferredLocation()))
            CommonUtils.showShortToast(shakeActivity, R.string.search_no_location);
        else {
            // Shaking is turned off through the static flag before the next screen opens.
            ShakeActivity.shakeEnabled = false;
            Navigator.openRecommend(shakeActivity, shakeItem);
        }
    }
}
