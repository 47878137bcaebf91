/*
 * Persists the last chosen sort code and the last activity time in a private SharedPreferences
 * file. init must be called with a Context before getInstance, which returns null until then, and
 * each init replaces the instance. Every setter writes through one shared editor and applies the
 * change asynchronously.
 */
package com.instabug.featuresrequest.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FeatureRequestPreferences {
    private static final String FEATURE_REQUESTS = "instabug_feature_requests";
    private static final String LAST_SORT_BY_ACTION = "last_sort_by_action";
    private static final String LAST_ACTIVITY_TIME = "last_activity";

    private static FeatureRequestPreferences instance;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private FeatureRequestPreferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences(FEATURE_REQUESTS, Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
    }

    public static void init(Context context) {
        instance = new FeatureRequestPreferences(context);
    }

    public static FeatureRequestPreferences getInstance() {
        return instance;
    }

    public void setLastSortByAction(int actionSortByCode) {
        editor.putInt(LAST_SORT_BY_ACTION, actionSortByCode);
        editor.apply();
    }

    public int getLastSortByAction() {
        // Returns 0 when no sort code has been saved, which FeatureRequestSettings treats as the
        // default order.
        return sharedPreferences.getInt(LAST_SORT_BY_ACTION, 0);
    }

    public long getLastActivityTime() {
        // Returns 0 when no activity time has been stored yet.
        return sharedPreferences.getLong(LAST_ACTIVITY_TIME, 0);
    }

    public void setLastActivityTime(long timeInMillis) {
        editor.putLong(LAST_ACTIVITY_TIME, timeInMillis);
        editor.apply();
    }
}
