// Stand-in for Firebase's RemoteMessage (SDK not served here): a plain value made by whoever delivers it, with
// new RemoteMessage(from, data, notificationBody). getFrom() is the sender, getData() the data map (never null)
// and getNotification() the notification, or null when notificationBody is null; its getBody() is the body.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The notification body. */
        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = Collections.unmodifiableMap(data == null ? new HashMap<>() : new HashMap<>(data));
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    /** The sender. */
    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when there is none. */
    public Notification getNotification() {
        return notification;
    }
}
