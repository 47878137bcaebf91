/*
 * Base for annotation shapes: it holds a stroke paint built from the given colour and width, a
 * mask paint and a selected flag. Subclasses supply the path, drawing, hit testing, resizing and
 * moving, all working on an AnnotationRect passed in by the caller.
 */
package com.instabug.library.annotation.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.ColorInt;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.Handle;

import java.io.Serializable;

public abstract class BaseShape implements Serializable {

    private boolean selected = false;

    protected Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once in the constructor with a fixed colour that does not depend on the colour passed
     * in.
     */
    protected final Paint maskPaint;

    /**
     * Package-private, so only shapes in this package can extend it directly.
     */
    BaseShape(@ColorInt int color, float strokeWidth) {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // Strokes are outlines only, with rounded ends.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0x80000000);
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public abstract Path getPath(AnnotationRect rect);
    public abstract void drawShape(Canvas canvas, AnnotationRect rect, AnnotationRect initialRect);
    public abstract boolean contains(PointF point, AnnotationRect rect);
    public abstract void resizeTo(AnnotationRect sourceRect, AnnotationRect targetRect, boolean reset);
    public abstract void translate(AnnotationRect current, AnnotationRect initial, int dx, int dy);

    /**
     * Handle i is placed at corner i, so rect.getCorners must give at least as many points as
     * there are handles.
     */
    public void drawHandles(Canvas canvas, AnnotationRect rect, Handle[] handles) {
        int color = strokePaint.getColor();
        PointF[] corners = rect.getCorners();
        for (int i = 0; i < handles.length; i++) {
            handles[i].setPosition(corners[i]);
            handles[i].setColor(color);
            handles[i].draw(canvas);
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public abstract void drawPoints(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft);
}
