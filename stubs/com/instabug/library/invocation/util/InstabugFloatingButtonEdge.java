/*
 * Stands in for the SDK's floating-button edge setting.
 */
package com.instabug.library.invocation.util;

public enum InstabugFloatingButtonEdge {
    LEFT,
    RIGHT
}
