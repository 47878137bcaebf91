/*
 * Recognises a hand-drawn stroke by rasterising it onto a 28x28 grid and testing template shapes
 * against it on the same grid. The constructor normalises the stroke, stores its pixel count and
 * its counts per half, and keeps them for all later scoring. Each template rotation is drawn, the
 * stroke is overlaid on it, and the pixel colours show match, stroke-only and template-only areas.
 * The winner is picked with Collections.max, so ScoredCandidate's ordering by overlapCount decides
 * it. One Paint is shared by every draw, and its colour is set before each one.
 */
package com.instabug.library.annotation.detection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathScorer {

    private int pixelCount;
    private final Path path;
    private int topCount;
    private int rightCount;
    private int leftCount;
    private int bottomCount;
    private float pathLength;
    /**
     * Stroke width 2 is used for both the outline and the templates, so their pixel counts are
     * comparable.
     */
    private Paint paint = new Paint();

    public PathScorer(Path path) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // All scoring uses the normalised path, not the caller's path.
        this.path = PathTransformer.normalize(path);
        rasterizeOutline(this.path);
    }

    private void rasterizeOutline(Path path) {
        PathMeasure m = new PathMeasure(path, false);
        // This is the length of the normalised path, not the on-screen stroke; ShapeDetector
        // compares it with 100.
        pathLength = m.getLength();
        final Bitmap bitmap = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        paint.setColor(0xffff0000);
        canvas.drawPath(path, paint);

        // 784 = 28*28, read row by row with a stride of 28, so index i is row i/28 and column
        // i%28.
        int[] pixels = new int[784];
        bitmap.getPixels(pixels, 0, 28, 0, 0, 28, 28);
        for (int i = 0; i < pixels.length; i++) {
            final int pixel = pixels[i];
            if (pixel == 0xffff0000) {
                pixelCount++;
                // Indices below 392 lie in rows 0 to 13. For example, i=400 is row 14 and counts
                // as bottom.
                if (i < pixels.length / 2) {
                    topCount++;
                } else {
                    bottomCount++;
                }

                // For example, i=30 is column 2 and counts as left, while i=43 is column 15 and
                // counts as right.
                if (i % 28 < 14) {
                    leftCount++;
                } else {
                    rightCount++;
                }
            }
        }
    }

    /**
     * The candidate is drawn in opaque black and the outline over it in half-transparent white.
     * Where both meet, the blend becomes grey 0xFF808080 (overlap). Where only the outline is, the
     * pixel stays 0x80ffffff (counted as red), and uncovered template pixels stay black.
     */
    private ScoredCandidate scoreCandidate(Path candidate, Path outline) {

        final Bitmap bitmap = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        paint.setColor(0xff000000);
        canvas.drawPath(candidate, paint);

        int[] pixels = new int[784];
        bitmap.getPixels(pixels, 0, 28, 0, 0, 28, 28);
        // This local count is the candidate's pixel total and hides the field, which holds the
        // outline's total.
        int pixelCount = 0;
        // get total number of pixels a shape takes
        for (int pixel : pixels) {
            if (pixel == 0xff000000) {
                pixelCount++;
            }
        }

        paint.setColor(0x80ffffff);
        canvas.drawPath(outline, paint);

        int[] pixels2 = new int[784];
        bitmap.getPixels(pixels2, 0, bitmap.getWidth(), 0, 0, 28, 28);


        ScoredCandidate s = new ScoredCandidate();
        int overlapCount = 0;
        float redCount = 0;
        float blackCount = 0;
        for (int pixel : pixels2) {
            if (pixel == 0xFF808080) {
                overlapCount++;
            } else if (pixel == 0x80ffffff) {
                redCount++;
            } else if (pixel == 0xff000000) {
                blackCount++;
            }
        }

        s.overlapCount = overlapCount;
        // redRatio divides by the outline's pixel total and blackRatio by the candidate's. Float
        // division by a zero total yields Infinity or NaN instead of throwing.
        s.redRatio = redCount / this.pixelCount;
        s.blackRatio = blackCount / pixelCount;
        // Three fractions are averaged, each higher for a better match. For example, blackRatio
        // 0.2, redRatio 0.3 and 40 overlaps out of 50 candidate pixels give (0.8+0.7+0.8)/3 ≈
        // 0.77.
        s.score = ((1 - s.blackRatio) + (1 - s.redRatio) + (float) overlapCount / pixelCount) / 3;
        s.leftCount = this.leftCount;
        s.topCount = this.topCount;
        s.rightCount = this.rightCount;
        s.bottomCount = this.bottomCount;
        s.pathLength = this.pathLength;
        return s;

    }

    /**
     * 36 steps of 10 degrees cover 0 to 350, so list index equals angle/10; bestArrowCandidate
     * relies on that.
     */
    private List<ScoredCandidate> scanRotations(Path path) {
        List<ScoredCandidate> scores = new ArrayList<>();
        final Path p2 = ShapeTemplates.createArrowheadPath();
        for (int i = 0; i < 36; i++) {
            int angle = i * 10;
            Path t = PathTransformer.rotate(p2, angle);
            ScoredCandidate s = scoreCandidate(t, path);
            s.angle = angle;
            scores.add(s);
        }
        return scores;
    }

    /**
     * Every template is scored at each rotation i*incrementRotation for i in [startRotation,
     * endRotation); bestForShape passes 0, 18 and 10, which covers 0 to 170 degrees.
     */
    private List<ScoredCandidate> collectCandidates(ShapeTypes.ShapeType shape, int startRotation, int endRotation, int incrementRotation) {
        List<ScoredCandidate> scores = new ArrayList<>();
        List<PathSample> rectTemplates = ShapeTemplates.getTemplates(shape);
        for (PathSample sample : rectTemplates) {
            for (int i = startRotation; i < endRotation; i++) {
                int rotation = i * incrementRotation;
                Path t = PathTransformer.rotate(sample.path, rotation);
                ScoredCandidate s = scoreCandidate(t, path);
                s.angle = rotation;
                s.offset = sample.offset;
                scores.add(s);

                // An oval template with zero offset is scored only at its first rotation.
                if(shape == ShapeTypes.ShapeType.OVAL && sample.offset == 0){
                    break;
                }

            }
        }
        return scores;
    }

    public ScoredCandidate bestForShape(ShapeTypes.ShapeType shape) {
        List<ScoredCandidate> scores = collectCandidates(shape, 0, 18, 10);
        // This picks the candidate with the most overlapping pixels, not the highest score.
        ScoredCandidate best = Collections.max(scores);
        best.meanScore = averageScore(scores);
        return best;
    }

    public ScoredCandidate bestArrowCandidate() {
        // Every angle from 0 to 350 is present, so scores.get(angle/10) below finds the candidate
        // 180 degrees away.
        List<ScoredCandidate> scores = scanRotations(path);
        ScoredCandidate best = Collections.max(scores);
        ScoredCandidate s;
        //keep angles <=20, >=340 or between 160 and 200, and angles that agree with the side
        //holding more pixels; otherwise use the candidate rotated by 180 degrees
        if ((best.angle >= 0 && best.angle <= 20) ||
                (best.angle <= 360 && best.angle >= 340) ||
                (best.angle >= 160 && best.angle <= 200) ||
                (best.angle > 180 && best.getSide() == ScoredCandidate.Side2.TOP) ||
                (best.angle < 180 && best.getSide() == ScoredCandidate.Side2.BOTTOM))
            return best;

        // Example: best at 70 degrees with side TOP fails every test above, so index (70+180)/10 =
        // 25 is used, the 250-degree candidate. Best at 250 maps to index 7.
        if (best.angle < 180)
            s = scores.get((best.angle + 180) / 10);
        else
            s = scores.get((best.angle - 180) / 10);

        // meanScore is filled in only on this flipped path.
        s.meanScore = averageScore(scores);
        return s;

    }

    private float averageScore(List<ScoredCandidate> scores) {
        float sum = 0;
        for (ScoredCandidate score : scores) {
            sum += score.score;
        }
        return sum / scores.size();
    }
}
