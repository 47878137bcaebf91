/*
 * Stands in for the SDK's stroke transforms on the 28x28 detection grid: normalize scales a stroke,
 * keeping its aspect ratio, so that its longer side spans the grid, and centres it; rotate turns a
 * path about the grid's centre. Both return new paths.
 */
package com.instabug.library.annotation.detection;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

class PathTransformer {

    private static final float GRID = 28;

    static Path normalize(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float size = Math.max(bounds.width(), bounds.height());
        float scale = size == 0 ? 1 : GRID / size;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.centerX(), -bounds.centerY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(GRID / 2, GRID / 2);
        Path result = new Path();
        path.transform(matrix, result);
        return result;
    }

    static Path rotate(Path path, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, GRID / 2, GRID / 2);
        Path result = new Path();
        path.transform(matrix, result);
        return result;
    }
}
