// Stand-in for Firebase's FirebaseMessagingService (SDK not served here): a plain Service whose message and
// token callbacks do nothing until overridden. Whoever delivers a message calls onMessageReceived directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
