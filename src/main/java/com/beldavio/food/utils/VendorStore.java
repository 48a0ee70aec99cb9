/*
 * Saves a vendor through HistoryStore under a kind string, or deletes it from the table of that
 * name. Saving also updates the matching in-memory list in LeheApplication, while deleting leaves
 * those lists as they are.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.storage.HistoryStore;

public final class VendorStore {
	public static void saveVendor(Context context, Vendor favourite, String favourites) {
		HistoryStore storage = null;
		try {
			storage = new HistoryStore(context);
			storage.save(favourite, favourites);
			// Kinds other than the three shown are stored but update no in-memory list.
			if (favourites.equals("vendor_favourite")) {
				LeheApplication.vendorFavourites.remove(favourite);
				// Removing an equal entry first and inserting at 0 moves a re-saved vendor to the
				// front instead of adding a second copy.
				LeheApplication.vendorFavourites.add(0, favourite);
				// Only saving a favourite counts toward the new favourite count.
				LeheApplication.incrementNewFavCount();
			} else if (favourites.equals("vendor_coupon")) {
				LeheApplication.couponHistory.remove(favourite);
				LeheApplication.couponHistory.add(0, favourite);
			} else if (favourites.equals("vendor_shaked")) {
				LeheApplication.shakeHistory.remove(favourite);
				LeheApplication.shakeHistory.add(0, favourite);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (storage != null)
				storage.close();
		}
	}

	public static void deleteVendor(Context context, Vendor favourite, String favourites) {
		HistoryStore storage = null;
		try {
			storage = new HistoryStore(context);
			SQLiteDatabase db = storage.getWritableDatabase();
			try {
				// Deletes every row whose id column equals the vendor's id.
				db.delete(favourites, "id=?",
						new String[] { favourite.getId() });
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (storage != null)
				storage.close();
		}
	}
}
