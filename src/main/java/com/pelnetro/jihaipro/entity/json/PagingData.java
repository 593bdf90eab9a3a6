/*
 * Holds paging counts read from a response's _meta object. Each int stays 0 when its key is
 * missing.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 分页信息（返回数据中的_meta）
 */
public class PagingData {
    private int totalCount;//总条数
    private int pageCount;//总页数
    private int currentPage;//当前页

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
