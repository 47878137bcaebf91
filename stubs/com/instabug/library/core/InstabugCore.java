/*
 * Stands in for the SDK core's feature switches. No backend decides the features here: each one
 * counts as fetched and available, and is enabled unless setFeatureState says otherwise.
 */
package com.instabug.library.core;

import com.instabug.library.Feature;

import java.util.EnumMap;
import java.util.Map;

public class InstabugCore {

    private static final Map<Feature, Feature.State> states = new EnumMap<>(Feature.class);

    public static boolean isFeaturesFetchedBefore() {
        return true;
    }

    public static boolean isFeatureAvailable(Feature feature) {
        return true;
    }

    public static boolean isExperimentalFeatureAvailable(Feature feature) {
        return true;
    }

    public static synchronized Feature.State getFeatureState(Feature feature) {
        Feature.State state = states.get(feature);
        return state == null ? Feature.State.ENABLED : state;
    }

    public static boolean isFeatureEnabled(Feature feature) {
        return getFeatureState(feature) == Feature.State.ENABLED;
    }

    public static synchronized void setFeatureState(Feature feature, Feature.State state) {
        states.put(feature, state);
    }
}
