/*
 * Opens one of five main screens through Navigator, chosen by the current item's own index (1 to
 * 5), but only when the item is non-null and its index differs from the requested one. Other
 * indexes open nothing, and any failure is printed and swallowed.
 */
package com.beldavio.food.utils;

import android.app.Activity;

import com.beldavio.food.model.MagicItem;

public final class ActivityNavigator {
	public static void navigate(Activity activity, MagicItem currentActivity, int index){
		if(currentActivity != null && currentActivity.getIndex() != index){
			CommonUtils.logDebug("index:" + currentActivity.getIndex());
			CommonUtils.logDebug("activityIndex:" + index);
			
			if(currentActivity != null){
				try {
					if(currentActivity.getIndex() == 1)
						Navigator.openRecommendList(activity);
					else if(currentActivity.getIndex() == 2)
						Navigator.openContacts(activity);
					else if(currentActivity.getIndex() == 3)
						Navigator.openHistory(activity);
					else if(currentActivity.getIndex() == 4)
						Navigator.openNotice(activity);
					else if(currentActivity.getIndex() == 5)
						Navigator.openSearch(activity);
				} catch(Exception e){
					e.printStackTrace();
				}
			}
			
			// An index of 0 or below leaves the calling activity running.
			if(index > 0){
				try{
					activity.finish();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
