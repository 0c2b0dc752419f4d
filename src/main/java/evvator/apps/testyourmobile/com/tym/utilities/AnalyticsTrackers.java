/*
 * Keeps one process-wide instance, made by initialize with the application context, and a map from
 * Target to Tracker that is filled on the first get for each target. Every entry point is
 * synchronized, so concurrent callers share one instance and one tracker per target. getInstance
 * throws until initialize has run.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import evvator.apps.testyourmobile.com.tym.R;

/**
 * One analytics tracker per target, made on first use. initialize must run before getInstance.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance;
    private final Context context;
    private final Map<Target, Tracker> trackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        // Holding the application context keeps the static instance from retaining a passed-in
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        // Later calls are ignored, so the context from the first call stays in use.
        if (instance == null) {
            instance = new AnalyticsTrackers(context);
        }
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return instance;
    }

    public synchronized Tracker get(Target target) {
        if (!trackers.containsKey(target)) {
            // Every target uses the same tracking id; with APP as the only constant, the map holds
            // at most one tracker.
            trackers.put(target, GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id)));
        }
        return trackers.get(target);
    }
}
