/*
 * Serializable enum that tells a list load whether to refresh everything or append more.
 */
package com.beldavio.food.callbacks;

import java.io.Serializable;

public enum  LoadType implements Serializable {

    /**
     * 刷新全部数据
     */
    REFRESH,
    /**
     * 加载更多数据
     */
    LOADMORE
}
