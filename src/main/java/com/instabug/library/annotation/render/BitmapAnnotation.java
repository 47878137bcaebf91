/*
 * Base for annotations backed by a bitmap. drawShape crops the bitmap to the part of the rect that
 * lies inside the bitmap's own size and hands the crop to the subclass's drawBitmap. Hit testing
 * uses the rect padded outward, and translate offsets saved bounds by the drag delta.
 */
package com.instabug.library.annotation.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

import com.instabug.library.annotation.AnnotationRect;

public abstract class BitmapAnnotation extends BaseShape {
    protected Bitmap bitmap;

    public BitmapAnnotation(@ColorInt int strokeColor) {
        super(strokeColor, 0);
    }

    @Override
    public void drawShape(Canvas canvas, AnnotationRect rect, AnnotationRect originalBounds) {
        // With no bitmap nothing is drawn.
        if (bitmap != null) {

            float left = rect.left;
            float top = rect.top;

            float width = rect.width();
            float height = rect.height();
            // Negative origins are clipped to 0 and the size shrinks to match. For example, left
            // -30 with width 100 becomes left 0 and width 70.
            if (left < 0) {
                width += left;
                left = 0;
            }
            if (top < 0) {
                height += top;
                top = 0;
            }
            // The right and bottom edges are trimmed to the bitmap's size.
            if (left + width > bitmap.getWidth()) {
                width = bitmap.getWidth() - left;
            }
            if (top + height > bitmap.getHeight()) {
                height = bitmap.getHeight() - top;
            }

            // A rect fully outside the bitmap returns early; Bitmap.createBitmap throws
            // IllegalArgumentException for a width or height of 0.
            if (width <= 0 || height <= 0)
                return;
            // The float bounds are truncated to ints for the crop.
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (int) left, (int) top, (int) width, (int) height);
            float drawLeft = rect.left;
            float drawTop = rect.top;
            // When clipped on the left or top, the crop is drawn at 0, where it starts in the
            // bitmap. In the example above, this gives drawLeft 0.
            if (rect.left < 0)
                drawLeft = 0;
            if (rect.top < 0)
                drawTop = 0;

            drawBitmap(canvas, croppedBitmap, drawLeft, drawTop);
        }
    }

    public abstract void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top);

    @Override
    public boolean contains(PointF point, AnnotationRect rect) {
        // A 20-unit margin plus stroke width; the width passed to super here is 0.
        float px = 20 + getStrokeWidth();
        RectF copy = new RectF(rect);
        copy.inset(-px, -px);
        // The point is truncated to ints before the test.
        return copy.contains((int) point.x, (int) point.y);
    }

    @Override
    public void translate(AnnotationRect bounds, AnnotationRect originalBounds, int dx, int dy) {
        bounds.left = originalBounds.left + (float) dx;
        bounds.top = originalBounds.top + (float) dy;
        bounds.right = originalBounds.right + (float) dx;
        bounds.bottom = originalBounds.bottom + (float) dy;
    }
}
