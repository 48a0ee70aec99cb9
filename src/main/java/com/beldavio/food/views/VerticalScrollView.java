/*
 * Scroll view that stops intercepting touches once a gesture has moved more horizontally than
 * vertically, and copies its scroll position onto a linked scroll view when one is set.
 */
package com.beldavio.food.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    private float lastX, lastY;
    private float totalDy, totalDx;

    private ScrollView linkedScrollView;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Totals restart on each touch down, so only the current gesture is compared.
                totalDy = totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float currX = ev.getX();
                float currY = ev.getY();
                // Distances sum absolute steps, so back-and-forth motion counts fully; moving 5 px
                // right then 5 px left totals 10.
                totalDx += Math.abs(currX - lastX);
                totalDy += Math.abs(currY - lastY);
                lastX = currX;
                lastY = currY;

                // Returning false leaves the events to child views while the path is mostly
                // horizontal; ties fall through to normal ScrollView interception.
                if (totalDx > totalDy)
                    return false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (linkedScrollView != null) {
            linkedScrollView.scrollTo(l, t);
        }
    }
}
