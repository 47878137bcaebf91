/*
 * Checks that ThemeStyleResolver maps the light colour theme to the light bug-report style and
 * each other input tested to the dark style.
 */
package com.instabug.bug.theme;

import static org.junit.Assert.assertEquals;

import com.instabug.bug.R;
import com.instabug.library.InstabugColorTheme;

import org.junit.Test;

/** The bug-report style for each colour theme. */
public class ThemeStyleResolverTest {

    @Test
    public void lightThemeGetsTheLightStyleAndAnyOtherTheDarkOne() {
        assertEquals(R.style.InstabugBugReportingLight, ThemeStyleResolver.getThemeStyle(InstabugColorTheme.InstabugColorThemeLight));
        assertEquals(R.style.InstabugBugReportingDark, ThemeStyleResolver.getThemeStyle(InstabugColorTheme.InstabugColorThemeDark));
        // null gets the dark style instead of failing.
        assertEquals(R.style.InstabugBugReportingDark, ThemeStyleResolver.getThemeStyle(null));
    }
}
