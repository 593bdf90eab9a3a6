/*
 * Immutable value for one entry of the input bar's "more" menu: the constructor fixes all three
 * values and they can only be read back.
 */
package com.pelnetro.jihaipro.entity.chatroom;

/**
 * 聊天室输入栏"更多"菜单项
 */
public class ChatMoreMenuItem {
    private int type;
    private int drawableId;
    private String name;

    public ChatMoreMenuItem(int type, int drawableId, String name) {
        this.type = type;
        this.drawableId = drawableId;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getName() {
        return name;
    }
}
