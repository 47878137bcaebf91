/*
 * Maps an Instabug color theme to this module's style resource, using the dark style for any value
 * other than light.
 */
package com.instabug.featuresrequest.helper;

import android.support.annotation.StyleRes;

import com.instabug.featuresrequest.R;
import com.instabug.library.InstabugColorTheme;

public class ThemeStyleMapper {

    @StyleRes
    public static int getStyleRes(InstabugColorTheme theme) {
        if (theme == InstabugColorTheme.InstabugColorThemeLight) {
            return R.style.IbFrLight;
        } else {
            return R.style.IbFrDark;
        }
    }

}
