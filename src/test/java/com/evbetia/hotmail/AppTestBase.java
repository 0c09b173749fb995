/*
 * Base class for the Robolectric test files: a @Before step brings up the host's services, and an
 * @After step sets process-wide statics back to null or empty. Its static helpers drive
 * Robolectric's paused main looper, poll for background results, search view trees depth first,
 * and write private static fields by reflection.
 */
package com.evbetia.hotmail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import com.evbetia.hotmail.app.AnalyticsTrackers;
import com.flurry.android.FlurryAgent;
import com.flurry.android.marketing.messaging.FlurryMessaging;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contenthub.ContentHubServer;

/** The host's part for every test: content server, library providers, and static state reset between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startHost() throws Exception {
        ContentHubServer.start();
        // The authority must match the one the manifest declares for this provider.
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.mailforyahoo.email.workmanager-init");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void resetStatics() throws Exception {
        // each test's MyApplication.onCreate initialises these process-wide singletons again
        setStatic(AnalyticsTrackers.class, "instance", null);
        // Both WorkManager statics are cleared, so the next getInstance cannot return the previous
        // test's instance.
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        // Recorded events and messages are emptied so that index-0 and size checks in the next
        // test see only that test's calls.
        FlurryAgent.LOGGED_EVENTS.clear();
        FirebaseAnalytics.LOGGED_EVENTS.clear();
        AppEventsLogger.LOGGED_EVENTS.clear();
        FlurryMessaging.RECEIVED_MESSAGES.clear();
        FlurryMessaging.SHOWN_MESSAGES.clear();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver works only for static fields; a wrong name throws NoSuchFieldException.
        field.set(null, value);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("SETTINGS", 0);
    }

    static String key(int stringRes) {
        return app().getString(stringRes);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs what falls due; no real time
        // passes, so background threads gain nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper while background work (Volley, WorkManager) runs, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms of real sleep plus 10 ms of looper time allow about 5 s of
        // wall time and 1 s of looper time before giving up.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        // Checked once more so a condition met in the final round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** The first view under root that matches. */
    static View find(View root, Predicate<View> match) {
        // Pre-order search: root is tested before its children, and children in index order, so
        // the first match in that order wins; null when nothing matches.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View viewWithText(View root, CharSequence text) {
        return find(root, view -> view instanceof TextView && ((TextView) view).getText().toString().contentEquals(text));
    }

    static void click(View root, CharSequence text) {
        View view = viewWithText(root, text);
        // Fails with the missing text instead of a NullPointerException.
        if (view == null) {
            throw new AssertionError("no view with text " + text);
        }
        view.performClick();
    }

    static String nextStarted(Activity activity) {
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        // Consumes the next started intent and returns its class name when explicit, else its
        // action, or null when nothing was started.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }
}
