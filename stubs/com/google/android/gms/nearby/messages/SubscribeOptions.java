/*
 * Stand-in for Nearby's SubscribeOptions (play-services-nearby, not served); within one process
 * the strategy changes nothing.
 */
package com.google.android.gms.nearby.messages;

public final class SubscribeOptions {

    private SubscribeOptions() {
    }

    public static final class Builder {

        public Builder setStrategy(Strategy strategy) {
            return this;
        }

        public SubscribeOptions build() {
            return new SubscribeOptions();
        }
    }
}
