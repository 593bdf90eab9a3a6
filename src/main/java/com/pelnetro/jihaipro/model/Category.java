/*
 * Holds an int, two strings and another int, all set once by the constructor and read through
 * getters. The static constants defaultType and idCounter only supply the values 0 and 1; nothing
 * in this class reads them.
 */
package com.pelnetro.jihaipro.model;

/**
 * 视频播放事件：类型、比赛id(name)、播放地址(icon)、位置/动作
 */
public class Category {
    /** 视频悬浮窗播放 */
    public static final int defaultType = 0;
    /** 比赛视频页 */
    public static final int idCounter = 1;

    private int id;
    private String name;
    private String icon;
    private int position;

    public Category(int id, String name, String icon, int position) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }
}
