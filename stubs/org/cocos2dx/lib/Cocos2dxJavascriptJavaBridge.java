/*
 * Stand-in for the Cocos2d-x engine's bridge into its JavaScript engine. There is no JS engine
 * here: each script is written to the log under the tag "JS", in the order it arrives.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "JS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
