/*
 * Opens the ask screen for the row's vendor when the chat button is clicked. keyword, category and
 * region are read from the adapter at click time, so they reflect the latest refresh rather than
 * the one the row was bound under.
 */
package com.beldavio.food.list.adapter;

import android.view.View;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.Navigator;

final class VendorShareClickListener implements View.OnClickListener {
    private FriendVendorAdapter adapter;
    private Vendor item;

    VendorShareClickListener(FriendVendorAdapter adapter, Vendor item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Navigator.openAsk(adapter.activity, item, adapter.keyword,
                adapter.category, adapter.region);
    }

}
