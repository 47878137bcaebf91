/*
 * Exposes feature-request settings through a lazily created singleton that keeps no state of its
 * own. The seen and notified flags are forwarded to FeatureRequestState. The last sort choice and
 * last activity time are forwarded to FeatureRequestPreferences, so FeatureRequestPreferences.init
 * must have run before those calls.
 */
package com.instabug.featuresrequest.settings;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;

public class FeatureRequestSettings {

    private static FeatureRequestSettings instance;

    private FeatureRequestSettings() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FeatureRequestSettings getInstance() {
        if (instance == null) {
            instance = new FeatureRequestSettings();
        }
        return instance;
    }

    public void setCommentsSeen(boolean commentsSeen) {
        FeatureRequestState.getInstance().setCommentsSeen(commentsSeen);
    }

    public boolean hasCommentsSeen() {
        return FeatureRequestState.getInstance().hasCommentsSeen();
    }

    public void setNotified(boolean notified) {
        FeatureRequestState.getInstance().setNotified(notified);
    }

    public boolean isNotified() {
        return FeatureRequestState.getInstance().isNotified();
    }

    public static void setLastSortByAction(int actionSortByCode) {
        FeatureRequestPreferences.getInstance().setLastSortByAction(actionSortByCode);
    }

    public static int getLastSortByAction() {
        return FeatureRequestPreferences.getInstance().getLastSortByAction();
    }

    /**
     * A stored 0 counts as the default order, and 0 is also what the preferences return when
     * nothing has been saved yet.
     */
    public static boolean isDefaultSortOrder() {
        return FeatureRequestPreferences.getInstance().getLastSortByAction() == 0;
    }

    public long getLastActivityTime() {
        return FeatureRequestPreferences.getInstance().getLastActivityTime();
    }

    public void setLastActivityTime(long timeInMillis) {
        FeatureRequestPreferences.getInstance().setLastActivityTime(timeInMillis);
    }

    /**
     * Returns true only when all three InstabugCore checks pass: the feature is available, it is
     * available as an experimental feature, and it is enabled. Any single false makes the feature
     * unavailable.
     */
    public boolean isFeatureRequestsAvailable() {
        boolean availableOnMarketing = InstabugCore.isFeatureAvailable(Feature.FEATURE_REQUESTS);
        boolean availableOnCore = InstabugCore.isExperimentalFeatureAvailable(Feature.FEATURE_REQUESTS);
        boolean enabledOnCore = InstabugCore.isFeatureEnabled(Feature.FEATURE_REQUESTS);

        return availableOnMarketing && availableOnCore && enabledOnCore;
    }
}
