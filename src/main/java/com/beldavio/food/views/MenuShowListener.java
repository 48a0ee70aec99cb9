/*
 * When the home button's fly animation ends, shows the button, expands the MagicButton, drops the
 * fill-after transform and then sets the owner's click listener on the button.
 */
package com.beldavio.food.views;

import android.view.View;
import android.view.animation.Animation;

final class MenuShowListener implements Animation.AnimationListener {
    
    private AnimationStarter starter;
    private Animation animation;

    MenuShowListener(AnimationStarter animationStarter, Animation animation2){
        this.starter = animationStarter;
        this.animation = animation2;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        
        starter.owner.homeButton.setVisibility(View.VISIBLE);
        starter.owner.expand();
        // Clearing fill-after stops the ended animation's final transform from staying on the home
        // button.
        this.animation.setFillAfter(false);
        starter.owner.homeButton.setOnClickListener(starter.owner.clickListener);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
    
}
