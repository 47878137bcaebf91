/*
 * Rotatable shape whose outline is the stroke-painted path from getPath. updatePath rebuilds that
 * path. For rotations other than 0 and 180 it builds a closed curve through the midpoints of the
 * four corner-to-corner edges. For 0 or 180 it adds an oval fitted to the rect. drawPoints draws
 * the four-edge mask.
 */
package com.instabug.library.annotation.render;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.ColorInt;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.geometry.Geometry;

public class RectAnnotation extends RotatedRectShape {

    public RectAnnotation(@ColorInt int strokeColor, float strokeWidth, int rotation) {
        super(strokeColor, strokeWidth, rotation);
    }

    @Override
    protected void drawOutline(Canvas canvas, AnnotationRect rect) {
        drawPath(canvas, rect);
    }

    private void drawPath(Canvas canvas, AnnotationRect rect) {
        Path path = getPath(rect);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void drawPoints(Canvas canvas, PointF a, PointF b, PointF c, PointF d) {
        // The edges a-b, a-d, b-c and c-d close the quadrilateral in the order a, b, c, d.
        Geometry.drawLine(canvas, a, b, maskPaint);
        Geometry.drawLine(canvas, a, d, maskPaint);
        Geometry.drawLine(canvas, b, c, maskPaint);
        Geometry.drawLine(canvas, c, d, maskPaint);
    }

    @Override
    protected void updatePath(AnnotationRect rect) {
        int rotate = rotation;
        // The reset stops segments from piling up across calls.
        path.reset();

        // For example, rotation 90 takes the curve branch, while 0 and 180 take the oval.
        if (rotate != 0 && rotate != 180) {
            // Each cubic runs from one edge midpoint to the next, with its control points at the
            // quarter points beside the shared corner, which rounds every corner. ab lies halfway
            // from firstCorner to secondCorner, bcEnd three quarters of the way, and bcStart one
            // quarter.
            final PointF ab = Geometry.midpoint(rect.firstCorner, rect.secondCorner);
            final PointF bcStart = Geometry.midpoint(rect.firstCorner, ab);
            final PointF bcEnd = Geometry.midpoint(rect.secondCorner, ab);
            final PointF cd = Geometry.midpoint(rect.secondCorner, rect.thirdCorner);
            final PointF cdStart = Geometry.midpoint(rect.secondCorner, cd);
            final PointF cdEnd = Geometry.midpoint(rect.thirdCorner, cd);
            final PointF de = Geometry.midpoint(rect.thirdCorner, rect.fourthCorner);
            final PointF deStart = Geometry.midpoint(rect.thirdCorner, de);
            final PointF deEnd = Geometry.midpoint(rect.fourthCorner, de);
            final PointF ea = Geometry.midpoint(rect.fourthCorner, rect.firstCorner);
            final PointF eaStart = Geometry.midpoint(rect.fourthCorner, ea);
            final PointF eaEnd = Geometry.midpoint(rect.firstCorner, ea);
            path.moveTo(ab.x, ab.y);
            path.cubicTo(bcEnd.x, bcEnd.y, cdStart.x, cdStart.y, cd.x, cd.y);
            path.cubicTo(cdEnd.x, cdEnd.y, deStart.x, deStart.y, de.x, de.y);
            path.cubicTo(deEnd.x, deEnd.y, eaStart.x, eaStart.y, ea.x, ea.y);
            // The last segment returns to ab through points beside firstCorner, closing the loop.
            path.cubicTo(eaEnd.x, eaEnd.y, bcStart.x, bcStart.y, ab.x, ab.y);
            path.close();
        } else {
            // An oval inscribed in the rect's bounds.
            path.addOval(rect, Path.Direction.CW);
        }
    }
}
