/*
 * Holds one template's match metrics along with the stroke's per-half pixel counts copied from
 * PathScorer. Ordering compares only overlapCount, so Collections.max picks the most overlapping
 * candidate, and compareTo is not consistent with equals. The cast in compareTo throws
 * ClassCastException for other types.
 */
package com.instabug.library.annotation.detection;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({"EQ_COMPARETO_USE_OBJECT_EQUALS","UUF_UNUSED_FIELD","URF_UNREAD_FIELD"})
public class ScoredCandidate implements Comparable {
    int overlapCount;
    float score;
    float meanScore;
    int angle;
    float offset;
    float redRatio;
    float blackRatio;
    int topCount;
    int rightCount;

    int bottomCount;
    int leftCount;
    float pathLength;

    public enum Side2 {LEFT, TOP, RIGHT, BOTTOM}

    @Override
    public int compareTo(Object another) {
        return compareByOverlap((ScoredCandidate) another);
    }

    // Equal counts report TOP.
    public Side2 getSide() {
        if (bottomCount > topCount)
            return Side2.BOTTOM;
        else
            return Side2.TOP;
    }


    public int compareByOverlap(ScoredCandidate another) {
        if (another.overlapCount > overlapCount)
            return -1;
        else if (another.overlapCount < overlapCount)
            return 1;
        return 0;
    }
}
