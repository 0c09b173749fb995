/*
 * Places native, native-banner and interstitial ads into a screen's views, moving each placement
 * down a chain of fallback levels until one loads. renderNativeAd and renderNativeBanner are the
 * entry points for inline ads. Levels 0 and 1 try the primary and low Facebook ids from the
 * screen's slot table, level 2 tries MoPub, and level 3 clears the container and shows a randomly
 * picked cross-promoted app fetched over HTTP. Each failure callback re-enters the render method
 * with level + 1 and the same position, so the chain advances through listener callbacks;
 * interstitials follow a separate Facebook-then-MoPub chain, and showInterstitial shows one at
 * most once per 45 seconds unless forced, running the caller's callback after dismissal or at once
 * when nothing is shown. Created ads are kept in fields and lists so destroyAds can release them.
 */
package com.evbetia.hotmail.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mailforyahoo.email.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.evbetia.hotmail.activity.HomeScreenActivity;
import com.squareup.picasso.Picasso;

import app.data.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-screen state: the slot tables, two render counters, the interstitial objects, the
 * showing flag and the pending callback, all shared between the render methods and the ad
 * listeners.
 */
public class AdRenderer {

    private String logTag = "AdRenderer";

    /**
     * Slot tables indexed by position; each slot carries a primary id used at level 0 and a low id
     * used at level 1, and the literal "NA" marks a level as empty so it is skipped.
     */
    public AdSlot[] bannerSlots, nativeSlots;
    private String screenName;
    private SharedPreferences settings;
    /**
     * Every Facebook native ad created by loadFacebookNative is kept here so destroyAds can
     * release it; entries are never removed.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();

    private com.google.android.gms.ads.formats.g_2 gmsNativeAd1, gmsNativeAd2, gmsNativeAd3, gmsNativeAd4;
    private com.google.android.gms.ads.g_2 gmsInterstitialAd;
    private InterstitialAd facebookInterstitial;
    private MoPubInterstitial mopubInterstitial;
    private MoPubView mopubBanner;
    /**
     * Native banners for positions 0, 1 and 2 only, kept for destroyAds; a later banner at the
     * same position replaces the earlier reference.
     */
    private NativeBannerAd firstBannerAd, secondBannerAd, thirdBannerAd;
    private MoPubNative mopubNative;
    /**
     * All MoPub native loaders ever created, because mopubNative is overwritten on each load;
     * destroyAds walks this list.
     */
    private List<MoPubNative> mopubNatives = new ArrayList<>();
    /**
     * Wall-clock millis of the last Facebook interstitial display; it starts at 0, so the first
     * due check passes.
     */
    private long lastInterstitialTime;
    private MyApplication app;
    private Context context;
    /**
     * Both start at -1 so the first level-0 render with pos -1 uses index 0; only level-0 calls
     * advance them, so fallback levels stay on the same index.
     */
    private int bannerRenderCount = -1, nativeRenderCount = -1;
    /**
     * Set when an interstitial is shown and cleared on dismissal; showInterstitial will not show
     * another while it is true.
     */
    private boolean adShowing = false;
    /**
     * Callback handed to showInterstitial, run by runPendingCallback after dismissal, or
     * immediately when no ad is shown.
     */
    private Callable<Void> afterAdCallback = null;

    public AdRenderer(String screenName, Context context) {
        this.screenName = screenName;
        this.context = context;
        this.settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

        // The home check is case-sensitive while the web check ignores case; any other screen name
        // leaves both slot tables null.
        if (screenName.equals("home")) {
            bannerSlots = new AdSlot[]{
                    new AdSlot(context.getResources().getString(R.string.fb_home_native_bottom), context.getResources().getString(R.string.fb_home_native_bottom_low), "NA"),
            };
            // Native slot order matches the switch in loadMopubNative: 0 home, 1 exit, 2 app-open.
            nativeSlots = new AdSlot[]{
                            new AdSlot(context.getResources().getString(R.string.fb_home_native), context.getResources().getString(R.string.fb_home_native_low), "NA"),
                            new AdSlot(context.getResources().getString(R.string.fb_exit_native), context.getResources().getString(R.string.fb_exit_native_low), "NA"),
                            new AdSlot(context.getResources().getString(R.string.fb_appopen_native), context.getResources().getString(R.string.fb_appopen_native_low), "NA")
            };
        } else if (screenName.equalsIgnoreCase("web")) {
            // Web screens get one banner slot and no native slots, so nativeSlots stays null here.
            bannerSlots = new AdSlot[]{
                    new AdSlot(context.getResources().getString(R.string.fb_web_native_bottom), context.getResources().getString(R.string.fb_web_native_bottom_low), "NA"),
            };
        }
        app = MyApplication.getInstance();
    }

    /**
     * Level 0 loads the slot's primary id and level 1 its low id; any higher level returns at
     * once, since renderNativeAd routes levels 2 and 3 elsewhere.
     */
    private void loadFacebookNative(final int pos, final int level, final ViewGroup view) {
        String adId = null;
        if (level == 0) {
            adId = nativeSlots[pos].getAdId();
        } else if (level == 1) {
            adId = nativeSlots[pos].getLowAdId();
        } else {
            return;
        }
        // An unconfigured level is skipped synchronously; for example a primary id of "NA" at
        // level 0 re-enters renderNativeAd at level 1 with the same pos.
        if (adId.equalsIgnoreCase("NA")) {
            this.renderNativeAd(pos, level + 1, view, false);
            return;
        }
        Log.d(logTag, "render facebook native ad, pos = " + pos + " ,level = " + level + " adId =" + adId);
        final NativeAd nativeAd = new NativeAd(context, adId);
        // Kept for destroyAds even if loading later fails.
        nativeAds.add(nativeAd);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.i(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(logTag, "Facebook Native ad failed to load: " + adError.getErrorMessage());
                // Moves to the next level: a level 0 failure tries the low id, and a level 1
                // failure goes on to MoPub.
                renderNativeAd(pos, level + 1, view, false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The listener closes over nativeAd, so the identity check below discards
                // callbacks that belong to any other ad object.
                Log.d(logTag, "facebook native ad loaded");
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container

                NativeAdLayout adView = new NativeAdLayout(context);
                // The wrapper is added to the container only after an ad has loaded, so a failed
                // level leaves nothing behind in the view.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);

                view.addView(adView, params);
                inflateFacebookNative(nativeAd, adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(logTag, "Native ad impression logged!");
            }
        });
        // Load the Native Ad.
        nativeAd.loadAd();
    }

    /**
     * Finds the placeholder by view tag, not by id; a container without one is left unchanged.
     */
    private void hideLoadingBlock(ViewGroup view) {
        try {
            TextView loadingText = view.findViewWithTag("msg_ad_loading");
            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(logTag, "unable to hide loading block");
        }
    }

    /**
     * Builds a bottom-aligned wrapper that fills the parent and attaches it to the container
     * before the ad loads; the listener inflates the banner into it on success.
     */
    private void loadFacebookBanner(int pos, final int level, final ViewGroup view) {
        Log.d(logTag, "------render facebook native banner ad, pos = " + pos + "level=" + level);

        NativeAdLayout adView = new NativeAdLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 0);

        view.addView(adView, params);

        // Same level scheme as loadFacebookNative: 0 uses the primary id, 1 the low id.
        String adId = null;
        if (level == 0) {
            adId = bannerSlots[pos].getAdId();
        } else if (level == 1) {
            adId = bannerSlots[pos].getLowAdId();
        } else {
            return;
        }
        final NativeBannerAd banner = new NativeBannerAd(context, adId);
        // A null or "NA" id skips to the next level of renderNativeBanner with the same pos.
        if (adId == null || adId.equalsIgnoreCase("NA")) {
            renderNativeBanner(pos, level + 1, view, false);
            return;
        }

        // Only positions 0 to 2 are remembered for destroyAds.
        if(pos == 0){
            firstBannerAd = banner;
        } else if(pos == 1){
            secondBannerAd = banner;
        } else if(pos == 2){
            thirdBannerAd = banner;
        }

        banner.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.i(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.i(logTag, "Native banner ad finished loading.");

                if (banner == null || banner != ad) {
                    return;
                }
                // The container may start hidden and show a loading text; both are changed only
                // after a successful load.
                hideLoadingBlock(view);
                showGroup(view);
                inflateFacebookBanner(banner, adView);
            }


            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Facebook Native banner ad failed to load: " + adError.getErrorMessage());
                // A level 1 failure hands over to the MoPub banner at level 2.
                renderNativeBanner(pos, level + 1, view, false);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(logTag, "Native ad impression logged!");
            }
        });
        // Load the Native Ad.
        banner.loadAd();
    }

    /**
     * Only GONE is changed to VISIBLE; an INVISIBLE group keeps its state.
     */
    private void showGroup(ViewGroup viewGroup) {
        if (viewGroup.getVisibility() == View.GONE) {
            viewGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The ad unit is chosen by position (0 home, 1 exit, 2 app-open); any other pos leaves the id
     * empty.
     */
    private void loadMopubNative(int pos, final int level, final ViewGroup viewGroup) {
        Log.d(logTag, "render mopub native ad for pos = " + pos);
        String adId = "";
        switch (pos) {
            case 0:
                adId = context.getResources().getString(R.string.mopub_native_home);
                break;
            case 1:
                adId = context.getResources().getString(R.string.mopub_native_exit);
                break;
            case 2:
                adId = context.getResources().getString(R.string.mopub_native_app_open);
                break;
        }

        // Create a desired MoPubAdRenderer to render ads from MoPub's server
        final MediaViewBinder videoViewBinder = new MediaViewBinder.Builder(R.layout.native_ad_layout_mopub)
                .mediaLayoutId(R.id.video_ad_media_layout)
                .iconImageId(R.id.video_ad_icon_image)
                .titleId(R.id.video_ad_title)
                .textId(R.id.video_ad_text)
                .privacyInformationIconImageId(R.id.video_ad_daa_icon_image)
                .build();
        final MoPubVideoNativeAdRenderer videoAdRenderer = new MoPubVideoNativeAdRenderer(videoViewBinder);


        final ViewBinder staticViewBinder = new ViewBinder.Builder(R.layout.native_static_ad_layout_mopub)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .callToActionId(R.id.native_ad_call_to_action)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .build();
        final MoPubStaticNativeAdRenderer staticAdRenderer = new MoPubStaticNativeAdRenderer(staticViewBinder);


        // Google-mediated ads reuse the video layout but bind a call-to-action button instead of a
        // privacy icon.
        final MediaViewBinder googleViewBinder = new MediaViewBinder.Builder(R.layout.native_ad_layout_mopub)
                .mediaLayoutId(R.id.video_ad_media_layout)
                .iconImageId(R.id.video_ad_icon_image)
                .titleId(R.id.video_ad_title)
                .textId(R.id.video_ad_text)
                .callToActionId(R.id.video_ad_cta)
                .build();
        final GooglePlayServicesAdRenderer googleAdRenderer = new GooglePlayServicesAdRenderer(googleViewBinder);



        MoPubNative.MoPubNativeNetworkListener listener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(com.mopub.nativeads.NativeAd ad) {
                Log.d("MoPub", "Native ad has loaded.");
                // A fresh helper builds the ad's view with no recycled view and no parent, and the
                // result is appended to the container.
                AdapterHelper adapterHelper = new AdapterHelper(context, 0, 3);
                View adView = adapterHelper.getAdView(null, null, ad, new ViewBinder.Builder(0).build());
                viewGroup.addView(adView);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.d("MoPub", "Native ad failed to load with error: " + errorCode.toString());
                // A level 2 failure re-enters at level 3, which replaces the container's contents
                // with cross-promo content.
                renderNativeAd(pos, level + 1, viewGroup, false);
            }
        };

        // The field keeps only the latest loader; the list keeps every one for destroyAds.
        mopubNative = new MoPubNative(context, adId, listener);
        mopubNatives.add(mopubNative);


        // All three renderers are registered before makeRequest so static, video and
        // Google-mediated responses can each be drawn.
        mopubNative.registerAdRenderer(staticAdRenderer);
        mopubNative.registerAdRenderer(videoAdRenderer);
        mopubNative.registerAdRenderer(googleAdRenderer);


        // Perform a regular native ad request
        mopubNative.makeRequest();
    }

    /**
     * The ad unit depends only on the screen, not on pos; screens other than web or home return
     * without trying the next level.
     */
    private void loadMopubBanner(final int pos, final int level, final ViewGroup viewGroup) {
        String adId = "";
        Log.d(logTag, "render mopub native banner ad for pos = " + pos + " & screen = " + screenName);
        if (screenName.equalsIgnoreCase("web")) {
            adId = context.getResources().getString(R.string.mopub_web_banner_bottom);
        } else if (screenName.equalsIgnoreCase("home")) {
            adId = context.getResources().getString(R.string.mopub_home_banner_bottom);
        } else {
            return;
        }
        // This method is only reached at level 2, so "NA" jumps straight to level 3, the
        // cross-promo fallback.
        if (adId.equalsIgnoreCase("NA")) {
            renderNativeBanner(pos, level + 1, viewGroup, false);
            return;
        }
        if (context != null) {
            mopubBanner = new MoPubView(context);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        mopubBanner.setAdUnitId(adId);
        // The banner view is added to the container at the end of this method, before any load
        // result, and the container becomes visible only once onBannerLoaded runs.
        mopubBanner.loadAd(MoPubView.MoPubAdSize.MATCH_VIEW);

        mopubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                hideLoadingBlock(viewGroup);
                showGroup(viewGroup);
                Log.d(logTag, "mopub banner ad loaded for screen = " + screenName);

            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // Failure hands over to level 3, which clears the container and loads cross-promo
                // content.
                renderNativeBanner(pos, level + 1, viewGroup, false);
                Log.d(logTag, "mopub banner ad failed to load on screen = " + screenName + " with errorCode = " + errorCode.toString());


            }

            @Override
            public void onBannerClicked(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
        viewGroup.addView(mopubBanner);
    }

    public void resumeAds() {
    }

    public void pauseAds() {
    }

    /**
     * Due when more than 45000 ms have passed since the last Facebook display; for example last at
     * 10000 and now 50000 gives 40000, not due, and exactly 45000 is also not due.
     */
    private boolean isInterstitialDue() {
        boolean isTimeDue = System.currentTimeMillis() - lastInterstitialTime > 45000;
        Log.d(logTag, "" + isTimeDue);
        return isTimeDue;
    }

    /**
     * Called on dismissal and on the no-show path of showInterstitial, so the next show is
     * allowed.
     */
    private void resetAdShowing() {
        adShowing = false;
    }

    /**
     * Marks an ad as showing and starts loading the next interstitial at level 0; any exception
     * from that load is swallowed so callers continue.
     */
    private void onAdShown() {
        try {
            adShowing = true;
            this.loadInterstitial(0);
        } catch (Exception e) {
        }
    }


    /**
     * Releases the ads this renderer holds; call it when the screen is torn down. Exceptions are
     * caught and ignored.
     */
    public void destroyAds() {
        try {

            if(thirdBannerAd != null){
                thirdBannerAd.destroy();
            }
            if(secondBannerAd != null){
                secondBannerAd.destroy();
            }
            if(secondBannerAd != null){
                secondBannerAd.destroy();
            }
            if(firstBannerAd != null){
                firstBannerAd.destroy();
            }

            if(facebookInterstitial != null){
                facebookInterstitial.destroy();
            }
            if(gmsNativeAd1 != null){
                gmsNativeAd1.b();
            }
            if(gmsNativeAd2 != null){
                gmsNativeAd2.b();
            }
            if(gmsNativeAd3 != null){
                gmsNativeAd3.b();
            }
            if(gmsNativeAd4 != null){
                gmsNativeAd4.b();
            }
            for (NativeAd ad : nativeAds) {
                ad.destroy();
            }
            if(mopubBanner != null){
                mopubBanner.destroy();
            }
            for (MoPubNative ad : mopubNatives) {
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns early when a ready ad already exists; the Facebook ad counts as ready only if it is
     * loaded and not invalidated.
     */
    public void loadInterstitial(final int level) {
        Log.d(logTag, "load interstitial");
        boolean loadingNotRequired = false;
        loadingNotRequired |= gmsInterstitialAd != null && (!gmsInterstitialAd.c() && !gmsInterstitialAd.b());
        loadingNotRequired |= facebookInterstitial != null && (facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated());

        if (loadingNotRequired) {
            Log.d(logTag, "loading not required");
            return;
        }

        // Level 0 always builds a new Facebook interstitial, replacing the previous reference.
        if (level == 0) {
            String adId = this.context.getResources().getString(R.string.fb_inter_id);
            facebookInterstitial = new InterstitialAd(context, adId);
            // Set listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    lastInterstitialTime = System.currentTimeMillis();
                    // The display time feeds isInterstitialDue, and a fresh level-0 load is
                    // requested right away so the next show has an ad ready.
                    loadInterstitial(0);
                    Log.e(logTag, "FB Interstitial ad displayed.");
                    onAdShown();
                }

                // Dismissal runs the caller's pending callback first and clears adShowing last.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback

                    runPendingCallback();
                    Log.e(logTag, "FB Interstitial ad dismissed.");
                    resetAdShowing();
                }

                // A load failure moves on to the MoPub level.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    loadInterstitial(level + 1);
                    Log.e(logTag, "FB Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(logTag, "FB Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // A click is reported as an AdClick event with provider, type and the app's
                    // available-memory percentage.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("msg", "facebook inter ad clicked");
                    params.put("type", "inter");
                    params.put("provider", "facebook");
                    params.put("ram_available", String.valueOf(app.getAvailableMemoryPercent()));
                    app.logEvent("AdClick", params);
                    // Ad clicked callback
                    Log.d(logTag, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(logTag, "Interstitial ad impression logged!");
                }
            };

            facebookInterstitial.setAdListener(interstitialAdListener);

            facebookInterstitial.loadAd();
        } else if (level == 1) {

            // The MoPub interstitial is created and wired only once, with the context cast to
            // HomeScreenActivity, so the context must be that activity; later calls only force a
            // refresh.
            if (mopubInterstitial == null) {
                String adId = context.getResources().getString(R.string.mopub_inter_id);
                mopubInterstitial = new MoPubInterstitial((HomeScreenActivity) context, adId);

                mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        // The interstitial has loaded and can now be shown.
                        Log.i(logTag, "Mopub Interstitial ad loaded.");
                    }

                    // A MoPub failure asks for level 2, which neither branch handles, so the
                    // interstitial chain stops there until the next level-0 load.
                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        // The interstitial has failed to load.
                        loadInterstitial(level + 1);
                        Log.e(logTag, "Mopub Interstitial ad failed.");

                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                        // The interstitial was shown.
                        Log.i(logTag, "Mopub Interstitial ad shown.");
                        onAdShown();
                        loadInterstitial(0);
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                        // The interstitial was clicked.
                        Log.i(logTag, "Mopub Interstitial ad clicked.");

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        // The interstitial has expired or has been dismissed by the user.
                        Log.i(logTag, "Mopub Interstitial ad dismissed.");
                        // Runs the pending callback, then clears the showing flag, in the same
                        // order as the Facebook path.
                        runPendingCallback();
                        resetAdShowing();

                    }
                });
                mopubInterstitial.load();
            } else {
                mopubInterstitial.forceRefresh();
            }
        }
    }

    /**
     * pos and level are ignored: the group is emptied and refilled with a cross-promo image.
     */
    void resetGroup(int pos, int level, ViewGroup grpItem) {
        grpItem.removeAllViews();
        loadCrossPromo(grpItem);
    }

    /**
     * Entry point for bottom banners. pos -1 means use the next bannerRenderCount value; level is
     * the fallback step, 0 for a fresh request.
     */
    public void renderNativeBanner(int pos, int level, ViewGroup view, boolean showSeparator) {


        int count;
        try {
            if (level == 0) {
                // Only fresh requests advance the counter; for example two calls with pos -1 at
                // level 0 render slots 0 then 1, and their fallbacks keep those indexes because
                // they pass the concrete pos.
                this.bannerRenderCount++;
            }
            count = pos == -1 ? this.bannerRenderCount : pos;
            if (pos == -1) {
                Log.d(logTag, "---------------------------------");
            }

            Log.d(logTag, "render native banner ad, level =" + level + " ,count =" + this.bannerRenderCount + ", pos = " + count + " screen = " + screenName);

            // The separator is a new RelativeLayout with 20 px above and below, and the ad is then
            // placed inside it instead of directly in view.
            if (showSeparator) {
                RelativeLayout separator = new RelativeLayout(context);
                RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                separatorParams.setMargins(0, 20, 0, 20);
                separator.setLayoutParams(separatorParams);
                view.addView(separator);
                view = separator;
            }

            // Screen names are compared case-sensitively here; levels outside 0 to 3 do nothing.
            if (screenName.equals("home") || screenName.equals("web")) {
                switch (level) {
                    case 0:
                    case 1:
                        loadFacebookBanner(count, level, view);
                        break;
                    case 2:
                        loadMopubBanner(count, level, view);
                        break;
                    case 3:
                        // Level 3 ends the chain with cross-promo content.
                        resetGroup(0, level, view);
                        break;
                }
            }
        } catch (Exception e) {
            // An exception during rendering is reported as an Exception event with position, level
            // and screen instead of propagating to the caller.
            Map<String, String> params = new HashMap<String, String>();
            params.put("msg", "unable to render banner ad");
            params.put("reason", e.getMessage());
            params.put("pos", pos + "");
            params.put("level", level + "");
            params.put("screen", screenName);
            app.logEvent("Exception", params);
        }
    }

    /**
     * Same scheme as renderNativeBanner, with its own counter nativeRenderCount and
     * case-insensitive screen checks.
     */
    public void renderNativeAd(int pos, int level, ViewGroup view, boolean showSeparator) {
        try {

            int count;

            if (level == 0) {
                this.nativeRenderCount++;
            }
            count = pos == -1 ? this.nativeRenderCount : pos;
            if (pos == -1) {
                Log.d(logTag, "---------------------------------");
            }


            Log.d(logTag, "render native ad, level =" + level + " ,count =" + this.nativeRenderCount + ", pos = " + count + " screen = " + screenName);

            if (showSeparator) {
                RelativeLayout separator = new RelativeLayout(context);
                RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                separatorParams.setMargins(0, 20, 0, 20);
                separator.setLayoutParams(separatorParams);
                view.addView(separator);
                view = separator;
            }


            if (screenName.equalsIgnoreCase("home") || screenName.equalsIgnoreCase("web")) {
                Log.d(logTag, "render ad on home screen, with level = " + level);
                switch (level) {
                    case 0:
                    case 1:
                        // Levels 0 and 1 read nativeSlots, which is filled only for the home
                        // screen.
                        loadFacebookNative(count, level, view);
                        break;
                    case 2:
                        loadMopubNative(count, level, view);
                        break;
                    case 3:
                        resetGroup(0, level, view);
                        break;
                }
            }
        } catch (Exception e) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("msg", "unable to render native ad");
            params.put("reason", e.getMessage());
            params.put("pos", pos + "");
            params.put("level", level + "");
            params.put("screen", screenName);
            app.logEvent("Exception", params);
        }
    }

    /**
     * Fetches the cross-promo list as JSON through the shared request queue; network errors are
     * ignored and leave the group as it is.
     */
    void loadCrossPromo(ViewGroup groupItem) {
        Log.d("jdoe", "sending request for cross promoted content");
        String name = context.getResources().getString(R.string.short_app_name);

        String url = "https://www.crosspromo.example/" + name + "/apis/get_cross_promo.php?build_type=release&package=" + context.getPackageName();

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The image view is added before parsing, so it stays in the group, empty,
                    // when parsing fails or the picked app is already installed.
                    final ImageView view = new ImageView(context);
                    view.setAdjustViewBounds(true);
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 30, 0, 30);

                    groupItem.addView(view, params);

                    JSONArray cross_promoted_apps = response.getJSONArray("apps");
                    // Uniform pick: with 4 apps, a random value in [0,1) times 4 floors to 0 to 3;
                    // an empty array gives index 0, whose lookup throws JSONException and is
                    // caught below.
                    int i = (int) Math.floor(Math.random() * cross_promoted_apps.length());

                    JSONObject promotedApp = cross_promoted_apps.getJSONObject(i);
                    final String pkg = promotedApp.getString("package");

                    // Only apps that are not installed are shown; the image loads asynchronously
                    // and the group is made visible if it was GONE.
                    if (!app.isPackageInstalled(pkg)) {
                        String imgUrl = promotedApp.getString("img");

                        Picasso.get().load(imgUrl).into(view);
                        if (groupItem.getVisibility() == View.GONE) {
                            groupItem.setVisibility(View.VISIBLE);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping opens the store page of the picked package.
                                HomeScreenActivity.openPlayStore(context, pkg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.e(logTag, "error parsing data");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Adding request to request queue
        RequestManager.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Inflates without attaching and then adds the view itself; the ad choices view goes first in
     * its container after the container is cleared.
     */
    void inflateFacebookNative(NativeAd ad, NativeAdLayout nativeAdLayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_fb, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and button are clickable; the media and icon views are handed to the ad
        // separately to be filled.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Banner variant of inflateFacebookNative: the same steps with an icon view but no media view
     * and no body text.
     */
    void inflateFacebookBanner(NativeBannerAd ad, NativeAdLayout nativeAdLayout) {
        Log.d(logTag, "inflating banner native ad");
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout_fb, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        Log.d(logTag, "advertiser name = " + ad.getAdvertiserName());

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Stores the callback first, then, when due or when checkDue is false, ads are enabled in
     * resources and none is showing, shows a ready Facebook interstitial or else a ready MoPub
     * one; after a show it returns and the callback waits for dismissal.
     */
    public void showInterstitial(Callable<Void> callback, boolean checkDue, boolean count) {
        Log.d(logTag, "" + isInterstitialDue());
        Log.d(logTag, "" + (System.currentTimeMillis() - lastInterstitialTime));

        afterAdCallback = callback;


        if (isInterstitialDue() || checkDue == false) {
            if (this.context.getResources().getBoolean(R.bool.ads_enabled)) {

                if (facebookInterstitial != null && (facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) && !adShowing) {
                    facebookInterstitial.show();
                    return;
                } else if (mopubInterstitial != null && mopubInterstitial.isReady() && !adShowing) {
                    mopubInterstitial.show();
                    return;
                }
            }
        }
        // No ad was shown: start loading the next one, clear the flag that onAdShown just set, and
        // run the callback at once.
        onAdShown();
        resetAdShowing();
        runPendingCallback();
    }

    /**
     * Runs the stored callback and then clears it; if the callback throws, the exception is
     * printed and the callback stays stored, so a later call runs it again.
     */
    public void runPendingCallback() {
        if (afterAdCallback != null) {
            Callable<Void> callback = afterAdCallback;
            if (callback == null) {
                return;
            }
            try {
                callback.call();
                afterAdCallback = null;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
