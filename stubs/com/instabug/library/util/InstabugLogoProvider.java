/*
 * Stands in for the SDK's logo provider. The logo art is not here: a plain grey placeholder bitmap
 * takes its place (callers tint it).
 */
package com.instabug.library.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public class InstabugLogoProvider {

    public static Bitmap getInstabugLogo() {
        Bitmap logo = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }
}
