/*
 * Receives Firebase Cloud Messaging pushes and routes them. Flurry messages are converted,
 * reported to Flurry and shown as notifications. Other messages with a data payload enqueue a
 * one-off HelixDevWorker job through WorkManager, and notification payloads are only logged.
 * Refreshed FCM tokens are handed to Flurry.
 */
package com.evbetia.hotmail.app;

import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.flurry.android.marketing.messaging.FlurryMessaging;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class HelixDevFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("HelixDevFMS", "From: " + remoteMessage.getFrom());

        // The Flurry check comes first, so a Flurry push never falls through to the data branch
        // and never schedules the worker.
        if (FlurryMessaging.isFlurryMessage(remoteMessage)) {
            Log.d("HelixDevFMS","is flurry message");
            // Use the FlurryMessaging.convertFcmMessageToFlurryMessage(RemoteMessage) to get a FlurryMessage
            FlurryMessage flurryMessage = FlurryMessaging.convertFcmMessageToFlurryMessage(remoteMessage);

            // Notify Flurry that a Message was received
            FlurryMessaging.logNotificationReceived(flurryMessage);

            // The notification is shown whether or not the app is in the foreground
            if (FlurryMessaging.isAppInForeground()) {
                FlurryMessaging.showNotification(getApplicationContext(), flurryMessage);
            } else {
                FlurryMessaging.showNotification(getApplicationContext(), flurryMessage);
            }

        } else {
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("HelixDevFMS", "Message data payload: " + remoteMessage.getData());

                // A message with an empty data map skips this, so a notification-only push
                // schedules no work.
                scheduleDataJob();
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d("HelixDevFMS", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        }

    }

    private void sendRegistrationToServer(String token) {
    }

    private void scheduleDataJob() {
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(HelixDevWorker.class).build();
        // Uses the default WorkManager instance; each call enqueues a new, independent request.
        WorkManager.getInstance().beginWith(myWorkRequest).enqueue();
    }

    @Override
    public void onNewToken(String token) {
        Log.d("HelixDevFMS", "Refreshed token: " + token);

        // Flurry receives every refreshed token before the local registration step runs.
        FlurryMessaging.setToken(token);
        sendRegistrationToServer(token);
    }


}
