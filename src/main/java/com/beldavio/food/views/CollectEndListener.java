package com.beldavio.food.views;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

/**
 * Runs after a collapse animation ends. The type must be 0 for the menu state to change.
 */
final class CollectEndListener implements Animation.AnimationListener {

    private MagicButton owner;
    private Button button;
    private int type;
    private int index;

    CollectEndListener(MagicButton magicButton, Button button, int type, int index) {
        this.owner = magicButton;
        this.button = button;
        this.type = type;
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        button.setVisibility(View.GONE);
        if (this.type == 0) {
            MagicButton.changeState(owner, ExpandState.COLLECT);
            // A negative index means a collapse without a selection. Otherwise the chosen
            // sub-button's click is delivered only after the collapse has finished.
            if (this.index >= 0) {
                owner.menuListener.onMagicItemClick(owner.subButtons.get(this.index));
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
