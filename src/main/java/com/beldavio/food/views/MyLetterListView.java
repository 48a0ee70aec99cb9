/*
 * Draws a vertical strip of 27 index letters and reports the letter under the finger to a
 * LetterTouchListener as the touch moves. dispatchTouchEvent maps the touch's y to a letter slot,
 * records it in choose and redraws. onDraw highlights the chosen letter and, while a touch is
 * down, shades the background.
 */
package com.beldavio.food.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

public class MyLetterListView extends View {
    private String[] letters = {
        "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", 
        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", 
        "T", "U", "V", "W", "X", "Y", "Z"
    };
    /**
     * Index of the highlighted letter, or -1 when none.
     */
    private int choose;
    private Paint paint;
    private boolean showBg;
    private LetterTouchListener onTouchingLetterChangedListener;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        choose = -1;
        paint = new Paint();
        showBg = false;
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        choose = -1;
        paint = new Paint();
        showBg = false;
    }

    public final void setOnLetterTouchListener(
        LetterTouchListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    /**
     * Handles the touch itself without calling super and returns true for every event, so
     * onTouchEvent is not reached through it.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = choose;
        LetterTouchListener listener = onTouchingLetterChangedListener;
        int len = letters.length;
        // Slot is y / height × 27, truncated: with height 810, y = 100 gives 3.33, so slot 3, "C".
        int newChoose = (int) (y / (float) getHeight() * (float) len);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            showBg = true;
            // Only a move to a different in-range slot reports a letter, and choose updates only
            // when a listener is set, so repeated moves within one slot report once.
            if (oldChoose != newChoose && listener != null && newChoose >= 0
                    && newChoose < len) {
                listener.onLetterTouched(letters[newChoose]);
                choose = newChoose;
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            showBg = false;
            choose = -1;
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            if (oldChoose != newChoose && listener != null && newChoose >= 0
                    && newChoose < len) {
                listener.onLetterTouched(letters[newChoose]);
                choose = newChoose;
                invalidate();
            }
            break;
        }
        return true;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer slot height; each letter's baseline is the bottom of its slot, so 30-px slots
        // put "A" at y = 60.
        int singleHeight = height / letters.length;
        float fontSize = getContext().getResources().getDimension(R.dimen.letter_listview);
        CommonUtils.logDebug("fontsize="+fontSize);
        for (int i = 0; i < letters.length; i++) {
            paint.setTextSize(fontSize);
            paint.setAntiAlias(true);
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(Color.parseColor("#202020"));
            }
            float xPos = (float) (width / 2) - paint.measureText(letters[i]) / 2F;
            canvas.drawText(letters[i], xPos, (float) (singleHeight * i + singleHeight), paint);
            // The reset clears fake bold and colour, so only the chosen letter stays bold; size
            // and anti-aliasing are set again on each pass.
            paint.reset();
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
