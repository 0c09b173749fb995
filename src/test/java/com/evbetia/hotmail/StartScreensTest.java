/*
 * Checks the splash, PIN lock and settings screens under Robolectric through what each stores in
 * prefs(), the toasts it shows and the activity it starts next. Preferences are committed before
 * an activity is set up so that it reads them, and idle(1000) moves the clock past the splash
 * delay before the next start is checked. PIN digits are entered by clicking keypad views labelled
 * with each digit. Settings switches are clicked and their preference keys read back under the
 * spellings the app writes.
 */
package com.evbetia.hotmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import com.evbetia.hotmail.activity.HomeScreenActivity;
import com.evbetia.hotmail.activity.PinLockActivity;
import com.evbetia.hotmail.activity.SettingsActivity;
import com.evbetia.hotmail.activity.SplashActivity;
import com.mailforyahoo.email.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class StartScreensTest extends AppTestBase {

    /**
     * Each character becomes one click on the keypad view showing that digit, so a call can finish
     * a PIN that an earlier call began.
     */
    private static void enterPin(PinLockActivity activity, String digits) {
        View keypad = activity.findViewById(R.id.pin_lock_view);
        for (char digit : digits.toCharArray()) {
            click(keypad, String.valueOf(digit));
        }
    }

    private static String dots(PinLockActivity activity) {
        // Reports filled when any view under the indicator shows the filled-dot glyph and empty
        // otherwise; it does not count the dots.
        return viewWithText(activity.findViewById(R.id.indicator_dots), "●") == null ? "empty" : "filled";
    }

    @Test
    public void splashResetsDesktopModeCountsTheOpenAndGoesHome() {
        prefs().edit().putBoolean("DESKTOPMODE", true).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Setup alone resets desktop mode, turns the fixed-notification toggle on and records one
        // app open.
        assertFalse(prefs().getBoolean("DESKTOPMODE", true));
        assertTrue(prefs().getBoolean(key(R.string.fixedNotificationToggle), false));
        assertEquals(1, prefs().getInt(key(R.string.appOpenCount), 0));
        // Nothing starts until the clock moves 1000 ms; then home starts and the splash finishes.
        assertNull(nextStarted(splash));
        idle(1000);
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashGoesToThePinScreenWhenProtectionIsOn() {
        prefs().edit().putBoolean(key(R.string.hasUserEnabledProtection), true).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle(1000);
        // With protection on, the same delay leads to the PIN screen instead of home.
        assertEquals(PinLockActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void splashThatFailsStillAsksForThePin() {
        prefs().edit().putBoolean(key(R.string.hasUserEnabledProtection), true).commit();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Only create() runs, with a plain AppCompat theme set first, which by the test's name
        // makes the splash fail. Even so, the PIN screen starts at once, with no clock advance,
        // and the splash finishes.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        SplashActivity splash = controller.create().get();
        assertEquals(PinLockActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstPinIsStoredAndTurnsProtectionOn() {
        PinLockActivity activity = Robolectric.setupActivity(PinLockActivity.class);
        // With no stored PIN the screen asks for a new one; four digits are stored as LOGIN_PIN,
        // switch protection on and lead home.
        assertEquals(app().getString(R.string.set_password_msg), ((TextView) activity.findViewById(R.id.msg)).getText().toString());
        enterPin(activity, "1234");
        assertEquals("1234", prefs().getString("LOGIN_PIN", null));
        assertTrue(prefs().getBoolean(key(R.string.hasUserEnabledProtection), false));
        assertEquals("Pin created successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void storedPinIsCheckedAndAWrongOneIsRefused() {
        prefs().edit().putString("LOGIN_PIN", "1234").commit();
        PinLockActivity activity = Robolectric.setupActivity(PinLockActivity.class);
        TextView message = activity.findViewById(R.id.msg);
        enterPin(activity, "4321");
        // A wrong PIN shows the wrong-password text in the red primary colour, empties the dots
        // and stays on the screen.
        assertEquals(app().getString(R.string.wrong_password_msg), message.getText().toString());
        assertEquals(app().getColor(R.color.colorRedPrimary), message.getCurrentTextColor());
        assertEquals("empty", dots(activity));
        assertNull(nextStarted(activity));

        enterPin(activity, "1");
        // The next digit clears the error text, and completing 1234 across two calls opens home
        // and finishes the lock screen.
        assertEquals("", message.getText().toString());
        enterPin(activity, "234");
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnPinSetupOpensSettingsButNotOnTheCheck() {
        PinLockActivity activity = Robolectric.setupActivity(PinLockActivity.class);
        activity.onBackPressed();
        // Without a stored PIN, back during setup goes to settings.
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity));

        prefs().edit().putString("LOGIN_PIN", "1234").commit();
        activity = Robolectric.setupActivity(PinLockActivity.class);
        // Once a PIN is stored, back on the check only finishes the screen and starts nothing, so
        // it does not lead on to home.
        activity.onBackPressed();
        assertNull(nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsSwitchesShowAndWriteTheirKeys() {
        // CACHE is seeded true and ZOOM false, so the switches are shown to read their own keys
        // before the clicks flip them.
        prefs().edit().putBoolean("CACHE", true).putBoolean("ZOOM", false).commit();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SwitchView cache = activity.findViewById(R.id.switchview_cache);
        SwitchView zoom = activity.findViewById(R.id.switchview_zoom);
        assertTrue(cache.isChecked());
        assertFalse(zoom.isChecked());
        cache.performClick();
        zoom.performClick();
        ((View) activity.findViewById(R.id.switchview_notification)).performClick();
        ((View) activity.findViewById(R.id.switchview_Cookie)).performClick();
        ((View) activity.findViewById(R.id.switchview_javascipt)).performClick();
        ((View) activity.findViewById(R.id.switchview_desktop)).performClick();
        // One click flips each key; the four switches that were not seeded all end false, under
        // keys such as COOCKIE exactly as spelled.
        assertFalse(prefs().getBoolean("CACHE", true));
        assertTrue(prefs().getBoolean("ZOOM", false));
        assertFalse(prefs().getBoolean(key(R.string.fixedNotificationToggle), true));
        assertFalse(prefs().getBoolean("COOCKIE", true));
        assertFalse(prefs().getBoolean("JAVASCRIPT", true));
        assertFalse(prefs().getBoolean("DESKTOPMODE", true));
    }

    @Test
    public void locationIsStoredOnlyAfterThePermissionGrant() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        ((View) activity.findViewById(R.id.switchview_loc)).performClick();
        // Clicking location only requests the permission with code 101 and stores nothing. A grant
        // reported under 102 is ignored, and LOCATION becomes true only on a grant with 101.
        assertFalse(prefs().contains("LOCATION"));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(102, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(prefs().contains("LOCATION"));
        activity.onRequestPermissionsResult(101, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs().getBoolean("LOCATION", false));
    }

    @Test
    public void pinSwitchOpensThePinScreenOrDropsThePin() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        ((View) activity.findViewById(R.id.switchview_pin)).performClick();
        // With protection off, the PIN switch opens the PIN screen so that a PIN can be created.
        assertEquals(PinLockActivity.class.getName(), nextStarted(activity));

        prefs().edit().putBoolean(key(R.string.hasUserEnabledProtection), true).putString("LOGIN_PIN", "1234").commit();
        activity = Robolectric.setupActivity(SettingsActivity.class);
        ((View) activity.findViewById(R.id.switchview_pin)).performClick();
        // With protection on and a PIN stored, the same click turns protection off and removes
        // LOGIN_PIN entirely.
        assertFalse(prefs().getBoolean(key(R.string.hasUserEnabledProtection), true));
        assertFalse(prefs().contains("LOGIN_PIN"));
    }

    @Test
    public void themeListTogglesStoresAndIsAppliedOnOpen() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        View themes = activity.findViewById(R.id.lblListItem);
        activity.findViewById(R.id.theme_text).performClick();
        // The theme label toggles the list between visible and gone, and the red button stores 3
        // in THEME.
        assertEquals(View.VISIBLE, themes.getVisibility());
        ((View) activity.findViewById(R.id.red_theme_btn)).performClick();
        assertEquals(3, prefs().getInt("THEME", 0));
        activity.findViewById(R.id.theme_text).performClick();
        assertEquals(View.GONE, themes.getVisibility());

        activity = Robolectric.setupActivity(SettingsActivity.class);
        // A new activity applies the stored theme when it is set up, so colorPrimary resolves to
        // the red primary for 3 and to the blue primary for 2.
        TypedArray primary = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        assertEquals(app().getColor(R.color.colorRedPrimary), primary.getColor(0, 0));

        prefs().edit().putInt("THEME", 2).commit();
        activity = Robolectric.setupActivity(SettingsActivity.class);
        primary = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        assertEquals(app().getColor(R.color.colorBluePrimary), primary.getColor(0, 0));
    }

    @Test
    public void saveUpAndBackSayTheSettingsAreSaved() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save)));
        // Save returns true, shows the saved toast and starts nothing; up then goes home.
        assertEquals("settings saved", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(activity));

        activity = Robolectric.setupActivity(SettingsActivity.class);
        // Clears the earlier toast so the next assertion can only pass on a toast shown by back,
        // which also goes home and finishes settings.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("settings saved", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeScreenActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }
}
