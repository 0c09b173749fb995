/*
 * Handles the broadcast from the Disable action of the ongoing email notification. It turns the
 * fixed-notification setting off in the SETTINGS preferences and cancels the notification whose id
 * arrives in the intent.
 */
package com.evbetia.hotmail.app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.mailforyahoo.email.R;

public class ButtonReceiver extends BroadcastReceiver {
   SharedPreferences.Editor editor;
    private SharedPreferences settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ankit","cancel button clicked");
        settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        editor = settings.edit();
        // Writing false makes MyApplication.onCreate skip showEmailNotification on later launches,
        // because it reads this same key from the same preferences file.
        editor.putBoolean(context.getResources().getString(R.string.fixedNotificationToggle),false);
        editor.apply();
        // MyApplication sends 102, the id it posts with; a missing extra gives 0.
        int notificationId = intent.getIntExtra("notificationId",0);
        e.a.a.e_2.a(context, context.getResources().getString(R.string.disabled_fixed_notification), Toast.LENGTH_SHORT).show();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
