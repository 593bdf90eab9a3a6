/*
 * Mutable holder for the title, content and paid content of an article draft; fields start null
 * and accept any value, with no validation.
 */
package com.pelnetro.jihaipro.entity.news;

/**
 * 本地保存的文章草稿
 */
public class ArticleLocaleData {
    private String title;
    private String content;
    private String payContent;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPayContent(String payContent) {
        this.payContent = payContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPayContent() {
        return payContent;
    }
}
