/*
 * Sizes itself and its first child as a square whose side comes from the width spec, and lets that
 * child fill it.
 */
package com.beldavio.food.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SquareView extends ViewGroup{
    public SquareView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    protected void onLayout(boolean changed,
        int l, int t, int r, int b){
        // Needs at least one child; only the first is laid out.
        View child = getChildAt(0);
        child.layout(0, 0, r-l, b-t);
    }

    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        View child = getChildAt(0);
        // The child is measured with the width spec on both axes, then again at exactly the
        // resolved side: a 300-px child under an AT_MOST 500 spec gives a 300 × 300 square.
        child.measure(widthMeasureSpec, widthMeasureSpec);
        int resolvedSize = resolveSize(child.getMeasuredWidth(),widthMeasureSpec);
        int squareSpec = MeasureSpec.makeMeasureSpec(resolvedSize, MeasureSpec.EXACTLY);
        child.measure(squareSpec,squareSpec);
        setMeasuredDimension(resolvedSize,resolvedSize);
    }
}
