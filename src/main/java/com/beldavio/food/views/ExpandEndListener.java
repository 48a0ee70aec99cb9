/*
 * Finishes one item's reveal: when the background copy's animation ends, it shows the real
 * sub-button and its label, hides the copy, and, for the last item, sets the menu to EXPAND.
 */
package com.beldavio.food.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

final class ExpandEndListener implements Animation.AnimationListener {
    
    private DotRevealRunnable owner;
    private Button button;
    private Animation animation;
    private Button hiddenButton;
    
    ExpandEndListener(DotRevealRunnable dotRevealRunnable, Button button, Animation animationSet, Button button2){
        this.owner = dotRevealRunnable;
        this.button = button;
        this.animation = animationSet;
        this.hiddenButton = button2;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        
        button.setVisibility(View.VISIBLE);
        owner.magicButton.subLabels.get(owner.index).setVisibility(View.VISIBLE);
        
        // Clearing fill-after stops the ended animation's final transform from staying on the
        // copy.
        this.animation.setFillAfter(false);
        hiddenButton.setVisibility(View.GONE);
        // Only the item at itemCount - 1 sets EXPAND; with 5 items that is index 4, so earlier
        // items leave the state unchanged.
        if (owner.index == owner.magicButton.itemCount - 1) {
            MagicButton.changeState(owner.magicButton, ExpandState.EXPAND);
        }    
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
