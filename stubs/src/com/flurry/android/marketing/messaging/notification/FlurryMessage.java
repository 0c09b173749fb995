// Stand-in for Flurry's FlurryMessage (SDK not served here): a plain value, new FlurryMessage(title, body,
// appData). getAppData() returns the message's own copy of appData (never null).
package com.flurry.android.marketing.messaging.notification;

import java.util.HashMap;
import java.util.Map;

public class FlurryMessage {
    private final String title;
    private final String body;
    private final HashMap<String, String> appData;

    public FlurryMessage(String title, String body, Map<String, String> appData) {
        this.title = title;
        this.body = body;
        this.appData = appData == null ? new HashMap<>() : new HashMap<>(appData);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public HashMap<String, String> getAppData() {
        return appData;
    }

    @Override
    public String toString() {
        return "FlurryMessage{title=" + title + ", body=" + body + ", appData=" + appData + "}";
    }
}
