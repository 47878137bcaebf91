/*
 * Stands in for the SDK's shape template: a path on the 28x28 detection grid and the inset of its
 * sides as a fraction of the grid.
 */
package com.instabug.library.annotation.detection;

import android.graphics.Path;

public class PathSample {
    public final Path path = new Path();
    public float offset;
}
