// Stand-in for the splash-screen builder library (not served by any registry here), written for this project:
// builds a coloured screen with a centred logo and, after a delay, opens the target activity and finishes the splash.
package f.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class a_2 {
    private final Activity activity;
    private int delayMs;
    private int backgroundColorRes;
    private int logoRes;
    private Class<?> target;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Full screen. */
    public a_2 b() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    /** Time on screen in milliseconds. */
    public a_2 c(int ms) {
        delayMs = ms;
        return this;
    }

    /** Background colour resource. */
    public a_2 a(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    /** Logo drawable resource. */
    public a_2 b(int drawableRes) {
        logoRes = drawableRes;
        return this;
    }

    /** Activity to open afterwards. */
    public a_2 a(Class<?> target) {
        this.target = target;
        return this;
    }

    /** Builds the splash view and schedules the switch to the target activity. */
    public View a() {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(activity.getColor(backgroundColorRes));
        ImageView logo = new ImageView(activity);
        logo.setImageResource(logoRes);
        root.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.startActivity(new Intent(activity, target));
            activity.finish();
        }, delayMs);
        return root;
    }
}
