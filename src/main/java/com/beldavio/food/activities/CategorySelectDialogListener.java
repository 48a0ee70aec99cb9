/*
 * Dialog listener for picking a food category on the vendor screen. A tapped list item stores its
 * index in cuisineIndex and its value in categoryCode. It then shows the option's label as the
 * locked category and confirms with a toast. The dialog is closed in every case.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.model.FilterOption;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.SearchParams;
import com.beldavio.foods.R;

import java.util.ArrayList;

final class CategorySelectDialogListener implements DialogInterface.OnClickListener {
    private ShakeVendorActivity shakeVendorActivity;
    private ArrayList<FilterOption> categoryOptions;

    CategorySelectDialogListener(ShakeVendorActivity activity, ArrayList<FilterOption> list) {
        shakeVendorActivity = activity;
        categoryOptions = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dialog buttons report negative which values rather than list positions, so for them only
        // the dismiss below runs.
        if (which >= 0) {
            // which indexes categoryOptions. The chosen option's value goes into categoryCode, and
            // its label is shown as the locked category.
            shakeVendorActivity.cuisineIndex = which;
            shakeVendorActivity.categoryCode = SearchParams.getValueAt(categoryOptions, shakeVendorActivity.cuisineIndex);
            CommonUtils.logDebug("mCategoryCheckIndex=" + shakeVendorActivity.cuisineIndex);
            CommonUtils.logDebug("mCategoryCode=" + shakeVendorActivity.categoryCode);
            String label = categoryOptions.get(shakeVendorActivity.cuisineIndex).getLabel();
            shakeVendorActivity.showLockCategory(label);
            // The label fills the single argument of the lock_toast format string; for example, a
            // label Noodles is inserted into that text.
            CommonUtils.showShortToast(shakeVendorActivity, shakeVendorActivity.getString(R.string.lock_toast, new Object[] { label }));
        }
        // Dismissal runs for every click, whether a list item or a button.
        dialog.dismiss();
    }
}
