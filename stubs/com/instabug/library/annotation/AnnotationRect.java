/*
 * Stands in for the SDK's annotation bounds: an axis-aligned rect plus what the shapes keep on it:
 * which side of the rect each end of an arrow sits on, and four free corner points for tilted
 * shapes (topLeft..bottomLeft, also named firstCorner..fourthCorner). Until a shape has computed
 * its own corners (pointsComputed), setting the bounds puts the corners on the bounds.
 */
package com.instabug.library.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

public class AnnotationRect extends RectF {

    public enum HorizontalSide {LEFT, RIGHT}

    public enum VerticalSide {TOP, BOTTOM}

    public HorizontalSide startHorizontalSide;
    public HorizontalSide endHorizontalSide;
    public VerticalSide startVerticalSide;
    public VerticalSide endVerticalSide;

    public boolean pointsComputed;
    public final PointF topLeft = new PointF();
    public final PointF topRight = new PointF();
    public final PointF bottomRight = new PointF();
    public final PointF bottomLeft = new PointF();
    public final PointF firstCorner = topLeft;
    public final PointF secondCorner = topRight;
    public final PointF thirdCorner = bottomRight;
    public final PointF fourthCorner = bottomLeft;

    public AnnotationRect() {
    }

    public AnnotationRect(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    @Override
    public void set(float left, float top, float right, float bottom) {
        super.set(left, top, right, bottom);
        if (!pointsComputed) {
            topLeft.set(left, top);
            topRight.set(right, top);
            bottomRight.set(right, bottom);
            bottomLeft.set(left, bottom);
        }
    }

    @Override
    public void set(RectF src) {
        set(src.left, src.top, src.right, src.bottom);
    }

    public void copyFrom(AnnotationRect other) {
        super.set(other);
        startHorizontalSide = other.startHorizontalSide;
        endHorizontalSide = other.endHorizontalSide;
        startVerticalSide = other.startVerticalSide;
        endVerticalSide = other.endVerticalSide;
        pointsComputed = other.pointsComputed;
        topLeft.set(other.topLeft);
        topRight.set(other.topRight);
        bottomRight.set(other.bottomRight);
        bottomLeft.set(other.bottomLeft);
    }

    /**
     * The four corners in the order topLeft, topRight, bottomRight, bottomLeft: the shape's own
     * points once computed, else the corners of the bounds.
     */
    public PointF[] getCorners() {
        if (pointsComputed) {
            return new PointF[]{new PointF(topLeft.x, topLeft.y), new PointF(topRight.x, topRight.y),
                    new PointF(bottomRight.x, bottomRight.y), new PointF(bottomLeft.x, bottomLeft.y)};
        }
        return new PointF[]{new PointF(left, top), new PointF(right, top), new PointF(right, bottom), new PointF(left, bottom)};
    }

    public PointF getCenter() {
        return new PointF(centerX(), centerY());
    }
}
