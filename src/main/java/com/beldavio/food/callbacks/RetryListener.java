/*
 * Single callback, onRetry, with no arguments and no result.
 */
package com.beldavio.food.callbacks;

/**
 * 重试接口
 *
 */
public interface RetryListener {

    void onRetry();
}
