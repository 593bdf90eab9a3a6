package com.igexin.sdk.message;

/** Stand-in for Getui's GTNotificationMessage (a notification shown by the push SDK; none here). */
public class GTNotificationMessage {
}
