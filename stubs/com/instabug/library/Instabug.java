/*
 * Stands in for the SDK's entry point, as far as these screens read it: the colour theme, the
 * primary colour and the application context.
 */
package com.instabug.library;

import android.content.Context;

public class Instabug {

    private static Context applicationContext;
    private static InstabugColorTheme theme = InstabugColorTheme.InstabugColorThemeLight;
    private static int primaryColor = 0xFF1D82DC;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static InstabugColorTheme getTheme() {
        return theme;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }
}
