package com.pelnetro.jihaipro.binding;

/**
 * @类说明 ：加载状态
 */

public enum LoadState {
    /**
     * Reordering these constants changes their ordinal() values and compareTo order.
     */
    START_LOAD,//开始加载
    LOADING,//正在加载更多
    NO_MORE;//没有更多
}
