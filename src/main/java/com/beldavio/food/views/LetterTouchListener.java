package com.beldavio.food.views;

/**
 * Told by MyLetterListView which letter the finger is on.
 */
public interface LetterTouchListener {
    public void onLetterTouched(String letter);
}
