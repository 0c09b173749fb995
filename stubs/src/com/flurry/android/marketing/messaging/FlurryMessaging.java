// Stand-in for Flurry's FlurryMessaging (SDK not served here). All static; nothing is sent anywhere.
// Rule: a RemoteMessage is a Flurry message when its data map has the key "flurry" (any value).
// Conversion: title = data "fl.title"; body = data "fl.body", else the notification body; app data = the data
// map without the keys "flurry", "fl.title" and "fl.body".
// logNotificationReceived logs and records the message in RECEIVED_MESSAGES. showNotification posts a
// notification on the registered options' channel with their icon and accent colour, records it in
// SHOWN_MESSAGES, then tells the options' listener onNotificationReceived. setToken keeps the token (getToken())
// and tells the listener onTokenRefresh. Options and context come from FlurryAgent.Builder.build via register().
package com.flurry.android.marketing.messaging;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.flurry.android.marketing.FlurryMarketingOptions;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class FlurryMessaging {
    private static final String TAG = "FlurryMessaging";
    public static final String MARKER_KEY = "flurry";
    public static final String TITLE_KEY = "fl.title";
    public static final String BODY_KEY = "fl.body";

    /** Messages passed to logNotificationReceived, oldest first. */
    public static final List<FlurryMessage> RECEIVED_MESSAGES = Collections.synchronizedList(new ArrayList<>());
    /** Messages passed to showNotification, oldest first. */
    public static final List<FlurryMessage> SHOWN_MESSAGES = Collections.synchronizedList(new ArrayList<>());

    private static volatile Context appContext;
    private static volatile FlurryMarketingOptions options;
    private static volatile String token;
    private static int nextNotificationId = 1;

    private FlurryMessaging() {
    }

    /** Called by FlurryAgent.Builder.build with the application context and the marketing options. */
    public static void register(Context context, FlurryMarketingOptions marketingOptions) {
        appContext = context;
        options = marketingOptions;
    }

    public static boolean isFlurryMessage(RemoteMessage message) {
        return message.getData().containsKey(MARKER_KEY);
    }

    public static FlurryMessage convertFcmMessageToFlurryMessage(RemoteMessage message) {
        HashMap<String, String> appData = new HashMap<>(message.getData());
        appData.remove(MARKER_KEY);
        String title = appData.remove(TITLE_KEY);
        String body = appData.remove(BODY_KEY);
        if (body == null && message.getNotification() != null) {
            body = message.getNotification().getBody();
        }
        return new FlurryMessage(title, body, appData);
    }

    public static void logNotificationReceived(FlurryMessage message) {
        Log.d(TAG, "notification received: " + message);
        RECEIVED_MESSAGES.add(message);
    }

    public static void showNotification(Context context, FlurryMessage message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, options.getDefaultNotificationChannelId())
                .setSmallIcon(options.getDefaultNotificationIconResourceId())
                .setColor(options.getDefaultNotificationIconAccentColor())
                .setContentTitle(message.getTitle())
                .setContentText(message.getBody())
                .setAutoCancel(true);
        int id;
        synchronized (FlurryMessaging.class) {
            id = nextNotificationId++;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(TAG, id, builder.build());
        Log.d(TAG, "notification shown: " + message);
        SHOWN_MESSAGES.add(message);
        options.getFlurryMessagingListener().onNotificationReceived(message);
    }

    /** True when this process's importance is IMPORTANCE_FOREGROUND. */
    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void setToken(String newToken) {
        token = newToken;
        Log.d(TAG, "token " + newToken);
        options.getFlurryMessagingListener().onTokenRefresh(newToken);
    }

    /** The last token given to setToken, or null. */
    public static String getToken() {
        return token;
    }
}
