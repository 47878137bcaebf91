/*
 * Calls the static helpers of Geometry and ScaleRatio with small hand-worked inputs. The path
 * sampling test depends on the ContourMeasure shadow so that PathMeasure gives real lengths and
 * positions.
 */
package com.instabug.library.annotation.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Path;
import android.graphics.PointF;

import com.instabug.library.annotation.HostGraphics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The annotation canvas's math. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = HostGraphics.ContourMeasure.class)
public class GeometryTest {

    @Test
    public void anglesPointsAndDistances() {
        // From (0,0) to (10,10) the function returns -135 degrees.
        assertEquals(-135f, Geometry.angleBetween(0, 0, 10, 10), 1e-4);
        // Radius 10 at 90 degrees from centre (5,5) lands at (5,15), so 90 degrees adds to y.
        assertPoint(5, 15, Geometry.polarToPoint(10, 90, new PointF(5, 5)));
        PointF point = new PointF(10, 0);
        // rotatePoint changes the PointF it is given and returns that same object; (10,0) turned
        // 90 degrees about the origin becomes (0,10).
        assertSame(point, Geometry.rotatePoint(0, 0, 90, point));
        assertPoint(0, 10, point);
        // (3,4) lies 4 units from the line through (0,0) and (10,0).
        assertEquals(4, Geometry.pointToLineDistance(new PointF(0, 0), new PointF(10, 0), new PointF(3, 4)), 1e-9);
        assertEquals(5, Geometry.distance(new double[]{0, 0}, new double[]{3, 4}), 1e-9);
        assertPoint(5, 10, Geometry.midpoint(new PointF(0, 0), new PointF(10, 20)));
    }

    @Test
    public void samplesAPathOncePerUnitOfLength() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(10, 0);
        // A path 10 units long gives 10 samples at distances 0 to 9, so the last one is (9,0).
        List<PointF> samples = Geometry.samplePath(path);
        assertEquals(10, samples.size());
        assertPoint(9, 0, samples.get(9));
    }

    @Test
    public void scaleRatioComparesWithThePreviousSize() {
        // The first width and height give a ratio of 1. Going from 100 to 50 gives a width ratio
        // of 0.5, and from 40 to 60 a height ratio of 1.5.
        ScaleRatio ratio = new ScaleRatio();
        ratio.setWidth(100);
        ratio.setHeight(40);
        assertEquals(1, ratio.getWidthRatio(), 0);
        ratio.setWidth(50);
        ratio.setHeight(60);
        assertEquals(0.5f, ratio.getWidthRatio(), 0);
        assertEquals(1.5f, ratio.getHeightRatio(), 0);
    }

    static void assertPoint(float x, float y, PointF point) {
        assertEquals(x, point.x, 0.01);
        assertEquals(y, point.y, 0.01);
    }
}
