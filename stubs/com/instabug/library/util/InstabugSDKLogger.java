/*
 * Stands in for the SDK's logger: writes to android.util.Log, tagged with the caller's class name
 * (the tag may be a String, a Class or any object).
 */
package com.instabug.library.util;

import android.util.Log;

public class InstabugSDKLogger {

    public static void v(Object tag, String message) {
        Log.v(tagOf(tag), String.valueOf(message));
    }

    public static void d(Object tag, String message) {
        Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message, Throwable throwable) {
        Log.e(tagOf(tag), String.valueOf(message), throwable);
    }

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        Class<?> type = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        return type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName();
    }
}
