/*
 * Loads saved history into LeheApplication's static fields at startup and then starts two load
 * tasks. run reads the favourites, coupon, shake and shake-friend lists and the invited-contacts
 * map, each with its own HistoryStore opened and closed inside its own try. A failed read is
 * printed and the remaining reads still run. Afterwards it sorts the favourites and starts
 * LoadFavouritesTask, whose FavouriteSyncListener replaces and saves them. LoadShakeUserTask
 * starts only when no valid phone is stored.
 */
package com.beldavio.food;

import android.text.TextUtils;

import com.beldavio.food.task.LoadShakeUserTask;
import com.beldavio.food.task.LoadFavouritesTask;
import com.beldavio.food.storage.HistoryStore;
import com.beldavio.food.utils.PhoneUtils;
import com.beldavio.food.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

final class HistoryLoader implements Runnable {
	
	/**
	 * Package-private so FavouriteSyncListener can reach the application when it saves the
	 * refreshed list.
	 */
	final LeheApplication application;

	HistoryLoader(LeheApplication application) {
		this.application = application;
	}

	@Override
	public final void run() {
		
		long startRead = System.currentTimeMillis();

		HistoryStore store = null;
			
		try {

			store = new HistoryStore(application);
				
			// If loadList throws, this assignment is skipped and the field keeps its earlier
			// value, which starts as an empty list.
			LeheApplication.vendorFavourites = store.loadList("vendor_favourite");
			// A null result becomes an empty list, so the size() call below and the later sort do
			// not fail on it.
			if (LeheApplication.vendorFavourites == null) {
				LeheApplication.vendorFavourites = new ArrayList();
			}
			CommonUtils.logDebug("SerializableUtils", "read FAVOURITE_HISTORY.size=" + LeheApplication.vendorFavourites.size());

		} catch (Exception e1) {
			e1.printStackTrace();
		}  finally {
			
			if (store != null) {
				store.close();
			}
			
		}

		// Reset before reuse, so that if the next constructor throws, the finally block sees null
		// and does not close the already closed store again.
		store = null;
		
		try {
			
			store = new HistoryStore(application);
			
			LeheApplication.couponHistory = store.loadList("vendor_coupon");
			if (LeheApplication.couponHistory == null) {
				LeheApplication.couponHistory = new ArrayList();
			}
			CommonUtils.logDebug("SerializableUtils", "read COUPON_HISTORY.size=" + LeheApplication.couponHistory.size());
			
        } catch (Exception e1) {
			e1.printStackTrace();
		}   finally {
			
			if (store != null) {
				store.close();
			}
			
		}
		
		store = null;
		
		try {
			
			store = new HistoryStore(application);
			
			LeheApplication.shakeHistory = store.loadList("vendor_shaked");
			if (LeheApplication.shakeHistory == null) {
				LeheApplication.shakeHistory = new ArrayList();
			}
			CommonUtils.logDebug("SerializableUtils", "read SHAKE_HISTORY.size=" + LeheApplication.shakeHistory.size());
    
        } catch (Exception e1) {
			e1.printStackTrace();
		}  finally {
			
			if (store != null) {
				store.close();
			}
			
		}
		
		store = null;
		
		try {
			
			store = new HistoryStore(application);
			
			LeheApplication.contactsInvited = store.loadContactsInvited();
			CommonUtils.logDebug("SerializableUtils", "read CONTACTS_INVITED_HISTORY.size=" + LeheApplication.contactsInvited.size());
	
	    } catch (Exception e1) {
			e1.printStackTrace();
		}  finally {
			
			if (store != null) {
				store.close();
			}
			
		}
		
		store = null;
		
		try {
			
			store = new HistoryStore(application);
			
			LeheApplication.shakeFriends = store.loadShakeFriends();
			if (LeheApplication.shakeFriends == null) {
				LeheApplication.shakeFriends = new ArrayList();
			}
			CommonUtils.logDebug("SerializableUtils", "read SHAKE_FRIENDS.size=" + LeheApplication.shakeFriends.size());

        } catch (Exception e1) {
			e1.printStackTrace();
		}  finally {
			
			if (store != null) {
				store.close();
			}
			
		}
		
		// The sort runs outside any try, so elements that are not mutually comparable throw a
		// ClassCastException that escapes run.
		Collections.sort(LeheApplication.vendorFavourites);
		
		CommonUtils.logDebug("readHistory TIMES=" + (System.currentTimeMillis() - startRead));

		// Starts after every local read, so the listener's replacement is not overwritten by the
		// saved copy loaded above.
		new LoadFavouritesTask(application, new FavouriteSyncListener(this)).execute();
				
		String envTel = LeheApplication.userPrefs.getPhone();
		// For example, an empty stored phone starts the task, whose ShakeUserListener writes the
		// fetched phone back into userPrefs.
		if (TextUtils.isEmpty(envTel) || ! PhoneUtils.isValid(envTel)) {
			
			new LoadShakeUserTask(application, new ShakeUserListener(application)).execute();
			
		}

	}

}
