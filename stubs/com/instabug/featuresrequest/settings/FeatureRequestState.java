/*
 * Stands in for the feature-request SDK's session state: whether the user has seen the comments and
 * whether they were notified.
 */
package com.instabug.featuresrequest.settings;

public class FeatureRequestState {

    private static FeatureRequestState instance;

    private boolean commentsSeen;
    private boolean notified;

    public static synchronized FeatureRequestState getInstance() {
        if (instance == null) {
            instance = new FeatureRequestState();
        }
        return instance;
    }

    public void setCommentsSeen(boolean commentsSeen) {
        this.commentsSeen = commentsSeen;
    }

    public boolean hasCommentsSeen() {
        return commentsSeen;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isNotified() {
        return notified;
    }
}
