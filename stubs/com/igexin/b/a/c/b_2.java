package com.igexin.b.a.c;

import android.util.Log;

/** Stand-in for the Getui push SDK's log (com.igexin.b.a.c, short name b_2): a writes a debug line. */
public class b_2 {

    public static void a(String message) {
        Log.d("GT", message);
    }
}
