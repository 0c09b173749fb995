/*
 * Holds one process-wide holder of Google Analytics trackers. It is created once through
 * initialize and then fetched with getInstance; a second initialize, or a getInstance before
 * initialize, throws IllegalStateException. Trackers are built lazily for each target and cached,
 * so repeated getTracker calls for the same target return the same Tracker.
 */
package com.evbetia.hotmail.app;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mailforyahoo.email.R;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    private static AnalyticsTrackers instance;

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Map<TrackerTarget, Tracker> trackers = new HashMap<>();
    private final Context context;

    private AnalyticsTrackers(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Activity or
        // Service that called initialize.
        this.context = context.getApplicationContext();
    }

    public enum TrackerTarget {
        APP,
    }

    public synchronized Tracker getTracker(TrackerTarget target) {
        // Only the first request for a target builds a tracker from R.xml.app_tracker; later calls
        // go straight to the map lookup.
        if (!trackers.containsKey(target)) {
            Tracker tracker;

            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }

            trackers.put(target, tracker);
        }

        return trackers.get(target);
    }
}
