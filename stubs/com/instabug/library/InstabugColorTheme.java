/*
 * Stands in for the SDK's colour themes: light or dark.
 */
package com.instabug.library;

public enum InstabugColorTheme {
    InstabugColorThemeLight,
    InstabugColorThemeDark
}
