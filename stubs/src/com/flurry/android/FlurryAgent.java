// Stand-in for Flurry's FlurryAgent (SDK not served here): logEvent logs each event with android.util.Log and
// records it (name + a copy of its params) in LOGGED_EVENTS; endTimedEvent records the name in
// ENDED_TIMED_EVENTS. Builder.build(context, apiKey) keeps the api key (getApiKey()) and hands the marketing
// module's options and the application context to FlurryMessaging. Nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.messaging.FlurryMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    /** One recorded event: its name and a copy of its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, String> params;

        LoggedEvent(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Every event logged in this process, oldest first. */
    public static final List<LoggedEvent> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<>());
    /** Names passed to endTimedEvent, oldest first. */
    public static final List<String> ENDED_TIMED_EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static volatile String apiKey;

    private FlurryAgent() {
    }

    /** The api key given to the last Builder.build, or null before that. */
    public static String getApiKey() {
        return apiKey;
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        Log.d(TAG, "event " + eventName + " " + params);
        LOGGED_EVENTS.add(new LoggedEvent(eventName, params == null ? null : new HashMap<>(params)));
    }

    public static void endTimedEvent(String eventName) {
        Log.d(TAG, "end timed event " + eventName);
        ENDED_TIMED_EVENTS.add(eventName);
    }

    public static class Builder {
        private FlurryMarketingModule module;

        /**
         * This and the next three setters ignore their arguments, unlike Flurry, which applies
         * them.
         */
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withModule(FlurryMarketingModule module) {
            this.module = module;
            return this;
        }

        /**
         * Without withModule this throws a NullPointerException, unlike Flurry, where modules are
         * optional.
         */
        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
            Log.d(TAG, "started (stand-in) with api key " + apiKey);
            FlurryMessaging.register(context.getApplicationContext(), module.getOptions());
        }
    }
}
