/*
 * Click handler that collapses its MagicButton on every click, without checking the expand or move
 * state.
 */
package com.beldavio.food.views;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    
    private MagicButton owner;
    
    ExpandClickListener(MagicButton magicButton){
        this.owner = magicButton;
    }
    
    @Override
    public final void onClick(View view) {
        this.owner.collapse();
    }

}
