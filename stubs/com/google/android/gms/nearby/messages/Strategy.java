/*
 * Stand-in for Nearby's Strategy (play-services-nearby, not served); within one process every
 * strategy reaches the same subscribers.
 */
package com.google.android.gms.nearby.messages;

public final class Strategy {

    public static final Strategy BLE_ONLY = new Strategy();

    private Strategy() {
    }
}
