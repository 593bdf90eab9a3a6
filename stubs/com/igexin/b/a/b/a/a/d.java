package com.igexin.b.a.b.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the Getui push SDK's socket manager (short name d), with what its handler i calls:
 * the push connection's socket j and its streams i (in) and h (out), k set while a step is under
 * way. A connect runs off the main thread and reports to the handler: 2 with the socket, or 4.
 */
class d {

    Socket j;
    InputStream i;
    OutputStream h;
    boolean k;
    private final String host;
    private final int port;
    private final i handler = new i(this);

    d(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Connected. */
    boolean j() {
        return j != null && j.isConnected() && !j.isClosed();
    }

    /** Closed, or never opened. */
    boolean i() {
        return j == null || j.isClosed();
    }

    /** Connects in the background. */
    void e() {
        k = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), 10000);
                    handler.obtainMessage(2, socket).sendToTarget();
                } catch (IOException e) {
                    handler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

    /** Reconnects at once. */
    void g() {
        com.igexin.push.core.a.f.a().e(true);
    }

    static void a(d owner, Socket socket) {
        owner.j = socket;
        try {
            owner.i = socket.getInputStream();
            owner.h = socket.getOutputStream();
            owner.handler.sendEmptyMessage(1);
        } catch (IOException e) {
            owner.handler.sendEmptyMessage(4);
        }
    }

    /** Closes the streams and the socket. */
    void k() {
        try {
            if (j != null) {
                j.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Closes, then asks for a reconnect once closed. */
    void f() {
        k();
        handler.obtainMessage(5, Boolean.FALSE).sendToTarget();
    }
}
