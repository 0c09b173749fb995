/*
 * Gates entry to HomeScreenActivity behind a four-digit PIN kept under pinKey in the "SETTINGS"
 * preferences, and sets that PIN up when none is stored. onCreate wires the PinLockView to
 * pinListener. When all four digits are entered, onComplete either saves the entry as the new PIN
 * through createPin or compares it with the stored one. Whether a PIN exists is decided each time
 * by prefs.contains(pinKey). SettingsActivity removes that key when protection is switched off,
 * which puts this screen back into setup.
 */
package com.evbetia.hotmail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.mailforyahoo.email.R;

public class PinLockActivity extends AppCompatActivity {

    PinLockView pinLockView;
    IndicatorDots indicatorDots;
    TextView messageView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Shared with SettingsActivity, which removes this key to turn protection off.
     */
    static String pinKey = "LOGIN_PIN";
    int pinLength = 4;
    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d("PinLockActivity", "Pin complete");
            // With no stored PIN this screen is in setup mode, so the first complete entry is
            // saved at once and there is no second entry to confirm it.
            if (!prefs.contains(pinKey)) {
                createPin(pin);
            } else {
                // The "xxxx" default is never used here because the key is known to exist at this
                // point.
                if (pin.equals(prefs.getString(pinKey, "xxxx"))) {
                    messageView.setText(R.string.right_password_msg);
                    startActivity(new Intent(getApplicationContext(), HomeScreenActivity.class));
                    finish();
                } else {
                    messageView.setText(R.string.wrong_password_msg);
                    messageView.setTextColor(getResources().getColor(R.color.colorRedPrimary));
                    // Clears the entered digits so the next attempt starts from zero; the red
                    // message stays until onPinChange resets it.
                    pinLockView.resetPinLockView();
                }
            }
        }

        @Override
        public void onPinChange(int length, String pin) {
            Log.d("PinLockActivity", "Pin changed, new length " + length);
            // Any new digit clears the wrong-PIN message and restores the grey colour that a
            // failed attempt replaced with red.
            messageView.setText("");
            messageView.setTextColor(getResources().getColor(R.color.colorDarkGrey));
        }

        @Override
        public void onEmpty() {
            Log.d("PinLockActivity", "Pin empty");
        }
    };

    public void createPin(String pin) {
        Toast toast = e.a.a.e_2.b(this, "Pin created successfully!");
        toast.show();
        // The PIN and the protection flag go out in one apply, so SplashActivity and
        // SettingsActivity see both or neither.
        editor.putString(pinKey, pin);
        editor.putBoolean(getResources().getString(R.string.hasUserEnabledProtection), true);
        editor.apply();
        startActivity(new Intent(getApplicationContext(), HomeScreenActivity.class));
        finish();
    }





    @Override
    public void onBackPressed() {
        // Finishes this screen; only backing out of setup, where no PIN is stored yet, lands on
        // SettingsActivity, so the check cannot be skipped.
        super.onBackPressed();
        if (!prefs.contains(pinKey)) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pinlock);
        pinLockView = findViewById(R.id.pin_lock_view);
        indicatorDots = findViewById(R.id.indicator_dots);
        messageView = findViewById(R.id.msg);
        if (!prefs.contains(pinKey)) {
            messageView.setText(R.string.set_password_msg);
        } else {
            messageView.setText(R.string.enter_password_msg);
        }
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(pinListener);
        pinLockView.setPinLength(pinLength);
        pinLockView.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey));
        indicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FIXED);
    }
}
