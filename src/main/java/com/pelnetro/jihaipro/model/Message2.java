/*
 * Immutable code with optional text; the one-argument constructor leaves text null. EventBusUtil
 * posts it as an EventMessage carrying the same two values.
 */
package com.pelnetro.jihaipro.model;

/**
 * EventBus消息：消息码和附带的文本(如用户id、比赛id)
 */
public class Message2 {
    private final int code;
    private final String text;

    public Message2(int code) {
        this(code, null);
    }

    public Message2(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
