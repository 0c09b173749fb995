/*
 * Shows the app's settings screen, where each switch and the theme picker write straight into the
 * "SETTINGS" preferences that SplashActivity and PinLockActivity also use. onCreate applies the
 * stored theme, inflates the layout and reads stored values into the switches through
 * loadSwitchStates. Only then does it attach the change listeners, so loading never writes
 * anything back. Turning PIN protection on hands over to PinLockActivity for setup, and turning it
 * off clears both the flag and the stored PIN. Leaving through back or the up button always goes
 * to HomeScreenActivity.
 */
package com.evbetia.hotmail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mailforyahoo.email.R;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class SettingsActivity extends AppCompatActivity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    RadioGroup themeGroup;
    RadioButton themeButton;
    TextView themeText;
    /**
     * Tracks whether the theme list is open; each tap on themeText flips it.
     */
    boolean themeGroupVisible = false;

    SwitchView cacheSwitch, pinSwitch, notificationSwitch, locationSwitch, cookieSwitch, javascriptSwitch, zoomSwitch, desktopSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        // The theme has to be set before setContentView so the inflated views pick up its colours.
        applyTheme();
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editor = prefs.edit();
        cacheSwitch = findViewById(R.id.switchview_cache);
        themeGroup = findViewById(R.id.lblListItem);
        themeText = findViewById(R.id.theme_text);
        locationSwitch = findViewById(R.id.switchview_loc);
        javascriptSwitch = findViewById(R.id.switchview_javascipt);
        zoomSwitch = findViewById(R.id.switchview_zoom);
        cookieSwitch = findViewById(R.id.switchview_Cookie);
        desktopSwitch = findViewById(R.id.switchview_desktop);
        themeButton = findViewById(R.id.default_theme_btn);
        pinSwitch = findViewById(R.id.switchview_pin);
        notificationSwitch = findViewById(R.id.switchview_notification);
        // Runs before any listener is attached, so setting the stored states here triggers no
        // writes.
        loadSwitchStates();

        cacheSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                editor.putBoolean("CACHE", isChecked);
                editor.apply();
            }
        });
        pinSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                // Switching on does not set the flag here. PinLockActivity finds no stored PIN,
                // takes the first full entry as the new PIN and writes the flag in createPin, then
                // opens HomeScreenActivity instead of returning to this screen.
                if (isChecked) {
                    Intent intent = new Intent(getApplicationContext(), PinLockActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    editor.putBoolean(getResources().getString(R.string.hasUserEnabledProtection), false);
                    // Removing the PIN as well as the flag makes the next switch-on start PIN
                    // setup again rather than asking for an old PIN.
                    editor.remove(PinLockActivity.pinKey);
                    editor.apply();
                }
            }
        });
        notificationSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                editor.putBoolean(getResources().getString(R.string.fixedNotificationToggle), isChecked);
                editor.apply();
            }
        });
        locationSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                if (isChecked) {
                    // Without the fine location permission nothing is stored yet; the answer
                    // arrives in onRequestPermissionsResult under code 101, which writes LOCATION
                    // only if granted.
                    if (ContextCompat.checkSelfPermission(SettingsActivity.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
                        return;
                    } else {
                        editor.putBoolean("LOCATION", true);
                    }
                } else {
                    editor.putBoolean("LOCATION", false);
                }
                editor.apply();
            }
        });
        cookieSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                // The key is spelled "COOCKIE" here and in loadSwitchStates, and both spellings
                // must match.
                editor.putBoolean("COOCKIE", isChecked);
                editor.apply();
            }
        });
        javascriptSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                editor.putBoolean("JAVASCRIPT", isChecked);
                editor.apply();
            }
        });
        zoomSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                editor.putBoolean("ZOOM", isChecked);
                editor.apply();
            }
        });
        desktopSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                editor.putBoolean("DESKTOPMODE", isChecked);
                editor.apply();
            }
        });
        themeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeGroupVisible) {
                    themeGroup.setVisibility(View.GONE);
                } else {
                    themeGroup.setVisibility(View.VISIBLE);
                    // Falls back to theme 1 if the stored THEME value cannot be read as an int.
                    int theme = 1;
                    try {
                        theme = prefs.getInt("THEME", 1);
                    } catch (Exception e) {
                        theme = 1;
                    }
                    // THEME values 1 to 6 map to child positions 0 to 5, so the radio buttons must
                    // stay in that order in the layout; a stored 3, for example, checks the child
                    // at index 2.
                    themeButton = (RadioButton) themeGroup.getChildAt(theme - 1);
                    // On the first opening this check happens before the listener below is
                    // installed, so it writes nothing back.
                    themeButton.setChecked(true);
                    // A new listener replaces the previous one each time the list opens. The
                    // chosen theme is saved at once but only shows after this activity is created
                    // again, since applyTheme runs only in onCreate.
                    themeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId == R.id.default_theme_btn) {
                                editor.putInt("THEME", 1).apply();
                            } else if (checkedId == R.id.blue_theme_btn) {
                                editor.putInt("THEME", 2).apply();
                            } else if (checkedId == R.id.red_theme_btn) {
                                editor.putInt("THEME", 3).apply();
                            } else if (checkedId == R.id.orange_theme_btn) {
                                editor.putInt("THEME", 4).apply();
                            } else if (checkedId == R.id.purple_theme_btn) {
                                editor.putInt("THEME", 5).apply();
                            } else if (checkedId == R.id.indigo_theme_btn) {
                                editor.putInt("THEME", 6).apply();
                            }

                        }
                    });
                }
                themeGroupVisible = !themeGroupVisible;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        try {
            // An inflation failure is swallowed and the method still returns true.
            getMenuInflater().inflate(R.menu.settings, menu);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_save) {
            // Every switch already saved its value when it changed, so Save only shows the
            // confirmation.
            Toast toast = e.a.a.e_2.b(this, getString(R.string.settings_saved));
            toast.show();
            return true;
        }
        if (id == android.R.id.home) {
            // The action bar's up arrow behaves like back: it confirms, opens HomeScreenActivity
            // and closes this screen.
            Toast toast = e.a.a.e_2.b(this, getString(R.string.settings_saved));
            toast.show();
            startActivity(new Intent(this, HomeScreenActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 101 turns LOCATION on; a denial leaves the stored value as it
        // was.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            editor.putBoolean("LOCATION", true);
            editor.apply();
        }
    }

    /**
     * Copies stored values into the switches. The second argument of each getBoolean is the state
     * shown for a key never written, so cache, PIN protection and location start off and the rest
     * start on.
     */
    void loadSwitchStates() {
        if (prefs.getBoolean("CACHE", false)) {
            cacheSwitch.setChecked(true);
        } else {
            cacheSwitch.setChecked(false);
        }
        if (prefs.getBoolean(getResources().getString(R.string.hasUserEnabledProtection), false)) {
            pinSwitch.setChecked(true);
        } else {
            pinSwitch.setChecked(false);
        }
        if (prefs.getBoolean(getResources().getString(R.string.fixedNotificationToggle), true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        if (prefs.getBoolean("LOCATION", false)) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }
        if (prefs.getBoolean("COOCKIE", true)) {
            cookieSwitch.setChecked(true);
        } else {
            cookieSwitch.setChecked(false);
        }
        if (prefs.getBoolean("JAVASCRIPT", true)) {
            javascriptSwitch.setChecked(true);
        } else {
            javascriptSwitch.setChecked(false);
        }
        if (prefs.getBoolean("ZOOM", true)) {
            zoomSwitch.setChecked(true);
        } else {
            zoomSwitch.setChecked(false);
        }
        // SplashActivity writes DESKTOPMODE false at each launch, so the true default only shows
        // when that write has not happened.
        if (prefs.getBoolean("DESKTOPMODE", true)) {
            desktopSwitch.setChecked(true);
        } else {
            desktopSwitch.setChecked(false);
        }
    }

    /**
     * Uses 0 as the default, so a missing THEME matches no branch and the activity keeps its
     * current theme; values outside 1 to 6 do the same.
     */
    void applyTheme() {
        if (prefs.getInt("THEME", 0) == 1) {
            setTheme(R.style.AppTheme);
        } else if (prefs.getInt("THEME", 0) == 2) {
            setTheme(R.style.BlueTheme);

        } else if (prefs.getInt("THEME", 0) == 3) {
            setTheme(R.style.RedTheme);

        } else if (prefs.getInt("THEME", 0) == 4) {
            setTheme(R.style.OrangeTheme);

        } else if (prefs.getInt("THEME", 0) == 5) {
            setTheme(R.style.PurpleTheme);

        } else if (prefs.getInt("THEME", 0) == 6) {
            setTheme(R.style.IndigoTheme);
        }

    }

    @Override
    public void onBackPressed() {
        // Same exit path as the up arrow.
        Toast toast = e.a.a.e_2.b(this, getString(R.string.settings_saved));
        toast.show();
        startActivity(new Intent(this, HomeScreenActivity.class));
        finish();
        super.onBackPressed();
    }



}
