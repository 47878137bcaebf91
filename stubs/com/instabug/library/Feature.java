/*
 * Stands in for the SDK's feature list: the features these files switch on and off, and the state
 * a feature can be in.
 */
package com.instabug.library;

public enum Feature {
    SURVEYS,
    FEATURE_REQUESTS,
    TRACK_USER_STEPS,
    REPRO_STEPS;

    public enum State {
        ENABLED,
        DISABLED
    }
}
