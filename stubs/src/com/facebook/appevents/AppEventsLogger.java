// Stand-in for Facebook's AppEventsLogger (SDK not served here): logEvent logs each event with android.util.Log
// and records it (name + a copy of its Bundle) in LOGGED_EVENTS, where a test can read it. Nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /** One recorded event: its name and a copy of its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Every event logged by any logger in this process, oldest first. */
    public static final List<LoggedEvent> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    /**
     * The context is ignored, and every logger shares the one LOGGED_EVENTS list.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("AppEventsLogger", "event " + eventName + " " + parameters);
        LOGGED_EVENTS.add(new LoggedEvent(eventName, parameters == null ? null : new Bundle(parameters)));
    }
}
