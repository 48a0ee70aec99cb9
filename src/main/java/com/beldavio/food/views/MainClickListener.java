package com.beldavio.food.views;

import android.view.View;

import com.beldavio.food.utils.CommonUtils;

final class MainClickListener implements View.OnClickListener {
    
    private MagicButton owner;
    
    MainClickListener(MagicButton magicButton){
        this.owner = magicButton;
    }

    @Override
    public final void onClick(View view) {

        CommonUtils.logDebug("onclick");
        // This is set on every click, even when the click changes nothing.
        owner.locked = true;
        // Only the resting states act: EXPAND collapses and COLLECT expands through toggle. Clicks
        // during transitions do nothing.
        if (owner.moveState != MoveState.MOVING) {
            if (owner.state == ExpandState.EXPAND) {
                owner.collapse();
            } else if (owner.state == ExpandState.COLLECT) {
                MagicButton.toggle(owner);
            } 
        }
    }
    
}
