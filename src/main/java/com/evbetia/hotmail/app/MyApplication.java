/*
 * Sets up the app process at launch. It stores itself as the shared instance, creates the default
 * notification channel, starts Flurry with its messaging module, Firebase Analytics and the
 * Facebook event logger, and then starts the Audience Network and MoPub ad SDKs. A stored setting
 * decides whether it also posts an ongoing notification: its Disable action goes to
 * ButtonReceiver, and tapping it opens HomeScreenActivity. Other code reaches the shared helpers
 * through getInstance.
 */
package com.evbetia.hotmail.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.multidex.MultiDex;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.FlurryMarketingOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mailforyahoo.email.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.evbetia.hotmail.activity.HomeScreenActivity;

import java.util.Map;

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();
    private static MyApplication instance;
    public boolean rateDialogShown = false;
    /**
     * The same id is used by createNotificationChannel, the email notification builder and
     * Flurry's default notification channel, so all three stay on one channel.
     */
    String defaultChannelId = "HELIX_DEFAULT_CHANNEL_ID";
    CharSequence defaultChannelName = "DEFAULT HELIX CHANNEL";
    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences settings;
    AppEventsLogger facebookLogger;
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    private SdkInitializationListener createSdkInitializationListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.i("ankit", "mopub is initialised");
            }
        };
    }


    public void showEmailNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On API 26 and later this channel must already exist for the notification to appear;
        // onCreate creates it through initServices before calling this method.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, defaultChannelId);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText("Check for Latest Email(s)");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setColor(this.getResources().getColor(R.color.colorGreenPrimary));
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher));
        // Ongoing and not cancelled on tap, so the notification is removed through the Disable
        // action, which has ButtonReceiver cancel id 102.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        Intent i = new Intent(this, ButtonReceiver.class);
        // Must match the id passed to notify below, so that ButtonReceiver cancels this same
        // notification.
        i.putExtra("notificationId", 102);

        builder.addAction(R.drawable.com_facebook_auth_dialog_cancel_background, "Disable", PendingIntent.getBroadcast(this,
                0, i, 0));
        Intent resultIntent = new Intent(this, HomeScreenActivity.class);

        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Builds an activity stack with HomeScreenActivity's declared parent activities, if it has
        // any, beneath it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(HomeScreenActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Uses the same request code 0, intent and flag as resultPendingIntent, so the Check Email
        // action and a tap on the notification resolve to the same PendingIntent.
        builder.addAction(R.drawable.com_facebook_auth_dialog_cancel_background, "Check Email", stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT));


        builder.setContentIntent(resultPendingIntent);


        notificationManager.notify(102, builder.build());

    }

    public void endTimedEvent(String event) {
        FlurryAgent.endTimedEvent(event);
    }

    // Logs the event to Flurry, Firebase and Facebook
    public void logEvent(String eventType, Map<String, String> params) {
        // Flurry takes the string map directly, while Firebase and Facebook need a Bundle, so the
        // entries are copied into one; a null map gives an empty Bundle.
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        FlurryAgent.logEvent(eventType, params);
        // firebaseAnalytics and facebookLogger are assigned only in initAnalytics, so logging must
        // happen after onCreate has run initServices.
        firebaseAnalytics.logEvent(eventType, bundle);
        facebookLogger.logEvent(eventType, bundle);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed as soon as the base context is attached, which happens before onCreate, so
        // classes in secondary dex files can be loaded by the time startup code runs.
        MultiDex.install(this);
    }

    public double getAvailableMemoryPercent() {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // Percentage of total RAM still available. For example, 1.5 GB free of 6 GB gives 1.5
            // / 6 * 100 = 25.0. The cast to double keeps the division from truncating to 0, and
            // any failure returns -1 instead.
            return ((memoryInfo.availMem / (double) memoryInfo.totalMem) * 100);
        } catch (Exception ex) {
            return -1;
        }
    }

    public boolean isPackageInstalled(final String packageName) {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            // getPackageInfo throws when the package is unknown, so reaching the next line means
            // the package is installed; any exception counts as not installed.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists only updates it, so running this on every
        // launch leaves a single channel.
        NotificationChannel channel = new NotificationChannel(defaultChannelId, defaultChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(getResources().getColor(R.color.colorRedPrimary));
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.enableVibration(true);
        // Following Android's convention, the entries alternate between a pause and a vibration
        // length in milliseconds, starting with a pause.
        long[] pattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
        channel.setVibrationPattern(pattern);
        notificationManager.createNotificationChannel(channel);
    }

    public void initAds() {

        // Audience Network is started before MoPub; both only log when their initialization
        // completes.
        AudienceNetworkInitializer.initialize(this);
        initMoPub();
    }

    void initAnalytics() {
        //init flurry analytics
        try {

            FlurryMessageListener flurryMessageListener = new FlurryMessageListener(this);
            // The listener is registered here, so clicks on Flurry notifications reach
            // FlurryMessageListener, which opens HomeScreenActivity with the pushed action.
            FlurryMarketingOptions marketingOptions = new FlurryMarketingOptions.Builder()
                    .setupMessagingWithAutoIntegration()
                    .withDefaultNotificationChannelId(defaultChannelId)
                    .withDefaultNotificationIconResourceId(R.drawable.img)
                    .withFlurryMessagingListener(flurryMessageListener)
                    .withDefaultNotificationIconAccentColor(this.getResources().getColor(R.color.colorLightWhite))
                    .build();

            FlurryMarketingModule marketingModule = new FlurryMarketingModule(marketingOptions);

            // withContinueSessionMillis(10000) lets the user return within 10 seconds and continue
            // the same Flurry session instead of starting a new one.
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withCaptureUncaughtExceptions(true)
                    .withContinueSessionMillis(10000)
                    .withLogLevel(Log.VERBOSE)
                    .withModule(marketingModule)
                    .build(this, this.getResources().getString(R.string.flurry_api_key));

            //firebase analytics
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            //facebook
            facebookLogger = AppEventsLogger.newLogger(this);

        } catch (Error e) {
            // Reached only for Error subtypes; if one is thrown while Flurry is being built, the
            // Firebase and Facebook fields are never assigned.
            Log.d("ankit", "error setting up analyticcs");
        }
    }

    public void initServices() {
        // The channel is created before analytics, so Flurry's default channel id already exists
        // when its messaging starts.
        createNotificationChannel();
        initAnalytics();
    }

    public void initMoPub() {
        Log.d(TAG,"initializing mopub");
        String adUnitId = this.getResources().getString(R.string.mopub_native_home);

        // Instantiate the configuration with the ad unit id
        SdkConfiguration sdkConfig = new SdkConfiguration.Builder(adUnitId)
                .withLogLevel(MoPubLog.LogLevel.NONE)
                .withLegitimateInterestAllowed(true)
                .build();

        SdkInitializationListener initListener = createSdkInitializationListener();

        // Initialize the SDK
        MoPub.initializeSdk(this, sdkConfig, initListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, so getInstance returns this object to anything started later in
        // onCreate.
        instance = this;
        settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);

        // initialize must come before getInstance and runs once for each process. The getTracker
        // call then builds and caches the APP tracker ahead of its first use.
        AnalyticsTrackers.initialize(this);


        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
        //init notification channel and analytics: flurry, firebase, facebook
        initServices();
        // A stored toggle takes priority; if it was never written, the default comes from
        // R.bool.fixed_notification_enabled. ButtonReceiver writes false to this key.
        if (settings.getBoolean(getResources().getString(R.string.fixedNotificationToggle), getResources().getBoolean(R.bool.fixed_notification_enabled)))
            showEmailNotification();
        // init ad networks
        initAds();

    }


}
