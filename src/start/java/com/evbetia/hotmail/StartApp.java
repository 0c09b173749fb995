/*
 * Walks the app from launch under Robolectric with native graphics. It starts the content server,
 * registers the two library providers and resolves the launcher activity. Then, for each screen,
 * it builds the activity through resume, settles, prints and saves the screen, and follows the
 * intent that activity started next. The walk ends when nothing explicit was started, or after ten
 * screens.
 */
package com.evbetia.hotmail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerInitializer;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import contenthub.ContentHubServer;

/**
 * Starts the app in Robolectric as a phone would: MyApplication from the manifest, then the
 * activity of the MAIN/LAUNCHER filter, following each activity the app starts. For each screen it
 * prints the activity's name and the texts it shows, and saves a PNG under target/screens/.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Started before any activity is built, so the server is up when the screens begin
        // loading.
        ContentHubServer.start();
        // the host's part: the library providers that the manifest names
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.mailforyahoo.email.workmanager-init");
        Robolectric.setupContentProvider(PicassoProvider.class);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // setClassName changes launch in place, so next is the same Intent made explicit for the
        // first launcher match; an empty match list throws here.
        Intent next = launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        for (int screen = 1; next != null && next.getComponent() != null && screen <= 10; screen++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            show(screen, activity);
            // Null when the activity started nothing, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets timers (the splash) and the background network work (Volley, Picasso) finish. */
    private static void settle() throws InterruptedException {
        // 20 rounds of 500 ms of looper time and 100 ms of real sleep give 10 s of simulated
        // main-thread time and about 2 s of wall time for worker threads to post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at 480x800 so the view tree matches the bitmap it is drawn into
        // below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example target/screens/2-HomeScreenActivity.png when the second screen is
        // HomeScreenActivity.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped with its whole subtree, so text under hidden
        // containers is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons and edit fields count, being TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
