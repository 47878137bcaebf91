/*
 * Stands in for the SDK's theme attribute reader: the colour a theme attribute resolves to.
 */
package com.instabug.library.util;

import android.content.Context;
import android.util.TypedValue;

public class AttrResolver {

    public static int resolveAttributeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int getBackgroundColor(Context context) {
        return resolveAttributeColor(context, android.R.attr.colorBackground);
    }
}
