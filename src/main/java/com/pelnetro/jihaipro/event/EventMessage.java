/*
 * An EventBus message that reuses Message2's constructors, with getType() exposing the parent's
 * code as the message type.
 */
package com.pelnetro.jihaipro.event;

import com.pelnetro.jihaipro.model.Message2;

/**
 * EventBus消息，消息码同 {@link Message2}
 */
public class EventMessage extends Message2 {

    public EventMessage(int type) {
        super(type);
    }

    public EventMessage(int type, String text) {
        super(type, text);
    }

    /**
     * The type passed to the constructors is stored as Message2's code, so this returns that same
     * value.
     */
    public int getType() {
        return getCode();
    }
}
