/*
 * Passes hand-built paths to ShapeDetector.detect and checks the detected type and angle for a
 * line, an arrow, a rectangle, an oval and a zigzag. It also checks that ShapeTemplates caches the
 * rectangle templates with evenly spaced insets, and how ScoredCandidate compares candidates and
 * picks a side.
 */
package com.instabug.library.annotation.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Path;
import android.graphics.RectF;

import com.instabug.library.annotation.HostGraphics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A drawn stroke is told apart as arrow, line, rectangle, oval or nothing. The detector
 * reads back pixels it drew on a 28x28 bitmap, which HostGraphics rasterises on the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {HostGraphics.RasterCanvas.class, HostGraphics.ContourMeasure.class})
public class ShapeDetectorTest {

    // One detector is reused for every path in a test.
    private final ShapeDetector detector = new ShapeDetector();

    @Test
    public void detectsEachShapeFamily() {
        Path line = new Path();
        line.moveTo(50, 200);
        line.lineTo(350, 200);
        assertShape(ShapeTypes.ShapeType.LINE, 0, line);

        // The arrow copies the line and adds its head as a second contour, whose middle vertex is
        // the line's end (350,200).
        Path arrow = new Path(line);
        arrow.moveTo(250, 134);
        arrow.lineTo(350, 200);
        arrow.lineTo(250, 266);
        assertShape(ShapeTypes.ShapeType.ARROW, 0, arrow);

        // 300 x 150 fits the grid as 28 x 14: the template inset 7/28, turned 90 degrees.
        Path rect = new Path();
        rect.addRect(new RectF(100, 100, 400, 250), Path.Direction.CW);
        ShapeDetector.DetectionResult result = assertShape(ShapeTypes.ShapeType.RECT, 90, rect);
        // The position is the matched template's inset as a fraction of the grid.
        assertEquals(0.25f, result.position, 0.001f);

        Path oval = new Path();
        oval.addOval(new RectF(100, 100, 400, 250), Path.Direction.CW);
        // The oval has the same 300 x 150 bounds as the rectangle, so it is also matched turned 90
        // degrees.
        assertShape(ShapeTypes.ShapeType.OVAL, 90, oval);
    }

    @Test
    public void aScribbleMatchesNothing() {
        Path scribble = new Path();
        scribble.moveTo(100, 100);
        // A zigzag whose x alternates between 100 and 400 while y grows by 25 on each of 12 steps.
        for (int i = 1; i <= 12; i++) {
            scribble.lineTo(i % 2 == 0 ? 100 : 400, 100 + i * 25);
        }
        assertShape(ShapeTypes.ShapeType.NONE, 0, scribble);
    }

    @Test
    public void templatesAreCachedWithTheirInsets() {
        List<PathSample> rects = ShapeTemplates.getTemplates(ShapeTypes.ShapeType.RECT);
        // Both calls return the same list instance, so the templates are built once and cached.
        assertSame(rects, ShapeTemplates.getTemplates(ShapeTypes.ShapeType.RECT));
        assertEquals(12, rects.size());
        // Twelve rectangle templates whose insets run from 1/28 to 12/28 in steps of 1/28.
        assertEquals(1 / 28f, rects.get(0).offset, 1e-6);
        assertEquals(12 / 28f, rects.get(11).offset, 1e-6);
        // ARROW has no templates, and the call returns null.
        assertNull(ShapeTemplates.getTemplates(ShapeTypes.ShapeType.ARROW));
    }

    @Test
    public void candidatesOrderByOverlapAndTiesFaceUp() {
        ScoredCandidate a = new ScoredCandidate();
        ScoredCandidate b = new ScoredCandidate();
        a.overlapCount = 5;
        b.overlapCount = 9;
        // A candidate with 5 overlaps compares lower than one with 9.
        assertEquals(-1, a.compareTo(b));
        // With no bottom count the side is TOP; a single bottom count makes it BOTTOM.
        assertEquals(ScoredCandidate.Side2.TOP, a.getSide());
        a.bottomCount = 1;
        assertEquals(ScoredCandidate.Side2.BOTTOM, a.getSide());
    }

    // Returns the result so callers can check more fields, such as position.
    private ShapeDetector.DetectionResult assertShape(ShapeTypes.ShapeType type, int angle, Path path) {
        ShapeDetector.DetectionResult result = detector.detect(path);
        assertEquals(type, result.type);
        assertEquals(angle, result.angle);
        return result;
    }
}
