/*
 * Application class that stores itself in a static field when onCreate runs, so getInstance
 * returns null before that point. Startup initializes the analytics trackers, vector drawable
 * support and the Mobile Ads SDK. Each tracking method then fetches the APP tracker from
 * AnalyticsTrackers and sends one hit. It also keeps one screen-recorder stop listener that
 * callers set and read back.
 */
package evvator.apps.testyourmobile.com.tym.utilities;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

public class App extends MultiDexApplication {

    private static App instance;
    /**
     * Holds at most one listener; each call to the setter replaces the previous one.
     */
    OnScreenRecorderStopListener screenRecorderStopListener;

    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Synchronized on this instance, and asks AnalyticsTrackers for the APP target on every call
     * rather than caching the tracker.
     */
    public synchronized Tracker getGoogleAnalyticsTracker() {
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
        return analyticsTrackers.get(AnalyticsTrackers.Target.APP);
    }

    public OnScreenRecorderStopListener getOnScreenRecorderStopListener() {
        return screenRecorderStopListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The trackers are initialized with this context before the first tracker request on the
        // next line.
        AnalyticsTrackers.initialize(this);
        getGoogleAnalyticsTracker();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        MobileAds.initialize(this, Utils.getAdMobAppId(this));
    }

    public void setOnScreenRecorderStopListener(OnScreenRecorderStopListener screenRecorderStopListener) {
        if (this.screenRecorderStopListener != null) {
            this.screenRecorderStopListener = null;
        }
        this.screenRecorderStopListener = screenRecorderStopListener;
    }

    public void trackEvent(String category, String action, String label) {
        Tracker tracker = getGoogleAnalyticsTracker();
        // Build and send an Event.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * A null exception sends nothing; others are reported as non-fatal, with a description built
     * from the current thread name and the exception.
     */
    public void trackException(Exception e) {
        if (e != null) {
            Tracker tracker = getGoogleAnalyticsTracker();
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            new StandardExceptionParser(this, null).getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build()
            );
        }
    }

    public void trackScreenView(String screenName) {
        Tracker tracker = getGoogleAnalyticsTracker();
        // Set screen name.
        tracker.setScreenName(screenName);
        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Pushes locally queued hits right away instead of waiting for the periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

}
