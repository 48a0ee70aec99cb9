/*
 * Hosts a home button that fans a ring of menu buttons out along an arc and folds them back.
 * onFinishInflate finds the views in the inflated layout. The first expand measures baseLayout,
 * computes the arc and adds a background button at the centre, a menu button at its arc point and
 * a label beneath it for each item; later expands reuse these views. expand spins the home button
 * and posts one DotRevealRunnable per item with staggered delays. selectItem, reached from a
 * menu-button click or collapse, animates the items back with CollectEndListener, while setState
 * ties buttonLayout's clickability to the EXPAND state.
 */
package com.beldavio.food.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.beldavio.food.callbacks.MagicItemClickListener;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.model.ResourceUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

import java.util.ArrayList;
import java.util.List;

public class MagicButton extends RelativeLayout implements View.OnClickListener {
    Activity activity;
    /**
     * Degrees between neighbouring items: angleRange / (itemCount - 1), which is 160 / 5 = 32.
     */
    private double angleStep;
    private AbsoluteLayout baseLayout;
    private View buttonLayout;
    private int buttonMargin;
    /**
     * Arc centre in baseLayout pixels, set on the first expand; the background buttons are placed
     * here.
     */
    private int centerX;
    private int centerY;
    View.OnClickListener clickListener;
    private boolean fixedBackground = false;
    View homeButton;
    private boolean initialized = false;
    /**
     * Pixels the fly animation moves right: centerX - buttonMargin - 1.
     */
    int translateX;
    boolean locked = false;
    private int radius;
    private double angleRange = 160D;
    private boolean maskEnabled = false;
    private View maskLayout;
    MagicItemClickListener menuListener;
    /**
     * Label text per item, read as menuTitles[i]; itemCount must not exceed its length.
     */
    private String menuTitles[] = {
        "\u9996\u9875", "\u63A8\u8350", "\u996D\u53CB", "\u996D\u5939", "\u4FE1\u606F",
        "\u641C\u7D22"
    };
    int itemCount = 6;
    List<Button> subButtonBackgrounds;
    List<Button> subButtons;
    List<View> subLabels;
    private int layoutHeight;
    private int layoutWidth;
    /**
     * Set to EXPANDING by expand and to COLLECTING by selectItem; any other state comes in through
     * changeState.
     */
    public ExpandState state;
    /**
     * Milliseconds between item reveals; the home button's spin lasts stepDelay × itemCount = 240
     * ms.
     */
    private int stepDelay;
    MoveState moveState;
    boolean pendingCollapse;
    private int selectedIndex;

    public MagicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = ExpandState.COLLECT;
        stepDelay = 40;
        moveState = MoveState.DONE;
        pendingCollapse = false;
        selectedIndex = -99;
        init(context);
    }

    public MagicButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        state = ExpandState.COLLECT;
        stepDelay = 40;
        moveState = MoveState.DONE;
        pendingCollapse = false;
        selectedIndex = -99;
        init(context);
    }

    // spins while moving horizontally by translateX
    static Animation createFlyAnimation(MagicButton button) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, button.translateX, 0.0F, 0.0F);
        // Pivots on the view's centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F,
            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Rotation and translation run together for 600 ms, and fill-after keeps the view at its
        // end position.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(600L);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    /**
     * Makes one full turn about the view's centre, anticlockwise when the angle is negative,
     * lasting speed ms; the view returns to its original angle afterwards.
     */
    private static Animation createRotation(boolean clockWise, int speed) {
        float angle = 360F;
        if (!clockWise)
            angle = -360F;
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, angle,
            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(speed);
        rotateAnimation.setFillAfter(false);
        return rotateAnimation;
    }

    /**
     * Collapses the fan: the button whose index equals chosenIndex grows and fades, the others
     * shrink; collapse passes -1, and state turns COLLECTING before the animations end.
     */
    private void selectItem(int chosenIndex) {
        try {
            AnimationSet animationSet;
            Animation rotation = createRotation(false,
                stepDelay * itemCount);
            this.homeButton.startAnimation(rotation);
            // Walks the buttons from last to first. Once the index drops below 0, the state is set
            // and the method returns, so with no buttons built it only switches the state.
            for (int i = -1 + this.subButtons.size();; i--) {
                if (i < 0) {
                    setState(ExpandState.COLLECTING);
                    if (this.maskEnabled)
                        this.maskLayout.setVisibility(GONE);
                    return;
                }
                Button button = subButtons.get(i);
                if (((MagicItem) button.getTag()).getIndex() == chosenIndex) {
                    // Scaling to 3× from the top-left corner would push the centre out by one
                    // width and height; translating by minus those amounts keeps the grown button
                    // centred.
                    int j = 0 - button.getWidth();
                    int k = 0 - button.getHeight();
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 3F,
                        1.0F, 3F);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.3F);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                        0.0F, j, 0.0F, k);
                    animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setDuration(300L);
                } else {
                    // Shrinking to 0 from the corner would pull the centre there; moving by half
                    // the size makes the button shrink into its own centre.
                    int j = button.getWidth() / 2;
                    int k = button.getHeight() / 2;
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F,
                        0.0F, 1.0F, 0.0F);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                        0.0F, j, 0.0F, k);
                    animationSet = new AnimationSet(true);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setDuration(300L);
                }
                // Labels vanish at once rather than animating.
                this.subLabels.get(i).setVisibility(GONE);
                animationSet
                    .setAnimationListener(new CollectEndListener(this, button, i,
                        chosenIndex));
                button.startAnimation(animationSet);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must be an Activity, since it is cast for runOnUiThread and used to create the item
     * views.
     */
    private void init(Context context) {
        subButtons = new ArrayList<>();
        subButtonBackgrounds = new ArrayList<>();
        subLabels = new ArrayList<>();
        if (context != null)
            activity = (Activity) context;
    }

    /**
     * Package-level entry for other classes to change the state through setState.
     */
    static void changeState(MagicButton button, ExpandState expandState) {
        button.setState(expandState);
    }

    /**
     * Only in EXPAND can buttonLayout be tapped, routing to ExpandClickListener. Every other state
     * removes that listener and, with the mask on, clears the mask drawable that expand put on
     * buttonLayout. buttonLayout is left untouched until onFinishInflate has found baseLayout.
     */
    private void setState(ExpandState expandState) {
        state = expandState;
        if (state == ExpandState.EXPAND) {
            if (baseLayout != null) {
                buttonLayout.setClickable(true);
                buttonLayout.setOnClickListener(new ExpandClickListener(this));
            }
        } else if (baseLayout != null) {
            buttonLayout.setOnClickListener(null);
            buttonLayout.setClickable(false);
            if (maskEnabled)
                buttonLayout.setBackgroundDrawable(null);
        }
    }

    private void hideSubButtons() {
        try {
            for (Button button : subButtons)
                button.setVisibility(GONE);
            for (Button background : subButtonBackgrounds)
                background.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands unless a collapse is pending; then the home button is disabled and
     * AnimationStarter runs on the UI thread.
     */
    static void toggle(MagicButton button) {
        if (!button.pendingCollapse) {
            button.expand();
        } else {
            // Clearing the home button's listener makes further taps do nothing until a listener
            // is set again.
            button.homeButton.setOnClickListener(null);
            button.homeButton.setClickable(false);
            button.activity.runOnUiThread(new AnimationStarter(button));
        }
    }

    /**
     * -1 matches no item index, so every button shrinks.
     */
    public final void collapse() {
        selectItem(-1);
    }

    public final void setMenuListener(MagicItemClickListener ml) {
        menuListener = ml;
    }

    /**
     * Must run after onFinishInflate and after baseLayout has been laid out, because its size
     * positions the arc.
     */
    public final void expand() {
        try {
            setState(ExpandState.EXPANDING);

            if (!initialized) {
                try {

                    layoutHeight = baseLayout.getHeight();
                    layoutWidth = baseLayout.getWidth();
                    // gap
                    int dotCompensate = CommonUtils.dpToPx(activity, 22.0F);
                    buttonMargin = CommonUtils.dpToPx(activity, 20.0F);
                    // distance
                    radius = CommonUtils.dpToPx(activity, 100.0F);
                    // Works out to layoutWidth / 2 - dotCompensate, up to integer rounding: with
                    // width 1080, a 150-px home button and 66-px compensation, 540 - 75 + 9 = 474.
                    centerX = layoutWidth / 2 - homeButton.getWidth() / 2
                            + (homeButton.getWidth() / 2 - dotCompensate);
                    int offsetY = layoutHeight - buttonMargin
                            - homeButton.getHeight();
                    centerY = homeButton.getWidth() / 2 - dotCompensate + offsetY;
                    angleStep = angleRange / (itemCount - 1);
                    translateX = centerX - buttonMargin - 1;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                int i = 0;
                try {
                    for (; i < itemCount; i++) {
                        // Item i sits at 160 - 32i plus 10 degrees, from 170 down to 10, on a
                        // circle of radius px; y is negated because screen y grows downward. With
                        // radius 300, item 0 gets offsetX (int)(300 × cos 170°) = -295 and offsetY
                        // -(int)(300 × sin 170°) = -52.
                        double angle = angleRange - i * angleStep;
                        int offsetX = (int) (radius * Math.cos(Math.PI
                                * (10D + angle) / 180D));//x轴
                        int offsetY = 0 - (int) (radius * Math.sin(Math.PI
                                * (10D + angle) / 180D));//y轴
                        int targetX = centerX + offsetX;
                        int targetY = centerY + offsetY;
                        String name = menuTitles[i];
                        int resId = ResourceUtils.getMagicBackgroundRes(activity,
                                i);

                        // The background is placed at the arc centre and starts hidden.
                        Button background = new Button(activity);
                        background.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, centerX, centerY));
                        background.setBackgroundResource(resId);
                        // hide button
                        background.setVisibility(GONE);
                        baseLayout.addView(background);
                        subButtonBackgrounds.add(background);

                        AbsoluteLayout.LayoutParams menuLayoutParam = new AbsoluteLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, targetX, targetY);

                        Button button2 = new Button(activity);
                        button2.setLayoutParams(menuLayoutParam);
                        button2.setBackgroundResource(resId);
                        button2.setOnClickListener(this);
                        // onClick and selectItem read the item index back from this tag.
                        button2.setTag(new MagicItem(i, offsetX, offsetY, targetX,
                                targetY));
                        button2.setVisibility(GONE);
                        baseLayout.addView(button2);
                        subButtons.add(button2);

                        // The dot bitmap is decoded only to size the label: its width becomes the
                        // label width, and the label sits the bitmap's height minus 5 px below the
                        // button's top.
                        Bitmap bitmap = BitmapFactory.decodeResource(
                                activity.getResources(),
                                R.drawable.magic_dot_setting);
                        // adjust position
                        AbsoluteLayout.LayoutParams textLayoutParam = new AbsoluteLayout.LayoutParams(
                                bitmap.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
                                targetX, bitmap
                                        .getHeight()
                                        + targetY - 5);

                        StrokeTextView textView = new StrokeTextView(
                                activity);
                        textView.setThinStroke();
                        textView.setLayoutParams(textLayoutParam);
                        textView.setText(name);
                        textView.setTextSize(12.0F);
                        textView.setGravity(Gravity.CENTER);
                        textView.setVisibility(GONE);
                        baseLayout.addView(textView);
                        subLabels.add(textView);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Views are built once; later expands reuse them.
                this.initialized = true;
            }
            // Every button and background starts hidden on each expand.
            hideSubButtons();
            this.pendingCollapse = false;
            if (maskEnabled) {
                buttonLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_magic_mask));
                maskLayout.setVisibility(VISIBLE);
            }
            Animation animation = createRotation(true, stepDelay * itemCount);
            homeButton.startAnimation(animation);
            // Offsets are recomputed as above, and item i's reveal is posted 40 × i ms later (0 to
            // 200 ms) on a Handler bound to the calling thread's looper.
            for (int i = 0; i < itemCount; i++) {
                double angle = angleRange - i * angleStep;
                int offsetX = (int) (radius * Math.cos(Math.PI
                        * (10D + angle) / 180D));//x轴
                int offsetY = 0 - (int) (radius * Math.sin(Math.PI
                        * (10D + angle) / 180D));//y轴
                new Handler().postDelayed(new DotRevealRunnable(this, i,
                        offsetX, offsetY), stepDelay * i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void enableMask() {
        maskEnabled = true;
    }

    /**
     * Taps count only in EXPAND, so presses during either animation are ignored; the tag's index
     * picks the item to grow.
     */
    public void onClick(View v) {
        if (state == ExpandState.EXPAND) {
            MagicItem magicitem = (MagicItem) v.getTag();
            selectItem(magicitem.getIndex());
        }
    }

    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * expand and setState rely on these views, so the layout must contain baseLayout as an
     * AbsoluteLayout, plus homeButton and buttonLayout; home-button taps go to MainClickListener.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        baseLayout = (AbsoluteLayout) findViewById(R.id.baseLayout);
        homeButton = findViewById(R.id.homeButton);
        buttonLayout = findViewById(R.id.buttonLayout);
        maskLayout = findViewById(R.id.maskLayout);
        clickListener = new MainClickListener(this);
        homeButton.setOnClickListener(clickListener);
    }
}
