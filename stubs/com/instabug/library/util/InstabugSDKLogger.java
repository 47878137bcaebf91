/*
 * Stands in for the SDK's logger: writes to android.util.Log under the caller's name (a class, a
 * string, or the class of any other object).
 */
package com.instabug.library.util;

import android.util.Log;

public class InstabugSDKLogger {

    public static void v(Object tag, String msg) {
        Log.v(tagOf(tag), msg);
    }

    private static String tagOf(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
