/*
 * Supplies the reference shapes that PathScorer draws on its 28x28 grid. The arrow template is
 * built fresh on each call. Rectangle and oval templates are built once per shape, cached in
 * static lists and returned as the same instance afterwards, with no synchronisation around the
 * lazy fill.
 */
package com.instabug.library.annotation.detection;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.instabug.library.annotation.geometry.Geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Use to generate and cache shape templates.
 */
public class ShapeTemplates {
    private static List<PathSample> rectTemplates;
    private static List<PathSample> ovalTemplates;

    /**
     * A horizontal shaft across the middle row from (0,14) to (28,14), with two 9-unit barbs at
     * the right end at angle+225 and angle+135 degrees from the end-to-start direction.
     */
    public static Path createArrowheadPath() {
        final PointF p1 = new PointF(0, 14);
        final PointF p2 = new PointF(28, 14);
        float angle = Geometry.angleBetween(p2.x, p2.y, p1.x, p1.y);
        final PointF i1 = Geometry.polarToPoint(9, angle + 225, p2);
        final PointF i2 = Geometry.polarToPoint(9, angle + 135, p2);
        final Path path = new Path();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.moveTo(i1.x, i1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(i2.x, i2.y);
        return path;
    }

    /**
     * Only RECT and OVAL get a list; for any other shape the loop adds nothing and the method
     * returns null.
     */
    public static List<PathSample> getTemplates(ShapeTypes.ShapeType shape) {
        if (shape == ShapeTypes.ShapeType.RECT) {
            if (rectTemplates != null)
                return rectTemplates;
            else
                rectTemplates = new ArrayList<>();
        } else if (shape == ShapeTypes.ShapeType.OVAL) {
            if (ovalTemplates != null)
                return ovalTemplates;
            else
                ovalTemplates = new ArrayList<>();
        }
        RectF r = new RectF(0, 0, 28, 28);

        // Only the sides move in: left goes 1..12 and right 27..16 while the height stays 28. For
        // example, i=0 gives 1..27 and i=11 gives 12..16.
        for (int i = 0; i < 12; i++) {
            PathSample sample = new PathSample();
            r.left += 1;
            r.right -= 1;
            if (shape == ShapeTypes.ShapeType.RECT) {
                sample.path.addRect(r, Path.Direction.CW);
                rectTemplates.add(sample);
            } else if (shape == ShapeTypes.ShapeType.OVAL) {
                sample.path.addOval(r, Path.Direction.CW);
                ovalTemplates.add(sample);
            }
            // The offset is set after the sample is added, but it is the same object, so the
            // cached entry gets it. Its values run from 1/28 to 12/28.
            sample.offset = r.left / 28;
        }

        if (shape == ShapeTypes.ShapeType.RECT)
            return rectTemplates;
        else if (shape == ShapeTypes.ShapeType.OVAL)
            return ovalTemplates;

        return null;
    }
}
