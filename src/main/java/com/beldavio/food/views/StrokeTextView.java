/*
 * Draws outlined text by rendering twice: a thick black fill-and-stroke pass, then a white pass
 * with zero stroke width on top. Stroke width is given in dp and converted to pixels, and views
 * tagged "MeasureWidth" size themselves from the stroked text. Touches while RecommendActivity is
 * in its Min state dim the background and record the pressed view.
 */
package com.beldavio.food.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.beldavio.food.activities.RecommendActivity;
import com.beldavio.food.activities.ImageScaleType;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

/**
 * A text view with stroke around the border
 */
public class StrokeTextView extends TextView {

    /**
     * Holds the view touched down on while the scale state is Min; cleared on ACTION_UP or
     * ACTION_CANCEL. Only one view is tracked at a time because the field is static.
     */
    public static StrokeTextView pressedView;
    /**
     * Pixels; 6 is only a starting value, since every constructor replaces it with 6 dp converted
     * by CommonUtils.
     */
    private int strokeWidth = 6;

    public StrokeTextView(Context context) {
        super(context);
        initStrokeWidth();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStrokeWidth();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStrokeWidth();
    }

    private void initStrokeWidth() {
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        strokeWidth = CommonUtils.dpToPx((Activity) getContext(), 6.0F);
    }

    /**
     * Switches the outline to 3 dp; nothing here calls invalidate, so the change shows on the next
     * draw.
     */
    public final void setThinStroke() {
        strokeWidth = CommonUtils.dpToPx((Activity) getContext(), 3.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        TextPaint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The black pass comes first so the white pass drawn over it leaves only the outer edge of
        // the stroke visible.
        setTextColor(getResources().getColor(R.color.black));
        super.onDraw(canvas);

        paint.setStrokeWidth(0);
        setTextColor(getResources().getColor(android.R.color.white));
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only views tagged "MeasureWidth" get the custom size; others measure as a normal
        // TextView.
        if (!"MeasureWidth".equals(getTag())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        TextPaint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setTextColor(getResources().getColor(R.color.black));

        // Width is the stroked text's measured length, truncated, plus 10 px; a measure of 90.6 px
        // gives 100.
        int measureWidth = (int) paint.measureText(getText().toString()) + 10;

        Paint paint2 = getPaint();
        paint2.setStrokeWidth(strokeWidth);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        Paint.FontMetrics fm = paint2.getFontMetrics();

        // Height spans top to descent, rounded up, plus 2 px; top -20.3 and descent 5.1 give
        // ceil(25.4) + 2 = 28.
        int measureHeight = (int) Math.ceil(fm.descent - fm.top) + 2;

        // The parent's measure specs are not consulted here, so the size can exceed the space
        // offered.
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Lowers the background alpha while the view is pressed
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The pressed alpha of 220 is shown only while RecommendActivity.state is Min. ACTION_UP
        // or ACTION_CANCEL restores full opacity of 255.
        if (RecommendActivity.state == ImageScaleType.Min) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getBackground() != null) {
                    getBackground().setAlpha(220);
                }
                pressedView = this;

            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (getBackground() != null) {
                    getBackground().setAlpha(255);
                }
                pressedView = null;
            }
        }

        return super.onTouchEvent(event);
    }
}
