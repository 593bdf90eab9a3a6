/*
 * Wraps the default EventBus. Registering a subscriber twice, or unregistering one that is not
 * registered, is skipped instead of being passed to EventBus. Every post and sticky post of a
 * Message2 is first turned into an EventMessage with the same code and text; all other events go
 * through unchanged.
 */
package com.pelnetro.jihaipro.model;

import com.pelnetro.jihaipro.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus的封装，使用默认的EventBus
 */
public class EventBusUtil {

    public static void registerIfAbsent(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so the check must come first.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterIfRegistered(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(asEventMessage(event));
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(asEventMessage(event));
    }

    /**
     * Message2和EventMessage是同一种消息，统一以EventMessage发出，两种订阅者都能收到
     */
    private static Object asEventMessage(Object event) {
        // Because this compares getClass() for equality, a subclass of Message2 is posted as it
        // is, and so is null.
        if (event != null && event.getClass() == Message2.class) {
            Message2 message = (Message2) event;
            return new EventMessage(message.getCode(), message.getText());
        }
        return event;
    }
}
