/*
 * Receives the shake-user result requested by HistoryLoader and stores its phone in userPrefs when
 * that phone is non-empty.
 */
package com.beldavio.food;

import android.text.TextUtils;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.ShakeUser;
import com.beldavio.food.utils.CommonUtils;

final class ShakeUserListener extends ListenerAdapter {
    
	private LeheApplication owner;
	                                                
	ShakeUserListener(LeheApplication owner) {
		this.owner = owner;
	}
	      
	@Override
	public final void onItem(Object item) {
		// A null item is ignored. A non-null item that is not a ShakeUser throws a
		// ClassCastException.
		if (null != item) {
					            
			ShakeUser shakeUser = (ShakeUser)item;
			if (! TextUtils.isEmpty(shakeUser.phone)) {
				
				LeheApplication.userPrefs.setPhone(shakeUser.phone);
			    CommonUtils.logDebug("shakeUser" + shakeUser.phone + " " + shakeUser.name);
	
			}
		}
	}
	
}
