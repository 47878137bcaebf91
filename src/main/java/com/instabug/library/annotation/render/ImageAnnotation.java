/*
 * Image annotation whose bitmap is passed through BitmapUtils.applyEffect both at creation and on
 * every setBitmap. It starts selected, keeps its size on resize, has no vector path, and draws
 * corner handles in the primary colour along with a four-edge mask outline.
 */
package com.instabug.library.annotation.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import com.instabug.library.Instabug;
import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.Handle;
import com.instabug.library.annotation.geometry.BitmapUtils;
import com.instabug.library.annotation.geometry.Geometry;

public class ImageAnnotation extends BitmapAnnotation {

    private final Context context;


    public ImageAnnotation(Bitmap bitmap, Context context) {
        super(Color.RED);
        this.context = context;
        // The effect uses the context kept in the field, so setBitmap can apply the same
        // processing later.
        this.bitmap = BitmapUtils.applyEffect(bitmap, 18, context);
        setSelected(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = BitmapUtils.applyEffect(bitmap, 18, context);
    }

    @Override
    public void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top) {
        // A null Paint draws the already processed bitmap with default settings.
        canvas.drawBitmap(bitmap, left, top, null);
    }

    @Override
    public void resizeTo(AnnotationRect bounds, AnnotationRect updatedBounds, boolean mirrored) {
        // The size never changes; the incoming bounds are copied into updatedBounds.
        updatedBounds.copyFrom(bounds);
    }

    @Override
    public Path getPath(final AnnotationRect rect) {
        // This shape has no vector path, so it returns null.
        return null;
    }

    @Override
    public void drawHandles(Canvas canvas, AnnotationRect rect, Handle[] handles) {
        PointF[] savedPoints = rect.getCorners();
        // Handle i takes corner i, so handles must not outnumber the corners returned.
        for (int i = 0; i < handles.length; i++) {
            handles[i].setPosition(savedPoints[i]);
            handles[i].setColor(Instabug.getPrimaryColor());
            handles[i].draw(canvas);
        }
    }


    @Override
    public void drawPoints(Canvas canvas, PointF a, PointF b, PointF c, PointF d) {
        Geometry.drawLine(canvas, a, b, maskPaint);
        Geometry.drawLine(canvas, a, d, maskPaint);
        Geometry.drawLine(canvas, b, c, maskPaint);
        Geometry.drawLine(canvas, c, d, maskPaint);
    }

}
