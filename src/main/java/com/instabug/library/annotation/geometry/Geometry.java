/*
 * Static geometry helpers for annotation drawing, with no shared state. They cover drawing a line,
 * converting angles and polar coordinates in degrees, rotating a point about a center, measuring
 * point-to-line distance with a cross product, and sampling a Path into points.
 */
package com.instabug.library.annotation.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class Geometry {

    public static void drawLine(Canvas canvas, PointF start, PointF end, Paint paint) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }

    /**
     * Gives the direction of the vector from (x2, y2) to (x1, y1) in degrees, from -180 to 180.
     * For example, (0, 0) and (1, 1) give atan2(-1, -1), which is -135.
     */
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        double angleRadians = Math.atan2(y1 - y2, x1 - x2);
        float angleDegree = (float) Math.toDegrees(angleRadians);
        return angleDegree;
    }

    /**
     * Writes into result instead of allocating. Magnitude 10 at 90 degrees from origin (5, 5)
     * gives about (5, 15).
     */
    public static void polarToPoint(float magnitude, float angle, PointF origin, PointF result) {
        double angleInRadians = angle * Math.PI / 180;
        result.x = (float) (magnitude * Math.cos(angleInRadians)) + origin.x;
        result.y = (float) (magnitude * Math.sin(angleInRadians)) + origin.y;
    }

    public static PointF polarToPoint(float magnitude, float angle, PointF origin) {
        PointF result = new PointF();
        polarToPoint(magnitude, angle, origin, result);
        return result;
    }

    /**
     * Rotates point in place and returns that same object. Rotating (2, 1) about (1, 1) by 90
     * degrees turns offset (1, 0) into (0, 1), giving (1, 2).
     */
    public static PointF rotatePoint(float centerX, float centerY, float angle, PointF point) {
        double angleInRadians = angle * Math.PI / 180;
        double sinTheta = Math.sin(angleInRadians);
        double cosTheta = Math.cos(angleInRadians);

        float x = point.x - centerX;
        float y = point.y - centerY;

        double x1 = x * cosTheta - y * sinTheta;
        double y1 = x * sinTheta + y * cosTheta;

        x = (float) x1 + centerX;
        y = (float) y1 + centerY;

        point.x = x;
        point.y = y;
        return point;
    }


    /**
     * Z component of AB x AP; its sign tells which side of line AB the point p lies on, and zero
     * means collinear.
     */
    public static double crossProduct(double[] a, double[] b, double[] p)
    {
        double[] ab = new double[2];
        double[] ap = new double[2];

        ab[0] = b[0] - a[0];
        ab[1] = b[1] - a[1];


        ap[0] = p[0] - a[0];
        ap[1] = p[1] - a[1];

        return ab[0] * ap[1] - ab[1] * ap[0];
    }

    public static double distance(double[] a, double[] b)
    {
        double dx = a[0] - b[0];
        double dy = a[1] - b[1];

        return Math.sqrt(dx*dx+dy*dy);
    }

    /**
     * Parallelogram area divided by base length gives the distance to the infinite line. For
     * a=(0,0), b=(4,0), p=(1,3) that is 12 / 4 = 3. When a equals b the result is NaN or infinity.
     */
    public static double pointToLineDistance(double[] a, double[] b, double[] p)
    {
        double cp = crossProduct(a, b, p);
        double distanceAB = distance(a, b);
        return Math.abs(cp) / distanceAB;
    }

    public static double pointToLineDistance(PointF a, PointF b, PointF p)
    {
        return pointToLineDistance(new double[]{a.x, a.y}, new double[]{b.x, b.y}, new double[]{p.x,p.y});
    }
    public static PointF midpoint(PointF a, PointF b) {
        PointF center = new PointF();
        center.x = (a.x + b.x) / 2;
        center.y = (a.y + b.y) / 2;

        return center;
    }

    public static List<PointF> samplePath(Path path) {
        List<PointF> sample = new ArrayList<>();
        PathMeasure pathMeasure = new PathMeasure(path, false);

        float pathLength = pathMeasure.getLength();
        float[] sampledPoints = new float[2];
        // Takes one point per unit of length starting at 0, so a path of length 3.5 yields 4
        // points and an empty path yields none.
        for (int i = 0; i < pathLength; i++) {
            pathMeasure.getPosTan(i, sampledPoints, null);
            sample.add(new PointF(sampledPoints[0], sampledPoints[1]));
        }
        return sample;

    }
}
