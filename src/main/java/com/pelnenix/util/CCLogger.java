/*
 * Writes an Android warning log as "method: message".
 */
package com.pelnenix.util;

import android.util.Log;

public final class CCLogger {

    public static void warn(String tag, String method, String message) {
        Log.w(tag, method + ": " + message);
    }
}
