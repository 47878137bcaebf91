/*
 * Tracks how width and height changed between their last two settings. Each setWidth or setHeight
 * moves the previous value into the base, so setWidth(100) then setWidth(150) gives a width ratio
 * of 1.5. A ratio stays 1 while either value is zero, as after the first set.
 */
package com.instabug.library.annotation.geometry;

import java.io.Serializable;

public class ScaleRatio implements Serializable {

    private float baseWidth = 0;
    private float baseHeight = 0;
    private float width = 0;
    private float height = 0;

    public float getWidthRatio() {
        if (width == 0 || baseWidth == 0)
            return 1;
        return width / baseWidth;
    }

    public float getHeightRatio() {
        if (height == 0 || baseHeight == 0)
            return 1;
        return height / baseHeight;
    }

    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
    }

    public void setBaseHeight(float baseHeight) {
        this.baseHeight = baseHeight;
    }

    public void setWidth(float width) {
        setBaseWidth(this.width);
        this.width = width;

    }

    public void setHeight(float height) {
        setBaseHeight(this.height);
        this.height = height;
    }
}
