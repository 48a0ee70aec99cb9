/*
 * Starts the fly animation on the owner's home button and attaches a MenuShowListener, which
 * expands the menu once that animation ends.
 */
package com.beldavio.food.views;

import android.view.animation.Animation;

final class AnimationStarter implements Runnable {
    
    final MagicButton owner;
    
    AnimationStarter(MagicButton magicButton){
        this.owner = magicButton;
    }
    
    @Override
    public final void run() {
        
        Animation animation = MagicButton.createFlyAnimation(owner);
        owner.homeButton.startAnimation(animation);
        animation.setAnimationListener(new MenuShowListener(this, animation));
    }

}
