/*
 * Drives HomeScreenActivity under Robolectric and checks what each tap, drawer row, menu item,
 * back press or incoming intent starts, shows or stores. Helpers build the activity, optionally
 * with its sections set before setup. They find a section's GridView by tag once its adapter is
 * set, click grid and drawer rows by position, and read the URL from the WebViewActivity intent
 * that a click started. getNextStartedActivity consumes the start it returns, so each assertion
 * reads the start caused by the step just before it.
 */
package com.evbetia.hotmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evbetia.hotmail.activity.HomeScreenActivity;
import com.evbetia.hotmail.activity.SettingsActivity;
import com.evbetia.hotmail.activity.WebViewActivity;
import com.mailforyahoo.email.R;

import java.util.ArrayList;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import contenthub.ContentHubServer;

public class HomeTest extends AppTestBase {

    /**
     * The sections are written on the instance from get() before setup() runs its lifecycle, so
     * the screen is built with that list. With no arguments the activity keeps its own value,
     * which here includes both native-apps and all-apps.
     */
    private static HomeScreenActivity home(String... sections) {
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class);
        if (sections.length > 0) {
            controller.get().sections = sections;
        }
        return controller.setup().get();
    }

    /**
     * Looks the grid up by its tag inside the content container, then waits for an adapter, since
     * one may be set only after setup() has returned.
     */
    private static GridView grid(HomeScreenActivity home, String section) throws InterruptedException {
        GridView grid = home.findViewById(R.id.content_container).findViewWithTag(section);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static void clickItem(GridView grid, int position) {
        grid.performItemClick(null, position, position);
    }

    /**
     * Consumes the next started intent, asserts that it targets WebViewActivity and returns its
     * APP_URL extra.
     */
    private static String openedUrl(HomeScreenActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("APP_URL");
    }

    /**
     * Registers the package, an activity in it and a MAIN/LAUNCHER filter on that activity in the
     * shadow package manager, so a launcher-intent query can resolve it as an installed app.
     */
    private static void installLaunchable(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * The row positions these tests use: 1 opens settings, 2 the about dialog, 3 a tel: intent, 4
     * a mailto: intent, 5 the rating dialog, 6 a share intent and 7 another dialog.
     */
    private static void clickDrawerItem(HomeScreenActivity home, int order) {
        ListView drawer = home.findViewById(R.id.list_item);
        drawer.performItemClick(null, order, order);
    }

    /** Runs the drawer's slide animation, which moves on each frame's computeScroll. */
    private static void settle(DrawerLayout drawerLayout) {
        // Sixty 16 ms steps give about 960 ms of simulated time, and computeScroll after each step
        // moves the drawer's scroller on; without it the drawer could still be mid-slide when it
        // is checked.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            drawerLayout.computeScroll();
        }
    }

    private static Dialog rateDialog(HomeScreenActivity home) {
        clickDrawerItem(home, 5);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedShowsInstalledEmailAppsAndAllAppsFromTheContentServer() throws Exception {
        installLaunchable("com.google.android.gm");
        HomeScreenActivity home = home();
        GridView installed = grid(home, "native-apps");
        // One installed launchable package gives exactly one tile, which launches that package
        // directly rather than through the web view.
        assertEquals(1, installed.getAdapter().getCount());
        clickItem(installed, 0);
        assertEquals("com.google.android.gm", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());

        GridView all = grid(home, "all-apps");
        // All-apps shows 9 items until view more is clicked, then 12, so index 11 exists only
        // after the expansion; that item opens in WebViewActivity.
        assertEquals(9, all.getAdapter().getCount());
        click(home.findViewById(R.id.content_container), app().getString(R.string.view_more));
        assertEquals(12, all.getAdapter().getCount());
        clickItem(all, 11);
        assertEquals("https://onedrive.live.com/", openedUrl(home));
        assertNotNull(viewWithText(home.findViewById(R.id.content_container), app().getString(R.string.title_ads)));
    }

    @Test
    public void noInstalledEmailAppSaysSo() throws Exception {
        HomeScreenActivity home = home("native-apps");
        // With no launchable mail app installed, the section shows its empty text and its grid
        // gets no adapter; the wait is on the text, which may become visible only after setup.
        View empty = viewWithText(home.findViewById(R.id.content_container), "No Emailing Apps Installed");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(((GridView) home.findViewById(R.id.content_container).findViewWithTag("native-apps")).getAdapter());
    }

    @Test
    public void articlesAndTopCardsRenderWhenListed() throws Exception {
        HomeScreenActivity home = home("all-articles", "top-cards");
        GridView articles = grid(home, "all-articles");
        // When both sections are requested, each loads three items, and the first of each opens
        // its URL in WebViewActivity.
        assertEquals(3, articles.getAdapter().getCount());
        clickItem(articles, 0);
        assertTrue(openedUrl(home).startsWith("https://"));

        GridView cards = grid(home, "top-cards");
        assertEquals(3, cards.getAdapter().getCount());
        clickItem(cards, 0);
        assertEquals("https://mail.google.com/", openedUrl(home));
        assertTrue(prefs().getStringSet(key(R.string.cardsOpenedSet), null).contains("https://mail.google.com/"));
    }

    @Test
    public void topCardsLeaveOutOpenedUrlsAndRateUsOnceRated() throws Exception {
        // Seeds hasNotRated false and marks the first card's URL as opened before the activity
        // exists. With that state only two cards remain: an open-url card, then a share-us card.
        prefs().edit().putBoolean(key(R.string.hasNotRated), false)
                .putStringSet(key(R.string.cardsOpenedSet), Set.of("https://mail.google.com/")).commit();
        GridView cards = grid(home("top-cards"), "top-cards");
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("open-url", ((app.ui.home.data.CardItem) cards.getAdapter().getItem(0)).getAction());
        assertEquals("share-us", ((app.ui.home.data.CardItem) cards.getAdapter().getItem(1)).getAction());
    }

    @Test
    public void drawerItemsAndMenusDoTheirActions() {
        HomeScreenActivity home = home();
        clickDrawerItem(home, 1);
        // Settings replaces home, which finishes, so a fresh activity is built for the remaining
        // rows.
        assertEquals(SettingsActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());

        home = home();
        clickDrawerItem(home, 2);
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.AboutText)));
        clickDrawerItem(home, 3);
        assertEquals("tel:+10000000000", shadowOf(home).getNextStartedActivity().getDataString());
        clickDrawerItem(home, 4);
        assertEquals("mailto:support@litemail.example", shadowOf(home).getNextStartedActivity().getDataString());
        clickDrawerItem(home, 6);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share row and the share menu item both start ACTION_SEND, and the shared text ends
        // with the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mailforyahoo.email"));
        clickDrawerItem(home, 7);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        assertEquals(Intent.ACTION_SEND, shadowOf(home).getNextStartedActivity().getAction());

        DrawerLayout drawerLayout = home.findViewById(R.id.activity_homescreen);
        // The up button opens the drawer instead of leaving the screen; once the slide has run,
        // the action bar title is the options string.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(app().getString(R.string.options), home.getSupportActionBar().getTitle());
    }

    @Test
    public void composeButtonOffersAMailChooserSignedWithTheAppName() {
        HomeScreenActivity home = home();
        home.findViewById(R.id.new_email).performClick();
        // The compose button starts a chooser wrapping an ACTION_SENDTO intent whose mailto body
        // parameter is two newlines followed by the app's signature.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent compose = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("\n\nSent using LiteMail", compose.getData().getQueryParameter("body"));
    }

    @Test
    public void mailAndCalendarButtonsOpenTheirUrlsInTheWebView() {
        HomeScreenActivity home = home();
        home.findViewById(R.id.check_email).performClick();
        assertEquals("https://mail.yahoo.com", openedUrl(home));
        home.findViewById(R.id.calendar).performClick();
        assertEquals("https://calendar.yahoo.com", openedUrl(home));
        // Both buttons open fixed URLs in WebViewActivity and leave subAppOpenCount at 0 or unset.
        assertEquals(0, prefs().getInt(key(R.string.subAppOpenCount), 0));
    }

    @Test
    public void ratingSubmitOpensTheStoreForHighRatingsAndSendsTheFeedback() throws Exception {
        HomeScreenActivity home = home();
        Dialog dialog = rateDialog(home);
        View root = dialog.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // The stars are found by content description, such as Star 5, and the first match is
        // clicked.
        root.findViewsWithText(found, "Star 5", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        ((EditText) find(root, view -> view instanceof EditText)).setText("great");
        click(root, "Submit");
        // The store listing is started from the application context, hence shadowOf(app()), and
        // hasNotRated is cleared.
        assertEquals("market://details?id=com.mailforyahoo.email", shadowOf(app()).getNextStartedActivity().getDataString());
        assertFalse(prefs().getBoolean(key(R.string.hasNotRated), true));
        // The feedback request completes off the test thread, so the shared list is polled for an
        // entry that starts with the app name, the rating 5 and the typed text.
        waitFor(() -> ContentHubServer.feedback().stream().anyMatch(f -> f.startsWith("litemail|5|great|")));

        root = rateDialog(home).getWindow().getDecorView();
        found.clear();
        root.findViewsWithText(found, "Star 2", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        // The dialog can be opened again after rating; a 2-star submit starts nothing and shows a
        // thank-you toast instead.
        click(root, "Submit");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("We are constantly upgrading our experience. Stay tuned for future releases.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingCancelStopsAskingAndLaterAsksAgain() {
        HomeScreenActivity home = home();
        // Later keeps hasNotRated true so that the app will ask again, while Cancel sets it false;
        // each shows its own toast.
        click(rateDialog(home).getWindow().getDecorView(), "Later");
        assertEquals(app().getString(R.string.rate_later_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean(key(R.string.hasNotRated), true));
        click(rateDialog(home).getWindow().getDecorView(), "Cancel");
        assertEquals(app().getString(R.string.rate_cancel_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean(key(R.string.hasNotRated), true));
    }

    @Test
    public void backClosesTheDrawerThenAsksForARatingThenOffersExit() {
        HomeScreenActivity home = home();
        DrawerLayout drawerLayout = home.findViewById(R.id.activity_homescreen);
        drawerLayout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        // With the drawer closed and no rating given yet, back shows the rating dialog; once that
        // is dismissed, the next back shows the exit dialog.
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(viewWithText(rating.getWindow().getDecorView(), "Submit"));
        rating.dismiss();

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        // No only dismisses the exit dialog and keeps home running. Back then shows the same
        // dialog again, and its Yes finishes home.
        home.onBackPressed();
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void anIncomingActionIsHandledOnce() {
        // An open-url action with a url extra opens that URL at setup; pause and resume must not
        // replay it, so nothing new is started.
        Intent intent = new Intent(app(), HomeScreenActivity.class).setAction("open-url").putExtra("url", "https://mail.example/");
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class, intent).setup();
        assertEquals("https://mail.example/", openedUrl(controller.get()));
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void eachIncomingActionDoesItsOwnThing() {
        // update-app starts the store listing, and intent starts its extra as data. ACTION_VIEW
        // opens its URI in WebViewActivity as APP_URL, rate-us starts nothing but shows the rating
        // dialog, and an unknown action starts nothing.
        assertEquals("market://details?id=com.mailforyahoo.email", startedFor(new Intent("update-app")).getDataString());
        assertEquals("https://mail.example/x", startedFor(new Intent("intent").putExtra("intent", "https://mail.example/x")).getDataString());
        assertEquals("https://mail.example/v", startedFor(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://mail.example/v"))).getStringExtra("APP_URL"));
        assertNull(startedFor(new Intent("rate-us")));
        assertNotNull(viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Submit"));
        assertNull(startedFor(new Intent("something-else")));
    }

    /**
     * Builds a fresh home screen for the given action and returns what it started, checking the
     * activity first and then the application, since a start can be recorded on either; null means
     * neither started anything.
     */
    private static Intent startedFor(Intent intent) {
        intent.setClass(app(), HomeScreenActivity.class);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, intent).setup().get();
        Intent started = shadowOf(home).getNextStartedActivity();
        return started != null ? started : shadowOf(app()).getNextStartedActivity();
    }
}
