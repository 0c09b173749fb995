/*
 * Tests the application-wide wiring: what MyApplication sets up at start, the ongoing email
 * notification and its two actions, and the routing of push messages to Flurry or to a WorkManager
 * job. It also covers opening the home screen from a clicked Flurry message and fanning one event
 * out to three analytics services. Library calls are checked through static lists and getters on
 * the library classes, which AppTestBase clears after each test.
 */
package com.evbetia.hotmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evbetia.hotmail.activity.HomeScreenActivity;
import com.evbetia.hotmail.app.AnalyticsTrackers;
import com.evbetia.hotmail.app.FlurryMessageListener;
import com.evbetia.hotmail.app.HelixDevFirebaseMessagingService;
import com.evbetia.hotmail.app.HelixDevWorker;
import com.evbetia.hotmail.app.MyApplication;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.marketing.messaging.FlurryMessaging;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.mailforyahoo.email.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends AppTestBase {

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void appStartSetsUpServicesAndPostsTheEmailNotification() {
        MyApplication application = MyApplication.getInstance();
        // The instance MyApplication keeps must be the application Robolectric created from the
        // manifest.
        assertSame(app(), application);
        assertNotNull(notifications().getNotificationChannel("HELIX_DEFAULT_CHANNEL_ID"));
        assertEquals(app().getString(R.string.flurry_api_key), FlurryAgent.getApiKey());
        assertEquals("UA-00000000-1", AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP).get("ga_trackingId"));
        assertTrue(AudienceNetworkAds.isInitialized(app()));
        // The email notification is posted under id 102 at startup, and the other tests find it by
        // that id.
        Notification notification = shadowOf(notifications()).getNotification(102);
        assertEquals("LiteMail", shadowOf(notification).getContentTitle());
        assertEquals("Check for Latest Email(s)", shadowOf(notification).getContentText());
        // The ongoing flag keeps the user from swiping the notification away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void emailNotificationFollowsTheStoredSetting() throws Exception {
        // Removes the startup notification so the null check below reflects only what the re-run
        // posts.
        notifications().cancelAll();
        // commit writes synchronously, so the setting is stored before onCreate reads it.
        prefs().edit().putBoolean(key(R.string.fixedNotificationToggle), false).commit();
        // Cleared because a second AnalyticsTrackers initialize throws, as the last test shows,
        // and onCreate initializes it again.
        setStatic(AnalyticsTrackers.class, "instance", null);
        MyApplication.getInstance().onCreate();
        assertNull(shadowOf(notifications()).getNotification(102));
    }

    @Test
    public void notificationDisableActionTurnsTheSettingOffAndCheckEmailOpensHome() throws Exception {
        Notification notification = shadowOf(notifications()).getNotification(102);
        assertEquals("Disable", notification.actions[0].title);
        assertEquals("Check Email", notification.actions[1].title);
        // Sends the Disable action's PendingIntent; idling lets its handler store false, show the
        // toast and cancel the notification.
        notification.actions[0].actionIntent.send();
        idle(10);
        // With a default of true, a false result can only come from the stored setting.
        assertFalse(prefs().getBoolean(key(R.string.fixedNotificationToggle), true));
        assertEquals(app().getString(R.string.disabled_fixed_notification), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notifications()).getNotification(102));

        notification.contentIntent.send();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), opened.getComponent().getClassName());
        // Check Email reuses the very PendingIntent of the notification tap.
        assertSame(notification.contentIntent, notification.actions[1].actionIntent);
    }

    @Test
    public void pushMessagesReachFlurryOrQueueTheWorker() throws Exception {
        HelixDevFirebaseMessagingService service = Robolectric.setupService(HelixDevFirebaseMessagingService.class);
        Map<String, String> flurryData = new HashMap<>();
        // A data payload with the flurry key must go to Flurry, which records the message as
        // received and shown.
        flurryData.put("flurry", "1");
        flurryData.put("fl.title", "New mail");
        service.onMessageReceived(new RemoteMessage("sender", flurryData, null));
        assertEquals("New mail", FlurryMessaging.RECEIVED_MESSAGES.get(0).getTitle());
        assertEquals(1, FlurryMessaging.SHOWN_MESSAGES.size());
        // Subtracting one leaves out the email notification posted at startup, so exactly one new
        // notification must be present.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size() - 1);

        // Without the flurry key, the message queues one job tagged with the worker's class name,
        // and waitFor polls until that job has SUCCEEDED.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("k", "v"), "body"));
        WorkManager workManager = WorkManager.getInstance();
        waitFor(() -> {
            try {
                List<WorkInfo> infos = workManager.getWorkInfosByTag(HelixDevWorker.class.getName()).get();
                return infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                // Future.get throws checked exceptions, which the supplier cannot; wrapping them
                // fails the test with the cause.
                throw new AssertionError(e);
            }
        });
        // Still one: the second message never reached Flurry.
        assertEquals(1, FlurryMessaging.RECEIVED_MESSAGES.size());

        service.onNewToken("token-1");
        assertEquals("token-1", FlurryMessaging.getToken());
    }

    @Test
    public void clickedFlurryMessageOpensHomeWithItsAction() {
        FlurryMessageListener listener = new FlurryMessageListener(app());
        Map<String, String> data = new HashMap<>();
        data.put("action", "open-url");
        data.put("url", "https://mail.example/inbox");
        // A message whose data holds an action and a url opens home with the action as the intent
        // action and the url as an extra, and the listener reports true.
        assertTrue(listener.onNotificationClicked(new FlurryMessage("t", "b", data)));
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("open-url", opened.getAction());
        assertEquals("https://mail.example/inbox", opened.getStringExtra("url"));

        // Without an action key the listener returns false and starts nothing.
        assertFalse(listener.onNotificationClicked(new FlurryMessage("t", "b", Collections.singletonMap("url", "x"))));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void eventsReachEveryAnalyticsServiceAndTrackersAreCached() {
        Map<String, String> params = Collections.singletonMap("url", "https://mail.example");
        // One call must reach Flurry with the same map, Firebase with the values in a Bundle, and
        // AppEventsLogger under the event name.
        MyApplication.getInstance().logEvent("article_opened", params);
        assertEquals(params, FlurryAgent.LOGGED_EVENTS.get(0).params);
        assertEquals("https://mail.example", FirebaseAnalytics.LOGGED_EVENTS.get(0).params.getString("url"));
        assertEquals("article_opened", AppEventsLogger.LOGGED_EVENTS.get(0).name);

        AnalyticsTrackers trackers = AnalyticsTrackers.getInstance();
        // assertSame shows the tracker is built once and cached per target.
        assertSame(trackers.getTracker(AnalyticsTrackers.TrackerTarget.APP), trackers.getTracker(AnalyticsTrackers.TrackerTarget.APP));
    }

    @Test
    public void trackersRefuseASecondInitializeAndAnEarlyGetInstance() throws Exception {
        try {
            // Application start has already initialized the trackers, so this call must throw
            // IllegalStateException.
            AnalyticsTrackers.initialize(app());
            fail("second initialize");
        } catch (IllegalStateException expected) {
        }
        // With the instance cleared, getInstance must throw until initialize runs again.
        setStatic(AnalyticsTrackers.class, "instance", null);
        try {
            AnalyticsTrackers.getInstance();
            fail("getInstance before initialize");
        } catch (IllegalStateException expected) {
        }
    }
}
