/*
 * A horizontal scroll view that calls its listener's onRetry whenever a scroll change leaves the
 * visible right edge at or past the end of the content.
 */
package com.beldavio.food.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.beldavio.food.callbacks.RetryListener;

public class LeheHorizontalScrollView extends HorizontalScrollView{
    private RetryListener scrollEndListener;

    public LeheHorizontalScrollView(Context context,AttributeSet attrs){
        super(context, attrs);
    }
    
    public final void setOnScrollEndListener(RetryListener listener){
        this.scrollEndListener = listener;
    }

    @Override
    protected void onScrollChanged(int offsetX,int offsetY,int oldOffsetX,int oldOffsetY){
        super.onScrollChanged(offsetX, offsetY, oldOffsetX, oldOffsetY);
        int scrollLength = getScrollX();
        int width = getWidth();
        int totalWidth = computeHorizontalScrollRange();
        // Fires on every scroll change while at the end, not just once: with range 2000 and width
        // 800, each change at scrollX 1200 or more calls it.
        if(scrollLength + width >= totalWidth && this.scrollEndListener != null){
            this.scrollEndListener.onRetry();
        }
    }
}
