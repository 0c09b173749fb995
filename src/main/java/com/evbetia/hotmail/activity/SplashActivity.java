/*
 * Runs at app start: it resets desktop mode and gives the notification toggle a default. When the
 * UseSplash resource is true, it builds the splash, passes it PinLockActivity or
 * HomeScreenActivity depending on the PIN protection flag, and counts the launch under
 * appOpenCount. Any exception in these steps is caught, and the next screen is then started
 * directly instead.
 */
package com.evbetia.hotmail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mailforyahoo.email.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_home);
            getSupportActionBar().hide();
            final SharedPreferences prefs = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            // SettingsActivity's default for DESKTOPMODE is true, so this write is what makes
            // desktop mode show as off there.
            editor.putBoolean("DESKTOPMODE", false);  //disable desktop mode on every start
            editor.apply();

            //by default enable notification toggle
            if (!prefs.contains(getResources().getString(R.string.fixedNotificationToggle))) {
                editor.putBoolean(getResources().getString(R.string.fixedNotificationToggle), true);
                editor.apply();
            }
            //show splash on app start when enabled in resources
            if (getResources().getBoolean(R.bool.UseSplash)) {
                f.a.a.a.a_2 splashScreen = new f.a.a.a.a_2(this);
                splashScreen.b();
                splashScreen.c(1000);
                splashScreen.a(android.R.color.white);
                splashScreen.b(R.mipmap.ic_launcher);
                if (prefs.getBoolean(getResources().getString(R.string.hasUserEnabledProtection), false)) {
                    splashScreen.a(PinLockActivity.class);//PIN protection enabled
                } else {//pin protection disabled
                    splashScreen.a(HomeScreenActivity.class);
                }
                // This replaces the activity_home layout set at the top.
                setContentView(splashScreen.a());
                // The count only grows when the splash is used; a first launch stores 0 + 1 = 1.
                editor.putInt(getResources().getString(R.string.appOpenCount), prefs.getInt(getResources().getString(R.string.appOpenCount), 0) + 1);
                editor.apply();
            }

        } catch (Exception e) {
            // The fallback keeps the PIN screen in front when protection is on.
            boolean locked = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)
                    .getBoolean(getResources().getString(R.string.hasUserEnabledProtection), false);
            // finish removes this activity, so back from the next screen does not return here.
            startActivity(new Intent(this, locked ? PinLockActivity.class : HomeScreenActivity.class));
            finish();
        }
    }
}
