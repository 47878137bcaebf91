/*
 * Provides two Robolectric shadows for host tests, both reading the java.awt shape behind an
 * android Path through shapeOf. RasterCanvas copies the canvas bitmap into a BufferedImage,
 * strokes the path with java.awt and copies the pixels back. ContourMeasure flattens the first
 * contour into a polyline when it is constructed, then answers length and position queries by
 * walking that polyline. Tests turn these shadows on through the shadows list of @Config.
 */
package com.instabug.library.annotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Host stand-ins for the two graphics calls the annotation code measures with. Robolectric's
 * native graphics have no Linux Arm build, and in its legacy mode Canvas.drawPath draws no pixels
 * and PathMeasure.getPosTan returns no real position. Both shadows work on the java.awt Path2D
 * that the legacy Path keeps: RasterCanvas strokes it into the bitmap (aliased, butt caps,
 * source-over, as the device does), ContourMeasure measures its first contour like PathMeasure.
 */
public final class HostGraphics {

    /**
     * Calls the private getJavaShape method on the Path's shadow by reflection. Any reflection
     * failure is rethrown unchecked, so a test using it fails at once.
     */
    static Path2D shapeOf(Path path) {
        try {
            Object shadow = Shadow.extract(path);
            Method method = shadow.getClass().getDeclaredMethod("getJavaShape");
            method.setAccessible(true);
            return (Path2D) method.invoke(shadow);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(Canvas.class)
    public static class RasterCanvas extends ShadowLegacyCanvas {
        /**
         * Recorded in the bitmap constructor, which drawPath needs. A canvas built any other way
         * leaves it null.
         */
        private Bitmap target;

        @Implementation
        @Override
        protected void __constructor__(Bitmap bitmap) {
            super.__constructor__(bitmap);
            target = bitmap;
        }

        @Implementation
        @Override
        protected void drawPath(Path path, Paint paint) {
            // Copies the whole bitmap into an ARGB image and back after stroking, so earlier
            // pixels stay and each draw paints over them.
            int w = target.getWidth();
            int h = target.getHeight();
            int[] pixels = new int[w * h];
            target.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            Graphics2D graphics = image.createGraphics();
            // The second argument true keeps the paint's alpha channel in the java.awt colour.
            graphics.setColor(new Color(paint.getColor(), true));
            // Only the paint's colour and stroke width are used. The cap is always butt and the
            // join always miter.
            graphics.setStroke(new BasicStroke(paint.getStrokeWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
            graphics.draw(shapeOf(path));
            graphics.dispose();
            image.getRGB(0, 0, w, h, pixels, 0, w);
            target.setPixels(pixels, 0, w, 0, 0, w, h);
        }
    }

    @Implements(PathMeasure.class)
    public static class ContourMeasure {
        /**
         * The vertices of the first contour, in drawing order, as {x, y} pairs.
         */
        private final List<float[]> points = new ArrayList<>();

        @Implementation
        protected void __constructor__(Path path, boolean forceClosed) {
            float[] c = new float[6];
            // A flatness of 0.05 turns curves into line segments that stay within 0.05 units of
            // the curve.
            for (PathIterator it = shapeOf(path).getPathIterator(null, 0.05); !it.isDone(); it.next()) {
                int type = it.currentSegment(c);
                // Stops at a close, after repeating the first point so the loop is counted, or at
                // a second moveTo. For example, addRect yields a moveTo, three lineTo and a close,
                // which gives five points.
                if (type == PathIterator.SEG_CLOSE || (type == PathIterator.SEG_MOVETO && !points.isEmpty())) {
                    if (type == PathIterator.SEG_CLOSE) {
                        points.add(points.get(0));
                    }
                    return;
                }
                points.add(new float[]{c[0], c[1]});
            }
        }

        @Implementation
        protected float getLength() {
            float length = 0;
            for (int i = 1; i < points.size(); i++) {
                length += distance(points.get(i - 1), points.get(i));
            }
            return length;
        }

        @Implementation
        protected boolean getPosTan(float distance, float[] pos, float[] tan) {
            for (int i = 1; i < points.size(); i++) {
                float[] a = points.get(i - 1);
                float[] b = points.get(i);
                float d = distance(a, b);
                if (distance <= d || i == points.size() - 1) {
                    // A zero-length segment gives t = 0 instead of dividing by zero.
                    float t = d == 0 ? 0 : Math.min(1, distance / d);
                    pos[0] = a[0] + (b[0] - a[0]) * t;
                    pos[1] = a[1] + (b[1] - a[1]) * t;
                    return true;
                }
                distance -= d;
            }
            return false;
        }

        private static float distance(float[] a, float[] b) {
            return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
        }
    }
}
