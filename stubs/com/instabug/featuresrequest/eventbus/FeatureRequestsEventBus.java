/*
 * Stands in for the feature-request SDK's event bus: posts events (such as a changed feature) to
 * whoever subscribed.
 */
package com.instabug.featuresrequest.eventbus;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FeatureRequestsEventBus {

    private static FeatureRequestsEventBus instance;
    private final PublishRelay<Object> relay = PublishRelay.create();

    public static synchronized FeatureRequestsEventBus getInstance() {
        if (instance == null) {
            instance = new FeatureRequestsEventBus();
        }
        return instance;
    }

    public void post(Object event) {
        relay.accept(event);
    }

    public Disposable subscribe(Consumer<Object> consumer) {
        return relay.subscribe(consumer);
    }
}
