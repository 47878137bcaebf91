/*
 * Exercises the annotation shapes: arrow, rotated rectangle, oval-style rect annotation, magnifier
 * and bitmap. Each test builds a shape and an AnnotationRect, then calls getPath, drawShape,
 * translate, resizeTo or a corner drag, which may rewrite the rect. contains is then checked
 * against hand-picked points. Only the ContourMeasure shadow is registered here, so path lengths
 * are real while drawing goes through Robolectric's default canvas.
 */
package com.instabug.library.annotation.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.instabug.library.annotation.AnnotationRect;
import com.instabug.library.annotation.HostGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Vector and bitmap annotations drawn, hit-tested, moved and resized. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HostGraphics.ContourMeasure.class)
public class ShapesTest {

    /**
     * A 400 x 400 canvas shared by the tests that draw.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));

    @Test
    public void arrowHitBandFollowsItsEndsWhenMoved() {
        // A horizontal arrow from (100,100) to (300,100) with stroke width 4.
        ArrowAnnotation arrow = new ArrowAnnotation(new PointF(100, 100), new PointF(300, 100), Color.RED, 4);
        AnnotationRect rect = new AnnotationRect();
        // contains fills rect from the arrow's ends. A point 50 below the shaft is inside the hit
        // band and one 70 below is not.
        assertTrue(arrow.contains(new PointF(200, 150), rect));
        assertFalse(arrow.contains(new PointF(200, 170), rect));

        // initial is a snapshot of the rect before the move; translate offsets rect from it by
        // (10,20).
        AnnotationRect initial = new AnnotationRect();
        initial.copyFrom(rect);
        arrow.translate(rect, initial, 10, 20);
        arrow.drawShape(canvas, rect, initial);
        // After drawing at the new place, the band follows the shaft at y = 120: a point 55 below
        // it hits, while (200,50) does not.
        assertTrue(arrow.contains(new PointF(200, 175), rect));
        assertFalse(arrow.contains(new PointF(200, 50), rect));
        assertEquals(new RectF(110, 120, 310, 120), new RectF(rect));

        // Resizing to the snapshot puts the rect back at the arrow's first place.
        arrow.resizeTo(initial, rect, false);
        assertEquals(new RectF(100, 100, 300, 100), new RectF(rect));
    }

    @Test
    public void onlyTheArrowStyleAddsTheHead() {
        ArrowAnnotation arrow = new ArrowAnnotation(new PointF(100, 100), new PointF(300, 100), Color.RED, 4);
        RectF bounds = new RectF();
        arrow.getPath(new AnnotationRect()).computeBounds(bounds, true);
        assertEquals(100, bounds.top, 0.01);
        arrow.setStyle("arrow");
        arrow.getPath(new AnnotationRect()).computeBounds(bounds, true);
        // With the arrow style the head reaches 60·sin 45 ≈ 42.4 above the shaft, so its arms are
        // 60 long at 45 degrees.
        assertEquals(100 - 60 * Math.sqrt(0.5), bounds.top, 0.01);
    }

    @Test
    public void rectangleIsHitOnItsBandOnly() {
        RotatedRectShape square = new RotatedRectShape(Color.RED, 4, 0);
        AnnotationRect rect = new AnnotationRect(0, 0, 200, 200);
        // On the 200 x 200 square at angle 0, a point 10 inside the left side hits, while the
        // centre and a point 60 outside do not.
        assertTrue(square.contains(new PointF(10, 100), rect));
        assertFalse(square.contains(new PointF(100, 100), rect));
        assertFalse(square.contains(new PointF(-60, 100), rect));

        RotatedRectShape diamond = new RotatedRectShape(Color.RED, 4, 45);
        // getPath is called first so the rect holds the rotated corners that contains tests
        // against.
        diamond.getPath(rect);
        assertTrue(diamond.contains(new PointF(170, 30), rect));
        assertFalse(diamond.contains(new PointF(100, 100), rect));
    }

    @Test
    public void tiltedCornerDragKeepsARectangle() {
        RotatedRectShape diamond = new RotatedRectShape(Color.RED, 4, 45);
        AnnotationRect rect = new AnnotationRect(0, 0, 200, 200);
        diamond.getPath(rect);
        // Turning the square 45 degrees about its centre (100,100) puts the top-left corner 141.42
        // straight up, at y = 100 - 141.42 = -41.42.
        point(100, -41.42f, rect.topLeft);

        // The right and bottom sides stay; the dragged corner sets the new width and height.
        diamond.dragTopLeft(100, 0, rect);
        // The dragged point (100,0) and the unmoved bottom-right (100,241.42) are opposite corners
        // of a 45-degree square with side 241.42 / √2 ≈ 170.71.
        point(220.71f, 120.71f, rect.topRight);
        point(-20.71f, 120.71f, rect.bottomLeft);
        point(100, 241.42f, rect.bottomRight);
    }

    @Test
    public void resizeCopiesUnlessTiltedAndMagnifierStaysSquare() {
        AnnotationRect source = new AnnotationRect(0, 0, 150, 120);
        AnnotationRect target = new AnnotationRect(0, 0, 100, 100);
        // At 30 degrees the target is left as it was; at 90 degrees the source is copied into it.
        new RotatedRectShape(Color.RED, 4, 30).resizeTo(source, target, false);
        assertEquals(new RectF(0, 0, 100, 100), new RectF(target));
        new RotatedRectShape(Color.RED, 4, 90).resizeTo(source, target, false);
        assertEquals(new RectF(source), new RectF(target));

        target = new AnnotationRect(0, 0, 100, 100);
        // The magnifier turns the 150 x 120 source into a 150-wide square centred on the target's
        // centre (50,50), which gives -25 to 125.
        new MagnifierShape(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)).resizeTo(source, target, false);
        assertEquals(new RectF(-25, -25, 125, 125), new RectF(target));
    }

    @Test
    public void rectAnnotationUnturnedIsTheInscribedOval() {
        AnnotationRect rect = new AnnotationRect(0, 0, 200, 100);
        // A 200 x 100 rectangle has perimeter 600. The unturned RectAnnotation path instead
        // measures about 484.4, the perimeter of an ellipse with semi-axes 100 and 50.
        assertEquals(600, new PathMeasure(new RotatedRectShape(Color.RED, 4, 0).getPath(rect), false).getLength(), 0.5);
        assertEquals(484.4, new PathMeasure(new RectAnnotation(Color.RED, 4, 0).getPath(rect), false).getLength(), 1);
    }

    @Test
    public void magnifierHitsInsideTheCircleItLastDrew() {
        MagnifierShape magnifier = new MagnifierShape(Bitmap.createBitmap(200, 151, Bitmap.Config.ARGB_8888));
        AnnotationRect rect = new AnnotationRect(0, 0, 200, 151);
        // The drawn circle is centred at x = 100: a point 70 left of that hits, while one 80 left,
        // or (100,155) below, does not.
        magnifier.drawShape(canvas, rect, rect);
        assertTrue(magnifier.contains(new PointF(30, 75), rect));
        assertFalse(magnifier.contains(new PointF(20, 75), rect));
        assertFalse(magnifier.contains(new PointF(100, 155), rect));
    }

    @Test
    public void bitmapIsCroppedToWhereTheRectOverlapsIt() {
        final float[] drawn = new float[3];
        // Records the cropped bitmap's width and drawing position instead of drawing. The other
        // overridden methods do nothing.
        BitmapAnnotation annotation = new BitmapAnnotation(Color.RED) {
            @Override
            public void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top) {
                drawn[0] = bitmap.getWidth();
                drawn[1] = left;
                drawn[2] = top;
            }

            @Override
            public android.graphics.Path getPath(AnnotationRect rect) {
                return null;
            }

            @Override
            public void resizeTo(AnnotationRect a, AnnotationRect b, boolean reset) {
            }

            @Override
            public void drawPoints(Canvas canvas, PointF a, PointF b, PointF c, PointF d) {
            }
        };
        annotation.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The rect (-30,10)-(70,60) overlaps the 100 x 100 bitmap from x = 0 to 70, so a 70-wide
        // crop is drawn at (0,10).
        annotation.drawShape(canvas, new AnnotationRect(-30, 10, 70, 60), null);
        assertEquals(70, drawn[0], 0);
        assertEquals(0, drawn[1], 0);
        assertEquals(10, drawn[2], 0);

        // The value -1 marks that nothing was drawn: a rect starting at x = 120 lies past the
        // 100-wide bitmap.
        drawn[0] = -1;
        annotation.drawShape(canvas, new AnnotationRect(120, 0, 200, 50), null);
        assertEquals(-1, drawn[0], 0);
        // A point 19 left of the rect still hits and one 21 left does not, so the hit margin lies
        // between those distances.
        assertTrue(annotation.contains(new PointF(-19, 0), new AnnotationRect(0, 0, 10, 10)));
        assertFalse(annotation.contains(new PointF(-21, 0), new AnnotationRect(0, 0, 10, 10)));
    }

    /**
     * Compares both coordinates within 0.01.
     */
    private static void point(float x, float y, PointF point) {
        assertEquals(x, point.x, 0.01);
        assertEquals(y, point.y, 0.01);
    }
}
