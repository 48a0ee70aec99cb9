/*
 * Reveals one item of a MagicButton menu. It picks the dot drawable for the friend and message
 * slots from unread counts, then spins and slides a background copy of the item to its offset.
 * When the 200 ms animation ends, ExpandEndListener shows the real button and its label and, for
 * the last item, marks the menu EXPAND.
 */
package com.beldavio.food.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.utils.interpolator.EaseInterpolator;
import com.beldavio.food.utils.interpolator.EaseType;
import com.beldavio.foods.R;

final class DotRevealRunnable implements Runnable {
    
    final MagicButton magicButton;
    /**
     * Position of this item in subButtons, subButtonBackgrounds and subLabels.
     */
    final int index;
    private int translateX;
    private int translateY;

    DotRevealRunnable(MagicButton magicButton, int index, int translateX, int translateY){
        this.magicButton = magicButton;
        this.index = index;
        this.translateX = translateX;
        this.translateY = translateY;
    }
    
    @Override
    public final void run() {

        try {
            // button is the background copy that moves; button2 is the real sub-button that
            // ExpandEndListener shows, hiding the copy, when the motion ends.
            Button button =  magicButton.subButtonBackgrounds.get(index);
            Button button2 = magicButton.subButtons.get(index);

            // Slots 2 and 4 get the colored dot when their unread count is above zero and the
            // plain dot otherwise; both buttons get the same drawable so copy and real button
            // match.
            if(index == 2){
                if(LeheApplication.getUnreadFriend() > 0){
                    button.setBackgroundResource(R.drawable.magic_dot_friend_color);
                    button2.setBackgroundResource(R.drawable.magic_dot_friend_color);
                }else{
                    button.setBackgroundResource(R.drawable.magic_dot_friend);
                    button2.setBackgroundResource(R.drawable.magic_dot_friend);
                }
                 
            }
            
            if(index == 4){
                if(LeheApplication.getUnreadNotice() > 0){
                    button.setBackgroundResource(R.drawable.magic_dot_mes_color);
                    button2.setBackgroundResource(R.drawable.magic_dot_mes_color);
                }else{
                    button.setBackgroundResource(R.drawable.magic_dot_mes);
                    button2.setBackgroundResource(R.drawable.magic_dot_mes);
                }
                
            }
            
            TranslateAnimation translateAnimation = new TranslateAnimation(0, translateX, 0, translateY);
            RotateAnimation toRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // false lets each child keep its own interpolator, so only the slide eases out while
            // the rotation keeps its default.
            AnimationSet animationSet = new AnimationSet(false);
            
            animationSet.addAnimation(toRotation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(200);
            // Fill-after holds the copy at its offset until the end listener clears it and hides
            // the copy.
            animationSet.setFillAfter(true);
            
            translateAnimation.setInterpolator(new EaseInterpolator(EaseType.OUT));
            button.setVisibility(View.VISIBLE);
            animationSet.setAnimationListener(new ExpandEndListener(this, button2, animationSet, button));
            button.startAnimation(animationSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
