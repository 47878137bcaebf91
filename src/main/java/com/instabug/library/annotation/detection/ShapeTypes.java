/*
 * The kinds of shape a drawn stroke can be classified as.
 */
package com.instabug.library.annotation.detection;

public class ShapeTypes {
    public enum ShapeType {
        ARROW,
        RECT,
        OVAL,
        LINE,
        NONE
    }
}
