/*
 * Opens the vendor screen through Navigator.openShakeVendor for the vendor bound to the clicked
 * row, using the adapter's activity at click time.
 */
package com.beldavio.food.list.adapter;

import android.view.View;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.Navigator;

final class VendorItemClickListener implements View.OnClickListener {
    private FriendVendorAdapter adapter;
    private Vendor item;

    VendorItemClickListener(FriendVendorAdapter adapter, Vendor item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Navigator.openShakeVendor(adapter.activity, item, 2, -1);
    }

}
