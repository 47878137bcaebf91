package com.instabug.bug.theme;

import android.support.annotation.StyleRes;

import com.instabug.bug.R;
import com.instabug.library.InstabugColorTheme;

/**
 * Resolves the bug reporting style for an Instabug color theme.
 */
public class ThemeStyleResolver {

    /**
     * Get the correct style for the given Instabug color theme.
     *
     * @param theme the Instabug color theme.
     * @return the light style for {@link InstabugColorTheme#InstabugColorThemeLight}, the dark style otherwise.
     */
    @StyleRes
    public static int getThemeStyle(InstabugColorTheme theme) {
        int style;
        if (theme == InstabugColorTheme.InstabugColorThemeLight) {
            style = R.style.InstabugBugReportingLight;
        } else {
            style = R.style.InstabugBugReportingDark;
        }
        return style;
    }
}
