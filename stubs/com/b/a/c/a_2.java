/*
 * Stand-in for the error reporter of an outside SDK that no registry serves: it reports each
 * error to the log under the tag it is given.
 */
package com.b.a.c;

import android.util.Log;

public class a_2 {
    public static void a(Throwable error, String tag) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
