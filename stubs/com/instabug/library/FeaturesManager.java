/*
 * Stands in for the SDK's feature registry, which its backend fills in; no backend is reached
 * here, so every feature the code asks about is on.
 */
package com.instabug.library;

public class FeaturesManager {

    private static FeaturesManager instance;

    public static synchronized FeaturesManager getInstance() {
        if (instance == null) {
            instance = new FeaturesManager();
        }
        return instance;
    }

    public Feature.State getFeatureState(Feature feature) {
        return Feature.State.ENABLED;
    }
}
