/*
 * Stands in for the SDK's colour theme setting.
 */
package com.instabug.library;

public enum InstabugColorTheme {
    InstabugColorThemeLight,
    InstabugColorThemeDark
}
