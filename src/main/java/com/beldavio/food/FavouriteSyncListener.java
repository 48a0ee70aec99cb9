/*
 * Replaces the in-memory vendor favourites with a freshly loaded list and saves that list under
 * the same key HistoryLoader reads at startup.
 */
package com.beldavio.food;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.storage.HistoryStore;
import com.beldavio.food.utils.CommonUtils;

import java.util.ArrayList;

final class FavouriteSyncListener extends ListenerAdapter {
    
	private HistoryLoader owner;
	                                                
	FavouriteSyncListener(HistoryLoader owner) {
		this.owner = owner;
	}
	      
	@Override
	public final void onItem(Object item) {
            
		ArrayList vendors = (ArrayList)item;                        
		
		// A null or empty result leaves both the current favourites and the saved copy untouched.
		if (vendors != null && vendors.size() > 0) {
		                
    		synchronized (LeheApplication.vendorFavourites) {
    			                    			    			
    			LeheApplication.vendorFavourites = vendors; 
    			 
    			HistoryStore store = null;
    			
				try {
					
					store = new HistoryStore(owner.application);
					
					store.saveList(LeheApplication.vendorFavourites, "vendor_favourite");
					CommonUtils.logDebug("SerializableUtils", "addVendorBatch vendor_favourite.size=" + LeheApplication.vendorFavourites.size());
					
				} catch (Exception e) {
					e.printStackTrace();
					
				} finally {
					
					// The store is still null when its constructor threw, so there is nothing to
					// close.
					if (store != null) {
						store.close();
					}
					
				}
				
    		}
    				
		}
		
	}
	
}
