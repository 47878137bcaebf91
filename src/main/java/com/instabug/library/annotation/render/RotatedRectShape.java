/*
 * Draws, hit-tests, moves and reshapes a rectangle outline that is tilted by a fixed angle. For 0,
 * 90 and 180 the shape works straight from the axis-aligned bounds of the AnnotationRect. For any
 * other angle the four bounds corners are rotated about the centre once, guarded by
 * pointsComputed, and stored in topLeft..bottomLeft; from then on drawing, handles and corner
 * drags use those points. The shared path field is rebuilt by getPath on each draw and is also
 * what contains and updateBoundsFromPath read. A corner drag moves one corner, re-places its two
 * neighbours along the rotated axes, realigns the opposite corner, then resets the bounds from the
 * path.
 */
package com.instabug.library.annotation.render;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.ColorInt;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.Handle;
import com.instabug.library.annotation.geometry.Geometry;

import java.util.List;

public class RotatedRectShape extends BaseShape {

    /**
     * Half-width of the touch band used by contains: a point counts as a hit within 50 units on
     * either side of the outline.
     */
    protected final static float TOUCH_TOLERANCE = 50f;
    /**
     * Reused outline, cleared and rebuilt by updatePath on every getPath call; contains and
     * updateBoundsFromPath read whatever it last held.
     */
    protected Path path = new Path();
    /**
     * Tilt angle, used by Geometry together with offsets of 90, 180 and 270; only 0, 90 and 180
     * count as unrotated.
     */
    protected int rotation;

    public RotatedRectShape(@ColorInt int color, float strokeWidth, int rotation) {
        super(color, strokeWidth);
        this.rotation = rotation;
    }

    @Override
    public void drawShape(Canvas canvas, AnnotationRect currentRect, AnnotationRect targetRect) {
        // The flag is read from currentRect but set on targetRect, so the rotated corners are
        // written into targetRect; drawOutline then goes through getPath, which does its own
        // one-time corner setup on currentRect.
        if(isRotated() && !currentRect.pointsComputed) {
            targetRect.pointsComputed = true;
            // Corners are rotated about the bounds centre; for bounds 0,0,100,50 that centre is
            // (50, 25).
            float cx = currentRect.centerX();
            float cy = currentRect.centerY();
            PointF converted1 = Geometry.rotatePoint(cx, cy, rotation, new PointF(currentRect.left, currentRect.top));
            PointF converted2 = Geometry.rotatePoint(cx, cy, rotation, new PointF(currentRect.right, currentRect.top));
            PointF converted3 = Geometry.rotatePoint(cx, cy, rotation, new PointF(currentRect.right, currentRect.bottom));
            PointF converted4 = Geometry.rotatePoint(cx, cy, rotation, new PointF(currentRect.left, currentRect.bottom));
            targetRect.topLeft.set(converted1);
            targetRect.topRight.set(converted2);
            targetRect.bottomRight.set(converted3);
            targetRect.bottomLeft.set(converted4);
        }

        // Drawing always goes through getPath, so the shared path matches currentRect after this
        // call.
        drawOutline(canvas, currentRect);
    }

    /**
     * Overridable hook; the default strokes the path with strokePaint.
     */
    protected void drawOutline(Canvas canvas, AnnotationRect rect) {
        drawPath(canvas, rect);
    }

    private void drawPath(Canvas canvas, AnnotationRect rect) {
        canvas.drawPath(getPath(rect), strokePaint);
    }

    @Override
    public boolean contains(PointF point, AnnotationRect rect) {
        // Unrotated case: a hit is a point inside the bounds grown by 50 but not inside the bounds
        // shrunk by 50. For bounds 0,0,200,200 the band runs from -50 to 250 outside and 50 to 150
        // inside, so (10, 100) hits and (100, 100) does not. If a side is under 100, the shrunk
        // rect is empty, its contains is always false, and every point in the grown rect hits.
        if(!isRotated()) {
            RectF outer = new RectF(rect);
            outer.inset(-TOUCH_TOLERANCE, -TOUCH_TOLERANCE);

            RectF inner = new RectF(rect);
            inner.inset(TOUCH_TOLERANCE, TOUCH_TOLERANCE);

            return outer.contains(point.x, point.y) && (!inner.contains(point.x, point.y));
        } else {
            // Rotated case: a 100 by 100 square around the touch point; any sampled point of the
            // last built path inside it counts as a hit.
            RectF rectTap = new RectF(point.x - TOUCH_TOLERANCE, point.y - TOUCH_TOLERANCE, point.x + TOUCH_TOLERANCE, point.y + TOUCH_TOLERANCE);
            List<PointF> points = Geometry.samplePath(path);
            for (PointF pt : points) {
                if(rectTap.contains(pt.x, pt.y))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void resizeTo(AnnotationRect sourceRect, AnnotationRect targetRect, boolean reset) {
        // A rotated shape keeps its own corner geometry, so targetRect is overwritten only when
        // unrotated or when reset is asked for.
        if(!isRotated() || reset)
            targetRect.copyFrom(sourceRect);
    }

    @Override
    public void drawHandles(Canvas canvas, AnnotationRect rect, Handle[] handles) {
        // Exactly four handles are positioned, so the array needs at least four entries; every
        // handle in it is then coloured and drawn.
        if(!isRotated()) {
            handles[0].setPosition(rect.left, rect.top);
            handles[1].setPosition(rect.right, rect.top);
            handles[2].setPosition(rect.right, rect.bottom);
            handles[3].setPosition(rect.left, rect.bottom);
        } else {
            handles[0].setPosition(rect.topLeft.x, rect.topLeft.y);
            handles[1].setPosition(rect.topRight.x, rect.topRight.y);
            handles[2].setPosition(rect.bottomRight.x, rect.bottomRight.y);
            handles[3].setPosition(rect.bottomLeft.x, rect.bottomLeft.y);
        }

        int color1 = strokePaint.getColor();
        for (int i = 0; i < handles.length; i++) {
            handles[i].setColor(color1);
            handles[i].draw(canvas);
        }
    }

    @Override
    public void translate(AnnotationRect current, AnnotationRect initial, int dx, int dy) {
        // Offsets are applied to the initial snapshot, not to current, so repeated calls during
        // one drag do not add up: initial left 10 with dx 5 always gives 15. Both corner points
        // and bounds move so either drawing mode stays consistent.
        current.topLeft.set(initial.topLeft.x + dx, initial.topLeft.y + dy);
        current.topRight.set(initial.topRight.x + dx, initial.topRight.y + dy);
        current.bottomRight.set(initial.bottomRight.x + dx, initial.bottomRight.y + dy);
        current.bottomLeft.set(initial.bottomLeft.x + dx, initial.bottomLeft.y + dy);
        current.left = initial.left + dx;
        current.top = initial.top + dy;
        current.right = initial.right + dx;
        current.bottom = initial.bottom + dy;
    }

    /**
     * Does nothing for an unrotated shape; only the rotated mode keeps free corner points.
     */
    public void dragTopLeft(float x, float y, AnnotationRect rect) {
        if(isRotated()) {
            adjustTopLeft(x, y, rect, true);
            updateBoundsFromPath(rect);
        }
    }

    /**
     * Sets topLeft, then measures its distance to the line through bottomRight and topRight and
     * places topRight at that distance from topLeft along the rotation angle, or the opposite way
     * when topLeft lies past it. bottomLeft is placed the same way along rotation + 90 or + 270
     * using its distance to the bottom side. If topLeft matches a neighbour in both coordinates,
     * neither branch runs and that neighbour stays put.
     */
    private void adjustTopLeft(float x, float y, AnnotationRect rect, boolean updateAll) {
        rect.topLeft.set(x, y);
        float topRightDistance = (float) Geometry.pointToLineDistance(rect.bottomRight, rect.topRight, rect.topLeft);
        if(rect.topLeft.x < rect.topRight.x || rect.topLeft.y < rect.topRight.y)
            Geometry.polarToPoint(topRightDistance, rotation, rect.topLeft, rect.topRight);
        else if(rect.topLeft.x > rect.topRight.x || rect.topLeft.y > rect.topRight.y)
            Geometry.polarToPoint(topRightDistance, rotation + 180, rect.topLeft, rect.topRight);

        float bottomLeftDistance = (float) Geometry.pointToLineDistance(rect.bottomRight, rect.bottomLeft, rect.topLeft);
        if(rect.topLeft.y < rect.bottomLeft.y || rect.topLeft.x > rect.bottomLeft.x)
            Geometry.polarToPoint(bottomLeftDistance, rotation + 90, rect.topLeft, rect.bottomLeft);
        else if(rect.topLeft.y > rect.bottomLeft.y || rect.topLeft.x < rect.bottomLeft.x)
            Geometry.polarToPoint(bottomLeftDistance, rotation + 270, rect.topLeft, rect.bottomLeft);

        // The opposite corner is realigned with updateAll false, so the chain stops after one step
        // instead of recursing.
        if(updateAll) {
            // align bottom right accordingly
            adjustBottomRight(rect.bottomRight.x, rect.bottomRight.y, rect, false);
        }
    }

    public void dragTopRight(float x, float y, AnnotationRect rect) {
        if(isRotated()) {
            adjustTopRight(x, y, rect, true);
            updateBoundsFromPath(rect);
        }
    }

    /**
     * Mirror of adjustTopLeft for the top-right corner: topLeft is re-placed along rotation + 180
     * or rotation, bottomRight along rotation + 90 or + 270, then bottomLeft is realigned once.
     */
    private void adjustTopRight(float x, float y, AnnotationRect rect, boolean updateAll) {
        rect.topRight.set(x, y);
        float topLeftDistance = (float) Geometry.pointToLineDistance(rect.bottomLeft, rect.topLeft, rect.topRight);
        if(rect.topRight.x > rect.topLeft.x || rect.topRight.y > rect.topLeft.y)
            Geometry.polarToPoint(topLeftDistance, rotation + 180, rect.topRight, rect.topLeft);
        else if(rect.topRight.x < rect.topLeft.x || rect.topRight.y < rect.topLeft.y)
            Geometry.polarToPoint(topLeftDistance, rotation, rect.topRight, rect.topLeft);

        float bottomRightDistance = (float) Geometry.pointToLineDistance(rect.bottomLeft, rect.bottomRight, rect.topRight);
        if(rect.topRight.y < rect.bottomRight.y || rect.topRight.x > rect.bottomRight.x)
            Geometry.polarToPoint(bottomRightDistance, rotation + 90, rect.topRight, rect.bottomRight);
        else if(rect.topRight.y > rect.bottomRight.y || rect.topRight.x < rect.bottomRight.x)
            Geometry.polarToPoint(bottomRightDistance, rotation + 270, rect.topRight, rect.bottomRight);

        if(updateAll) {
            // align bottom left accordingly
            adjustBottomLeft(rect.bottomLeft.x, rect.bottomLeft.y, rect, false);
        }
    }

    public void dragBottomRight(float x, float y, AnnotationRect rect) {
        if(isRotated()) {
            adjustBottomRight(x, y, rect, true);
            updateBoundsFromPath(rect);
        }
    }

    /**
     * Mirror for the bottom-right corner: topRight is re-placed along rotation + 270 or + 90,
     * bottomLeft along rotation + 180 or rotation, then topLeft is realigned once.
     */
    private void adjustBottomRight(float x, float y, AnnotationRect rect, boolean updateAll) {
        rect.bottomRight.set(x, y);
        float topRightDistance = (float) Geometry.pointToLineDistance(rect.topLeft, rect.topRight, rect.bottomRight);
        if(rect.bottomRight.y > rect.topRight.y || rect.bottomRight.x < rect.topRight.x)
            Geometry.polarToPoint(topRightDistance, rotation + 270, rect.bottomRight, rect.topRight);
        else if(rect.bottomRight.y < rect.topRight.y || rect.bottomRight.x > rect.topRight.x)
            Geometry.polarToPoint(topRightDistance, rotation + 90, rect.bottomRight, rect.topRight);

        float bottomLeftDistance = (float) Geometry.pointToLineDistance(rect.topLeft, rect.bottomLeft, rect.bottomRight);
        if(rect.bottomRight.x > rect.bottomLeft.x || rect.bottomRight.y > rect.bottomLeft.y)
            Geometry.polarToPoint(bottomLeftDistance, rotation + 180, rect.bottomRight, rect.bottomLeft);
        else if(rect.bottomRight.x < rect.bottomLeft.x || rect.bottomRight.y < rect.bottomLeft.y)
            Geometry.polarToPoint(bottomLeftDistance, rotation, rect.bottomRight, rect.bottomLeft);

        if(updateAll) {
            // align top left accordingly
            adjustTopLeft(rect.topLeft.x, rect.topLeft.y, rect, false);
        }
    }

    public void dragBottomLeft(float x, float y, AnnotationRect rect) {
        if(isRotated()) {
            adjustBottomLeft(x, y, rect, true);
            updateBoundsFromPath(rect);
        }
    }

    /**
     * Mirror for the bottom-left corner: topLeft is re-placed along rotation + 270 or + 90,
     * bottomRight along rotation or rotation + 180, then topRight is realigned once.
     */
    private void adjustBottomLeft(float x, float y, AnnotationRect rect, boolean updateAll) {
        rect.bottomLeft.set(x, y);
        float topLeftDistance = (float) Geometry.pointToLineDistance(rect.topRight, rect.topLeft, rect.bottomLeft);
        if(rect.bottomLeft.y > rect.topLeft.y || rect.bottomLeft.x < rect.topLeft.x)
            Geometry.polarToPoint(topLeftDistance, rotation + 270, rect.bottomLeft, rect.topLeft);
        else if(rect.bottomLeft.y < rect.topLeft.y || rect.bottomLeft.x > rect.topLeft.x)
            Geometry.polarToPoint(topLeftDistance, rotation + 90, rect.bottomLeft, rect.topLeft);

        float bottomRightDistance = (float) Geometry.pointToLineDistance(rect.topRight, rect.bottomRight, rect.bottomLeft);
        if(rect.bottomLeft.x < rect.bottomRight.x || rect.bottomLeft.y < rect.bottomRight.y)
            Geometry.polarToPoint(bottomRightDistance, rotation, rect.bottomLeft, rect.bottomRight);
        else if(rect.bottomLeft.x > rect.bottomRight.x || rect.bottomLeft.y > rect.bottomRight.y)
            Geometry.polarToPoint(bottomRightDistance, rotation + 180, rect.bottomLeft, rect.bottomRight);

        if(updateAll) {
            // align top right accordingly
            adjustTopRight(rect.topRight.x, rect.topRight.y, rect, false);
        }
    }

    /**
     * Sets the axis-aligned bounds to the box around the shared path; the path is rebuilt from
     * the current corners first, so the box matches the outline after the drag.
     */
    private void updateBoundsFromPath(AnnotationRect rect) {
        updatePath(rect);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        rect.set(rectF);
    }

    /**
     * Left empty; the corners show up only through the outline and the handles.
     */
    @Override
    public void drawPoints(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {
    }

    // right angles are drawn as a plain rect, other angles through the four corner points
    private boolean isRotated() {
        // Any other value, including 270 and 360, takes the rotated corner-point route.
        return rotation != 0 && rotation != 180 && rotation != 90;
    }

    @Override
    public Path getPath(AnnotationRect rect) {
        if(isRotated() && !rect.pointsComputed) {
            // The flag is set first so later calls keep the stored corners, which the drag methods
            // then edit instead of having them recomputed from the bounds.
            rect.pointsComputed = true;
            float cx = rect.centerX();
            float cy = rect.centerY();
            PointF converted1 = Geometry.rotatePoint(cx, cy, rotation, new PointF(rect.left, rect.top));
            PointF converted2 = Geometry.rotatePoint(cx, cy, rotation, new PointF(rect.right, rect.top));
            PointF converted3 = Geometry.rotatePoint(cx, cy, rotation, new PointF(rect.right, rect.bottom));
            PointF converted4 = Geometry.rotatePoint(cx, cy, rotation, new PointF(rect.left, rect.bottom));
            rect.topLeft.set(converted1);
            rect.topRight.set(converted2);
            rect.bottomRight.set(converted3);
            rect.bottomLeft.set(converted4);
        }
        updatePath(rect);
        return path;
    }

    protected void updatePath(AnnotationRect rect) {
        // The path is cleared first because it is shared; without the reset each draw would add
        // another outline.
        path.reset();
        if(!isRotated())
            path.addRect(rect, Path.Direction.CW);
        else {
            // Closed polygon through the four corners in the order topLeft, topRight, bottomRight,
            // bottomLeft.
            path.moveTo(rect.topLeft.x, rect.topLeft.y);
            path.lineTo(rect.topRight.x, rect.topRight.y);
            path.lineTo(rect.bottomRight.x, rect.bottomRight.y);
            path.lineTo(rect.bottomLeft.x, rect.bottomLeft.y);
            path.close();
        }
    }
}
