/*
 * Holds five values fixed by the constructor and exposed only through getters: a string tag, an
 * int code, two more strings and a long time. Nothing is checked, so null strings are kept as
 * given.
 */
package com.pelnetro.jihaipro.model;

/**
 * 比赛状态变化：比赛id(tag)、状态码、主队比分(title)、客队比分(content)、实际开赛时间
 */
public class TaskRecord {
    private String tag;
    private int code;
    private String title;
    private String content;
    private long time;

    public TaskRecord(String tag, int code, String title, String content, long time) {
        this.tag = tag;
        this.code = code;
        this.title = title;
        this.content = content;
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
