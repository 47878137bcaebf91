/*
 * Stands in for the SDK's feature list: the features the code asks about, and the state each can
 * be in.
 */
package com.instabug.library;

public enum Feature {
    TRACK_USER_STEPS,
    REPRO_STEPS;

    public enum State {
        ENABLED,
        DISABLED
    }
}
