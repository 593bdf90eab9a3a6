/*
 * Mutable holder of an int and three strings, filled through setters after default construction.
 * Until a setter runs, type is 0 and the strings are null; no value is checked or derived.
 */
package com.pelnetro.jihaipro.model;

/**
 * 电台播放通知：类型、播放地址(title)、id(url)、图标(content)
 */
public class NotifyInfo {
    private int type;
    private String title;
    private String url;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
