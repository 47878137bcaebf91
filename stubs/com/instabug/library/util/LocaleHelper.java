/*
 * Stands in for the SDK's locale helper: whether the context lays text out right to left.
 */
package com.instabug.library.util;

import android.content.Context;
import android.view.View;

public class LocaleHelper {

    public static boolean isRTL(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
