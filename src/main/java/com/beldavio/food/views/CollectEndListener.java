/*
 * Hides a sub-button when its collapse animation finishes; for position 0 it also returns the
 * MagicButton to COLLECT and reports the chosen item to the menu listener.
 */
package com.beldavio.food.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

/**
 * Runs after a collapse animation ends. Only the end for the button at position 0 changes the
 * menu state.
 */
final class CollectEndListener implements Animation.AnimationListener {

    private MagicButton owner;
    private Button button;
    private int position;
    private int chosenIndex;

    CollectEndListener(MagicButton magicButton, Button button, int position, int chosenIndex) {
        this.owner = magicButton;
        this.button = button;
        this.position = position;
        this.chosenIndex = chosenIndex;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        button.setVisibility(View.GONE);
        if (this.position == 0) {
            // The state is already COLLECT when the item click callback below runs.
            MagicButton.changeState(owner, ExpandState.COLLECT);
            // A negative chosenIndex means no item was picked, so a value such as -1 only
            // collapses the menu without a click callback.
            if (this.chosenIndex >= 0) {
                owner.menuListener.onMagicItemClick(owner.subButtons.get(this.chosenIndex));
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
