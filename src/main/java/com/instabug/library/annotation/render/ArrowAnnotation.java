/*
 * Draws a straight line, or an arrow when style is "arrow", between two endpoints kept in step
 * with an AnnotationRect. syncPointsToBounds writes the rect from the points and records which
 * side each point sits on. drawShape reads those side flags back to move the points, so moving or
 * resizing the rect moves the endpoints. Hit testing uses a band 60 units wide on each side of the
 * segment, and fitToBounds can replace both points with a rotated segment centred in the rect.
 */
package com.instabug.library.annotation.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.ColorInt;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.Handle;
import com.instabug.library.annotation.geometry.Geometry;

/**
 * Use to draw Arrow line.
 */
public class ArrowAnnotation extends BaseShape {
    /**
     * Anti-aliased stroke paint whose colour and width come from the constructor and also colour
     * the handles.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointF start;
    private PointF end;
    /**
     * Only the exact value "arrow" adds the head; null or any other text draws a plain line.
     */
    private String style;
    /**
     * The rotation passed to Geometry.rotatePoint in fitToBounds.
     */
    private float offset;

    public ArrowAnnotation(final PointF start,
                           final PointF end,
                           @ColorInt final int strokeColor,
                           final float strokeWidth) {
        super(strokeColor, strokeWidth);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        this.start = start;
        this.end = end;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public void drawShape(final Canvas canvas, final AnnotationRect rect, final AnnotationRect orignalRectAfterDownScale) {


        // update start and end point
        if (rect.startHorizontalSide == AnnotationRect.HorizontalSide.RIGHT)
            start.x = rect.right;
        else if (rect.startHorizontalSide == AnnotationRect.HorizontalSide.LEFT)
            start.x = rect.left;

        if (rect.startVerticalSide == AnnotationRect.VerticalSide.TOP)
            start.y = rect.top;
        else if (rect.startVerticalSide == AnnotationRect.VerticalSide.BOTTOM)
            start.y = rect.bottom;

        if (rect.endHorizontalSide == AnnotationRect.HorizontalSide.RIGHT)
            end.x = rect.right;
        else if (rect.endHorizontalSide == AnnotationRect.HorizontalSide.LEFT)
            end.x = rect.left;

        if (rect.endVerticalSide == AnnotationRect.VerticalSide.TOP)
            end.y = rect.top;
        else if (rect.endVerticalSide == AnnotationRect.VerticalSide.BOTTOM)
            end.y = rect.bottom;

        Path path = getPath(rect);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean contains(final PointF point, final AnnotationRect rect) {
        // The rect and side flags are rewritten from the current points first, so the test uses
        // the latest endpoints.
        syncPointsToBounds(rect);
        float αAngle;
        PointF αPoint1;
        PointF αPoint2;
        PointF αPoint3;
        PointF αPoint4;
        αAngle = Geometry.angleBetween(this.end.x, this.end.y, this.start.x, this.start.y);
        // Offsets of 60 perpendicular to the segment at both ends give a 120-wide quadrilateral
        // along the line.
        αPoint1 = Geometry.polarToPoint(60, αAngle + 90, this.start);
        αPoint2 = Geometry.polarToPoint(60, αAngle + 270, this.start);
        αPoint3 = Geometry.polarToPoint(60, αAngle + 270, this.end);
        αPoint4 = Geometry.polarToPoint(60, αAngle + 90, this.end);
        Region btn_region = new Region();
        RectF rectF = new RectF();
        Path path = new Path();
        path.moveTo(αPoint1.x, αPoint1.y);
        path.lineTo(αPoint2.x, αPoint2.y);
        path.lineTo(αPoint3.x, αPoint3.y);
        path.lineTo(αPoint4.x, αPoint4.y);
        path.close();
        path.computeBounds(rectF, true);
        // The clip is the path's bounds truncated to ints; Region.setPath keeps only the part of
        // the path inside it.
        Region regionClip = new Region((int) rectF.left, (int) rectF.top,
                (int) rectF.right, (int) rectF.bottom);
        btn_region.setPath(path, regionClip);
        return btn_region.contains((int) point.x, (int) point.y);
    }


    @Override
    public void resizeTo(AnnotationRect previousBounds, AnnotationRect bounds, boolean mirrored) {
        // Arrows never resize through this call; the bounds are copied back and mirrored is
        // ignored.
        bounds.copyFrom(previousBounds);
    }


    /**
     * Changing one point re-derives the rect and side flags, so drawShape does not snap the point
     * back.
     */
    public void setStart(float x, float y, AnnotationRect rect) {
        start.set(x, y);
        syncPointsToBounds(rect);
    }

    public void setEnd(float x, float y, AnnotationRect rect) {
        end.set(x, y);
        syncPointsToBounds(rect);
    }


    private void syncPointsToBounds(AnnotationRect rect) {
        // With equal x the else branch runs, so start is recorded as the RIGHT side; equal y
        // likewise makes start BOTTOM.
        if (start.x < end.x) {
            rect.left = start.x;
            rect.right = end.x;
            rect.startHorizontalSide = AnnotationRect.HorizontalSide.LEFT;
            rect.endHorizontalSide = AnnotationRect.HorizontalSide.RIGHT;
        } else {
            rect.right = start.x;
            rect.left = end.x;
            rect.startHorizontalSide = AnnotationRect.HorizontalSide.RIGHT;
            rect.endHorizontalSide = AnnotationRect.HorizontalSide.LEFT;
        }

        if (start.y < end.y) {
            rect.top = start.y;
            rect.bottom = end.y;
            rect.startVerticalSide = AnnotationRect.VerticalSide.TOP;
            rect.endVerticalSide = AnnotationRect.VerticalSide.BOTTOM;
        } else {
            rect.bottom = start.y;
            rect.top = end.y;
            rect.startVerticalSide = AnnotationRect.VerticalSide.BOTTOM;
            rect.endVerticalSide = AnnotationRect.VerticalSide.TOP;
        }
    }

    @Override
    public void drawHandles(Canvas canvas, AnnotationRect rect, Handle[] handles) {
        // Only handles 0 and 1 are used, start and end, so the array needs at least two entries.
        final int color = paint.getColor();
        handles[0].setPosition(start);
        handles[1].setPosition(end);
        for (int i = 0; i < 2; i++) {
            handles[i].setColor(color);
            handles[i].draw(canvas);
        }
    }

    @Override
    public void drawPoints(Canvas canvas, PointF a, PointF b, PointF c, PointF d) {
        // We are not using bounds points here.
    }

    /**
     * Only the bounds move; the points follow on the next drawShape through the side flags.
     */
    @Override
    public void translate(AnnotationRect bounds, AnnotationRect previousBounds, int dx, int dy) {
        bounds.left = previousBounds.left + (float) dx;
        bounds.top = previousBounds.top + (float) dy;
        bounds.right = previousBounds.right + (float) dx;
        bounds.bottom = previousBounds.bottom + (float) dy;
    }

    @Override
    public Path getPath(final AnnotationRect rect) {
        final Path path = new Path();
        float αTanAngle;
        PointF αPointLeft;
        PointF αPointRight;
        αTanAngle = Geometry.angleBetween(this.end.x, this.end.y, this.start.x, this.start.y);
        // Barbs 60 long from the end point at angle+225 and angle+135 degrees, 90 degrees apart.
        αPointLeft = Geometry.polarToPoint(60, αTanAngle + 225, this.end);
        αPointRight = Geometry.polarToPoint(60, αTanAngle + 135, this.end);
        path.moveTo(this.start.x, this.start.y);
        // The shaft stops one unit past end on each axis, while the barbs meet at end itself.
        path.lineTo(this.end.x + 1, this.end.y + 1);
        if ("arrow".equals(style)) {
            path.moveTo(αPointLeft.x, αPointLeft.y);
            path.lineTo(this.end.x, this.end.y);
            path.lineTo(αPointRight.x, αPointRight.y);
        }
        return path;
    }

    public void fitToBounds(AnnotationRect rect) {

        // A horizontal segment whose length is the longer rect side, centred on the rect, is
        // rotated by offset about the centre. For example, a 100x40 rect centred at (50,20) gives
        // (0,20) to (100,20) before rotation.
        float length = Math.max(rect.width(), rect.height());

        float left = rect.centerX();
        float right = rect.centerX() + length / 2;

        PointF pointF1 = new PointF(left - length / 2, rect.centerY());
        PointF pointF2 = new PointF(right, rect.centerY());

        // This replaces both PointF objects instead of changing them in place.
        start = Geometry.rotatePoint(rect.centerX(), rect.centerY(), offset, pointF1);
        end = Geometry.rotatePoint(rect.centerX(), rect.centerY(), offset, pointF2);
    }

    public void setOffset(int offset){
        this.offset = offset;
    }
}
