/*
 * Draws a round magnifier: a zoomed, circle-cropped copy of a bitmap drawn at a given position.
 * Each drawBitmap call records the circle's centre and radius, and hit testing and the single
 * handle depend on those values. Resizing keeps the target square-scaled about its own centre
 * instead of copying the source shape.
 */
package com.instabug.library.annotation.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.instabug.library.Instabug;
import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.Handle;
import com.instabug.library.annotation.geometry.BitmapUtils;
import com.instabug.library.annotation.geometry.Geometry;

public class MagnifierShape extends BitmapAnnotation {

    /**
     * Handle position on the circle's rim at 45 degrees; null until the first drawBitmap.
     */
    private PointF center;
    private float radius;
    private float centerX;
    /**
     * Circle centre and radius set by drawBitmap; before the first draw they are zero, so contains
     * then tests a zero-radius circle.
     */
    private float centerY;

    public MagnifierShape(Bitmap bitmap) {
        // Starts selected, so it shows its handle as soon as it is drawn.
        super(0xffff0000);
        this.bitmap = bitmap;
        setSelected(true);
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    @Override
    public void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top) {
        // Integer halves are taken before the minimum: a 200 by 151 bitmap gives radius 75, with
        // centre at left + 100 and top + 75.5.
        radius = Math.min(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        centerX = left + bitmap.getWidth() / 2.0f;
        centerY = top + bitmap.getHeight() / 2.0f;
        center = Geometry.polarToPoint(radius, 45f, new PointF(centerX, centerY));
        canvas.drawBitmap(BitmapUtils.cropToCircle(BitmapUtils.zoomBitmap(bitmap, 200)), left, top, null);
    }

    @Override
    public boolean contains(PointF point, AnnotationRect rect) {
        // The circle is turned into a region clipped to its bounding box, and the point is
        // truncated to integers before the test.
        Region region = new Region();
        RectF bounds = new RectF();
        Path path = new Path();
        path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        path.computeBounds(bounds, true);
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains((int) point.x, (int) point.y);
    }

    @Override
    public void resizeTo(AnnotationRect sourceRect, AnnotationRect targetRect, boolean reset) {
        // Sizes within one unit in both directions are treated as equal and copied. Otherwise the
        // target is scaled about its own centre by the larger ratio: target 100 by 100 and source
        // 150 by 120 give a factor of 1.5, so the target becomes 150 by 150.
        if (Math.abs(targetRect.width() - sourceRect.width()) < 1 && Math.abs(targetRect.height() - sourceRect.height()) < 1) {
            targetRect.copyFrom(sourceRect);
        } else {
            float scaleFactor = Math.max(sourceRect.width() / targetRect.width(),
                    sourceRect.height() / targetRect.height());
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scaleFactor, scaleFactor, targetRect.centerX(), targetRect.centerY());
            scaleMatrix.mapRect(targetRect);
        }
    }

    @Override
    public void drawHandles(Canvas canvas, AnnotationRect rect, Handle[] handles) {
        // Falls back to the rect centre until a draw has placed the rim point; only handles[2] is
        // used, so the array needs at least three entries.
        PointF center1 = center;
        if (center1 == null) {
            center1 = rect.getCenter();
        }
        handles[2].setPosition(center1);
        handles[2].setColor(Instabug.getPrimaryColor());
        handles[2].draw(canvas);
    }

    /**
     * Has no path; callers get null.
     */
    @Override
    public Path getPath(AnnotationRect rect) {
        return null;
    }

    /**
     * Left empty; the magnifier draws only its bitmap and one handle.
     */
    @Override
    public void drawPoints(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {

    }
}
