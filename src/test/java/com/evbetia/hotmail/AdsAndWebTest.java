/*
 * Tests the web screen and the ad layer. It covers page loading with its progress dialog, the
 * cross-promotion banner and downloads, the double-back exit, the fallback and skipping rules of
 * native ads, interstitial pacing, and the exit and app-open dialogs. Ad fills are queued with
 * fillNextLoad before a load, and the main looper is idled so the posted ad callbacks run.
 */
package com.evbetia.hotmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbetia.hotmail.activity.HomeScreenActivity;
import com.evbetia.hotmail.activity.WebViewActivity;
import com.evbetia.hotmail.app.AdRenderer;
import com.evbetia.hotmail.app.AdSlot;
import com.evbetia.hotmail.app.AppOpenDialog;
import com.evbetia.hotmail.app.ExitDialog;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdBase;
import com.mailforyahoo.email.R;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import im.delight.android.webview.AdvancedWebView;

public class AdsAndWebTest extends AppTestBase {

    private static HomeScreenActivity home() {
        // setupActivity takes the home screen through create, start and resume, so its own startup
        // work has run before a test uses it as a context.
        return Robolectric.setupActivity(HomeScreenActivity.class);
    }

    private static ImageView crossPromo(ViewGroup container) throws InterruptedException {
        // A cross promotion is recognised as the first clickable ImageView under the container.
        // waitFor polls because it may be added after the render call returns, and the search is
        // repeated to return it.
        waitFor(() -> find(container, view -> view instanceof ImageView && view.hasOnClickListeners()) != null);
        return (ImageView) find(container, view -> view instanceof ImageView && view.hasOnClickListeners());
    }

    @Test
    public void webViewLoadsThePageAndShowsProgressBannerAndDownloads() throws Exception {
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("APP_URL", "https://mail.example/inbox");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        AdvancedWebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://mail.example/inbox", shadow.getLastLoadedUrl());

        // Robolectric's WebView loads nothing, so the client's page callbacks are invoked by hand:
        // start must show the progress dialog and finish must dismiss it.
        shadow.getWebViewClient().onPageStarted(webView, "https://mail.example/inbox", null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadow.getWebViewClient().onPageFinished(webView, "https://mail.example/inbox");
        assertFalse(progress.isShowing());

        crossPromo(activity.findViewById(R.id.banner_container_web));

        // One download start must enqueue exactly one DownloadManager request.
        shadow.getDownloadListener().onDownloadStart("https://mail.example/a.pdf", "agent", "attachment; filename=a.pdf", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void backGoesBackThenASecondBackWithinTwoSecondsCloses() {
        WebViewActivity activity = Robolectric.setupActivity(WebViewActivity.class);
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2001 ms is just past the two-second window, so the next back warns again instead of
        // closing; the back after it, inside the new window, finishes the activity.
        idle(2001);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unfilledAdsFallBackToACrossPromotionThatOpensTheStore() throws Exception {
        HomeScreenActivity home = home();
        LinearLayout container = new LinearLayout(home);
        new AdRenderer("home", home).renderNativeAd(-1, 0, container, false);
        crossPromo(container).performClick();
        // Only the prefix is checked, so any promoted package under it passes; a click that starts
        // nothing fails here with a NullPointerException.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details?id=com.onemail.promo."));
    }

    @Test
    public void naLevelsAreSkippedAndAFilledFacebookAdIsShown() throws Exception {
        HomeScreenActivity home = home();
        AdRenderer renderer = new AdRenderer("home", home);
        renderer.nativeSlots = new AdSlot[]{new AdSlot("NA", "NA", "NA")};
        // This fill is still unused when the filled render below shows Mail Pro, so the renderer
        // with only NA ids must finish without requesting an ad.
        NativeAdBase.fillNextLoad("Mail Pro", "Fast mail", "1M users", "Install");
        LinearLayout skipped = new LinearLayout(home);
        renderer.renderNativeAd(0, 0, skipped, false);
        crossPromo(skipped);
        assertNull(viewWithText(skipped, "Mail Pro"));

        LinearLayout filled = new LinearLayout(home);
        new AdRenderer("home", home).renderNativeAd(-1, 0, filled, false);
        idle(10);
        assertNotNull(viewWithText(filled, "Mail Pro"));
        assertEquals(View.VISIBLE, viewWithText(filled, "Install").getVisibility());

        LinearLayout banner = new LinearLayout(home);
        TextView loading = new TextView(home);
        // The renderer is expected to find this placeholder by its tag and hide it once the banner
        // fills, as the last assertion checks.
        loading.setTag("msg_ad_loading");
        banner.addView(loading);
        // A null body and an empty call-to-action must not stop the banner from rendering its
        // title.
        NativeAdBase.fillNextLoad("Banner Mail", null, "ad", "");
        new AdRenderer("home", home).renderNativeBanner(-1, 0, banner, false);
        idle(10);
        assertNotNull(viewWithText(banner, "Banner Mail"));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void interstitialsKeepA45SecondGapAndRunTheirCallbackAfterTheAd() throws Exception {
        AdRenderer renderer = new AdRenderer("home", home());
        AtomicInteger calls = new AtomicInteger();
        InterstitialAd.fillNextLoad();
        renderer.loadInterstitial(0);
        idle(10);
        // The first show is due: the callback does not run at once, but only after the looper has
        // been idled behind the ad.
        renderer.showInterstitial(() -> { calls.incrementAndGet(); return null; }, true, false);
        assertEquals(0, calls.get());
        idle(10);
        assertEquals(1, calls.get());

        InterstitialAd.fillNextLoad();
        renderer.loadInterstitial(0);
        idle(10);
        renderer.showInterstitial(() -> { calls.incrementAndGet(); return null; }, true, false);
        assertEquals("inside the gap the callback runs at once", 2, calls.get());
        // false skips the gap check, so the loaded ad shows even inside the 45 s gap and the
        // callback runs only after it.
        renderer.showInterstitial(() -> { calls.incrementAndGet(); return null; }, false, false);
        assertEquals("unchecked, the loaded ad is shown first", 2, calls.get());
        idle(10);
        assertEquals(3, calls.get());

        InterstitialAd.fillNextLoad();
        renderer.loadInterstitial(0);
        idle(10);
        // the gap is measured on the wall clock, which Robolectric does not advance: move the last show back
        Field last = AdRenderer.class.getDeclaredField("lastInterstitialTime");
        last.setAccessible(true);
        // Now minus 45001 ms puts the last show 1 ms beyond the 45 s gap, so the ad is shown and
        // the callback is deferred, leaving the count at 3.
        last.setLong(renderer, System.currentTimeMillis() - 45001);
        renderer.showInterstitial(() -> { calls.incrementAndGet(); return null; }, true, false);
        assertEquals("after 45 s the ad is due again", 3, calls.get());
    }

    @Test
    public void exitAndAppOpenDialogsShowTheirAdSlotAndButtonsAct() throws Exception {
        HomeScreenActivity home = home();
        AdRenderer renderer = new AdRenderer("home", home);
        ExitDialog exit = new ExitDialog(home, renderer);
        exit.show();
        crossPromo(exit.findViewById(R.id.exit_ad_container));
        // No only dismisses the dialog; Yes finishes the home activity that owns it.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        exit.show();
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());

        AppOpenDialog appOpen = new AppOpenDialog(home, renderer);
        appOpen.show();
        crossPromo(appOpen.findViewById(R.id.app_open_ad_container));
        // Both app-open buttons just dismiss the dialog, so it can be shown again for the second
        // check.
        appOpen.findViewById(R.id.btn_proceed).performClick();
        assertFalse(appOpen.isShowing());
        appOpen.show();
        appOpen.findViewById(R.id.btn_cancel).performClick();
        assertFalse(appOpen.isShowing());
    }
}
