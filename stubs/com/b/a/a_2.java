/*
 * Stand-in for an outside SDK that no registry serves and whose work cannot be told from its
 * calls. It keeps the context and the state that AppActivity's calls set, and logs each call.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
    private static final String TAG = "com.b.a";
    private static Context context;
    private static boolean started;
    private static boolean opened;
    private static boolean keepingAlive;

    public static void a(Context c) {
        context = c.getApplicationContext();
        Log.i(TAG, "init");
    }

    public static void b() {
        started = context != null;
        Log.i(TAG, "start " + started);
    }

    public static void c() {
        opened = started;
        Log.i(TAG, "open " + opened);
    }

    public static void d() {
        opened = false;
        Log.i(TAG, "close");
    }

    public static void e() {
        keepingAlive = started;
        Log.i(TAG, "keep alive " + keepingAlive);
    }

    public static void f() {
        keepingAlive = false;
        Log.i(TAG, "stop keeping alive");
    }

    public static void a() {
        opened = false;
        keepingAlive = false;
        started = false;
        context = null;
        Log.i(TAG, "release");
    }
}
