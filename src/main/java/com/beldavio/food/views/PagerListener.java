package com.beldavio.food.views;

/**
 * Told by HorizontalPager which page it has settled on.
 */
public interface PagerListener {
    void onPageSelected(int page);
}
