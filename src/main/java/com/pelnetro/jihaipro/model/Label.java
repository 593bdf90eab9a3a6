/*
 * Holds one string fixed at construction; null is accepted and returned as is.
 */
package com.pelnetro.jihaipro.model;

/**
 * 带文本的事件，如下载完成的安装包路径
 */
public class Label {
    private String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
