/*
 * Handles the delete confirmation for one row of HistoryActivity. The activity's checked tab picks
 * the favourite, coupon or shake adapter and the VendorStore table to use. For favourites a
 * RemoveFavouriteTask is also started, with a DeleteCallback built on this listener.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.RemoveFavouriteTask;
import com.beldavio.food.utils.VendorStore;
import com.beldavio.foods.R;

final class HistoryDeleteClickListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;
    private int position;

    HistoryDeleteClickListener(HistoryActivity activity, int position) {
    	this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the dialog choice at index 0 deletes; any other which value returns with nothing
        // changed.
        if (which != 0) {
            return;
        }
        
        try {
        
        // In every tab the item is removed from the adapter first, then from the local store. Only
        // favourites are also removed through a RemoveFavouriteTask.
        if (activity.checkedTabId == R.id.butnFavourite) {
        	// The vendor is read before removeItem, because after removal this position holds the
        	// next row, or lies past the end.
        	Vendor vendor = activity.favouriteAdapter.getItem(position);
        	activity.favouriteAdapter.removeItem(position);
        	activity.favouriteAdapter.notifyDataSetChanged();
        	
            VendorStore.deleteVendor(activity, vendor, "vendor_favourite");
            RemoveFavouriteTask removeFavouriteTask = new RemoveFavouriteTask(activity, new DeleteCallback(this));
            // The server call gets the vendor id. The local row is already gone by then, so the
            // result is left to DeleteCallback.
            removeFavouriteTask.execute(vendor.getId());
        } else if (activity.checkedTabId == R.id.butnCoupon) {
        	Vendor vendor = activity.couponAdapter.getItem(position);
        	activity.couponAdapter.removeItem(position);
        	activity.couponAdapter.notifyDataSetChanged();
        
            VendorStore.deleteVendor(activity, vendor, "vendor_coupon");
        } else if (activity.checkedTabId == R.id.butnShake) {
        	Vendor vendor = activity.shakeAdapter.getItem(position);
        	activity.shakeAdapter.removeItem(position);
        	activity.shakeAdapter.notifyDataSetChanged();
            
            VendorStore.deleteVendor(activity, vendor, "vendor_shaked");
        }
        
        } catch (Exception e) {
        	// A failure, such as a position out of range, is only logged. Steps that already ran
        	// stay done.
        	e.printStackTrace();
        }
    }   
}
