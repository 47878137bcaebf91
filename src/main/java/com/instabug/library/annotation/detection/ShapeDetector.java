/*
 * Classifies a drawn path as an arrow, line, rectangle, oval or nothing. One PathScorer supplies
 * the best oval, arrow and rectangle candidates, and the highest score picks the family. A family
 * is rejected when more than half of its stroke or template pixels go unmatched.
 */
package com.instabug.library.annotation.detection;

import android.graphics.Path;

public class ShapeDetector {

    public DetectionResult detect(Path path) {

        DetectionResult result = new DetectionResult();
        PathScorer scorer = new PathScorer(path);
        ScoredCandidate ovalCandidate = scorer.bestForShape(ShapeTypes.ShapeType.OVAL);
        ScoredCandidate arrowCandidate = scorer.bestArrowCandidate();
        ScoredCandidate rectCandidate = scorer.bestForShape(ShapeTypes.ShapeType.RECT);

        // The arrow must strictly beat both other scores; on a tie the choice falls to rectangle
        // versus oval, and an exact tie there goes to oval.
        if (arrowCandidate.score > rectCandidate.score && arrowCandidate.score > ovalCandidate.score) {

            // A ratio above 0.5 means most stroke pixels (red) or template pixels (black) missed
            // each other.
            if ((arrowCandidate.redRatio > 0.5) || (arrowCandidate.blackRatio > 0.5)) {
                result.type = ShapeTypes.ShapeType.NONE;

            } else if (arrowCandidate.pathLength < 100) {
                // Similar pixel counts in both pairs of halves mean a symmetric stroke. For
                // example, top 20, bottom 18, left 19 and right 19 make a LINE.
                if ((Math.abs(arrowCandidate.topCount - arrowCandidate.bottomCount) < 10) &&
                        Math.abs(arrowCandidate.rightCount - arrowCandidate.leftCount) < 10) {
                    result.type = ShapeTypes.ShapeType.LINE;
                } else {
                    result.type = ShapeTypes.ShapeType.ARROW;
                }
                result.angle = arrowCandidate.angle;
            } else {
                result.type = ShapeTypes.ShapeType.NONE;
            }


        } else if (rectCandidate.score > ovalCandidate.score) {
            if ((rectCandidate.redRatio > 0.5) || (rectCandidate.blackRatio > 0.5)) {
                result.type = ShapeTypes.ShapeType.NONE;
            } else {
                result.type = ShapeTypes.ShapeType.RECT;
                result.angle = rectCandidate.angle;
                result.position = rectCandidate.offset;
            }
        } else {
            if ((ovalCandidate.redRatio > 0.5) || (ovalCandidate.blackRatio > 0.5)) {
                result.type = ShapeTypes.ShapeType.NONE;
            } else {
                result.type = ShapeTypes.ShapeType.OVAL;
                result.angle = ovalCandidate.angle;
                result.position = ovalCandidate.offset;
            }
        }
        return result;
    }


    /**
     * For NONE, angle and position keep their default of 0; position is the template offset
     * fraction, set only for RECT and OVAL.
     */
    public static class DetectionResult {
        public ShapeTypes.ShapeType type;
        public int angle;
        public float position;
    }

}
