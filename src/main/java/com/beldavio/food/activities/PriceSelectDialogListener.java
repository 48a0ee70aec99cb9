/*
 * Dialog listener for picking a price range on the vendor screen. A tapped list item stores its
 * index in priceIndex and its value in priceCode. It then shows the option's label as the locked
 * price through applyLockPrice and confirms with a toast. The dialog is closed in every case.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.model.FilterOption;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.SearchParams;
import com.beldavio.foods.R;

import java.util.ArrayList;

final class PriceSelectDialogListener implements DialogInterface.OnClickListener {
    private ShakeVendorActivity shakeVendorActivity;
    private ArrayList<FilterOption> priceOptions;

    PriceSelectDialogListener(ShakeVendorActivity activity, ArrayList<FilterOption> list) {
        shakeVendorActivity = activity;
        priceOptions = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dialog buttons report negative which values rather than list positions, so for them only
        // the dismiss below runs.
        if (which >= 0) {
            // which indexes priceOptions. The chosen option's value goes into priceCode, and its
            // label is shown as the locked price.
            shakeVendorActivity.priceIndex = which;
            shakeVendorActivity.priceCode = SearchParams.getValueAt(priceOptions, shakeVendorActivity.priceIndex);
            CommonUtils.logDebug("mPriceCheckIndex=" + shakeVendorActivity.priceIndex);
            CommonUtils.logDebug("mPriceCode=" + shakeVendorActivity.priceCode);
            String label = priceOptions.get(shakeVendorActivity.priceIndex).getLabel();
            ShakeVendorActivity.applyLockPrice(shakeVendorActivity, label);
            // The label fills the single argument of the lock_toast format string.
            CommonUtils.showShortToast(shakeVendorActivity, shakeVendorActivity.getString(R.string.lock_toast, label));
        }
        // Dismissal runs for every click, whether a list item or a button.
        dialog.dismiss();
    }
}
