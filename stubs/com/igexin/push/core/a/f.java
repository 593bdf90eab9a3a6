package com.igexin.push.core.a;

/**
 * Stand-in for the Getui push SDK's connection controller (short name f), with the one call the
 * socket handler makes: e asks for a reconnect, at once or after the usual wait. With no push
 * server here the request is only recorded.
 */
public class f {

    private static final f INSTANCE = new f();
    private int reconnectRequests;
    private boolean reconnectNow;

    public static f a() {
        return INSTANCE;
    }

    public synchronized void e(boolean now) {
        reconnectRequests++;
        reconnectNow = now;
    }
}
