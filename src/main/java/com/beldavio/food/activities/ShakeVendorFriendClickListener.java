package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Footprint;
import com.beldavio.food.utils.Navigator;

final class ShakeVendorFriendClickListener implements View.OnClickListener {
	
	private ShakeVendorActivity activity;
	
	private Footprint data;
	
	ShakeVendorFriendClickListener(ShakeVendorActivity activity, Footprint data) {
		this.activity = activity;
		this.data = data;
	}
	
	@Override
	public final void onClick(View view) {
		// Uses the Footprint given at construction; its friend uuid, name, phone and avatar go to
		// the friend screen.
		Navigator.openFriend(this.activity, data.friendUuid, data.name, data.phone, data.avatarUrl);
	}
	
}
