package com.evbetia.hotmail.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.marketing.messaging.FlurryMessaging;
import com.flurry.android.marketing.messaging.FlurryMessagingListener;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.google.firebase.messaging.RemoteMessage;
import com.evbetia.hotmail.activity.HomeScreenActivity;

import java.util.HashMap;

/**
 * Receives Flurry push callbacks and routes clicked messages with an "action" key to the home
 * screen.
 */
public class FlurryMessageListener implements FlurryMessagingListener {
    Context context;
    public FlurryMessageListener(Context context) {
        this.context = context;
    }
    /**
     * Invoked by the SDK when the message notification was cancelled
     *
     * @param flurryMessage The Flurry Message
     */
    @Override
    public void onNotificationCancelled(FlurryMessage flurryMessage) {
        Log.d("HelixDevFML", "Notification cancelled!");
    }

    /**
     * Invoked by the SDK when a Flurry notification is received
     * @param flurryMessage The FlurryMessage object
     * @return whether the app is in the foreground
     */
    @Override
    public boolean onNotificationReceived(FlurryMessage flurryMessage) {
        Log.d("HelixDevFML", "on notification received");
        // The result is whatever the foreground check returns.
        return FlurryMessaging.isAppInForeground();
    }

    /**
     * Invoked by the SDK when a non flurry notification is received.
     * @param o the notification object
     */
    @Override
    public void onNonFlurryNotificationReceived(Object o) {
        if (o instanceof RemoteMessage) {
            Log.d("HelixDevFML", "A non-flurry message was received from firebase.");
        }
    }

    /**
     * Invoked by the SDK when the registration id has been refreshed
     *
     * @param newToken - The new token
     */
    @Override
    public void onTokenRefresh(String newToken) {
        Log.d("HelixDevFML" ,"Token refreshed - " + newToken);
    }

    @Override
    public boolean onNotificationClicked(FlurryMessage message) {
        // Opens the home screen with the pushed action; returns false when there is no action
        HashMap<String, String> data = message.getAppData();
        // If getAppData returns null, this line throws before the action check.
        Log.d("HelixDevFML", data.toString());
        String action = data.get("action");

        // Returning false when there is no action leaves handling of the click to the SDK.
        if (action == null){
            return false;
        }
        Intent i = new Intent(context, HomeScreenActivity.class);
        // The action string is set on the intent for every value, including unknown ones, so
        // HomeScreenActivity must cope with any action. Only "intent" and "open-url" add an extra,
        // taken from the key of the same name.
        i.setAction(action);
        switch (action){
            case "update-app":
                break;
            case "intent":
                i.putExtra("intent", data.get("intent"));
                break;
            case "open-url":
                i.putExtra("url", data.get("url"));
                break;
            case "rate-us":
                break;
        }
        // NEW_TASK is required because the context here is not an Activity, and startActivity
        // fails from a non-Activity context without it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }
}
