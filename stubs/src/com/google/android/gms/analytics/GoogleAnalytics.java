// Stand-in for Google Analytics' GoogleAnalytics (SDK not served here): newTracker(xmlResId) returns a Tracker
// holding the settings read from that XML resource. Nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleAnalytics(app != null ? app : context);
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(context, configResId);
    }
}
