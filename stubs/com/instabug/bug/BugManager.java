/*
 * Stands in for the SDK's report holder: keeps the bug report in progress, starting one when
 * none is.
 */
package com.instabug.bug;

import com.instabug.bug.model.Bug;

public class BugManager {

    private static BugManager instance;
    private Bug bug;

    public static synchronized BugManager getInstance() {
        if (instance == null) {
            instance = new BugManager();
        }
        return instance;
    }

    public Bug getBug() {
        if (bug == null) {
            bug = new Bug();
        }
        return bug;
    }
}
