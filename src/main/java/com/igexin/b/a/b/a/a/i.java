/*
 * Runs on the main thread's looper and turns each message's what code into calls on the owning d,
 * so those calls happen in order on one thread. Codes 0 and 3 to 5 are gated on the owner's i() or
 * j() results. Only code 1 clears the owner's k flag, and unlisted codes do nothing.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.b.a.c.b_2;

import java.net.Socket;

class i extends Handler
{
    final d a;

    public i(d owner)
    {
        // Bound to the main looper, so handleMessage runs on the main thread whichever thread
        // posts the message.
        super(Looper.getMainLooper());
        this.a = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                return;
            case 0:
                if (this.a.j())
                    return;
                this.a.e();
                return;
            case 3:
                if (!this.a.i())
                    return;
                this.a.g();
                return;
            case 2:
                // The message obj must hold a Socket here, or the cast throws ClassCastException.
                d.a(this.a, (Socket)message.obj);
                return;
            case 4:
                this.a.k();
                // When the owner's j, i and h fields are all null after k(), it calls e(false) on
                // the singleton from com.igexin.push.core.a.f and skips the i()/g()/f() branch.
                if ((this.a.j == null) && (this.a.i == null) && (this.a.h == null))
                {
                    com.igexin.push.core.a.f.a().e(false);
                    return;
                }
                if (this.a.i())
                {
                    this.a.g();
                    return;
                }
                this.a.f();
                return;
            case 5:
                if (this.a.i())
                {
                    b_2.a("S-SM|tcp already close reconnect immediately");
                    // The obj must be a Boolean here; a null obj throws NullPointerException on
                    // unboxing.
                    com.igexin.push.core.a.f.a().e(((Boolean)message.obj).booleanValue());
                    return;
                }
                b_2.a("S-SM|reconnect will run after close");
                this.a.f();
                return;
            // Case 1 has no body and falls out of the switch to the reset below; it is the only
            // code that gets there, since every other branch returns.
            case 1:
        }
        this.a.k = false;
    }
}
