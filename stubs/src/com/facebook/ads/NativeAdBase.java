// Stand-in for Facebook Audience Network's NativeAdBase (SDK not served here): the shared part of NativeAd and
// NativeBannerAd. loadAd() never fills on its own: it posts listener.onError(ad, "No fill") to the main looper.
// Test hook: fillNextLoad(...) arms exactly the next loadAd() (of either kind) to post onAdLoaded(ad) and then
// onLoggingImpression(ad) with the given texts instead. Main code never calls it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    private static final String TAG = "FBAdStandIn";
    private static String[] armedFill; // advertiser, body, social context, call to action

    /** Test hook: the next loadAd() of any native or native banner ad succeeds with these texts. */
    public static synchronized void fillNextLoad(String advertiserName, String body, String socialContext,
                                                 String callToAction) {
        armedFill = new String[]{advertiserName, body, socialContext, callToAction};
    }

    private static synchronized String[] takeArmedFill() {
        String[] fill = armedFill;
        armedFill = null;
        return fill;
    }

    private final String placementId;
    private final List<View> clickableViews = new ArrayList<>();
    private NativeAdListener listener;
    private String[] texts; // set once a load has filled
    private boolean destroyed;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main looper; the listener is read when the answer runs. */
    @Override
    public void loadAd() {
        final String[] fill = takeArmedFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            if (fill == null) {
                Log.d(TAG, "no fill for " + placementId);
                l.onError(this, AdError.NO_FILL);
            } else {
                texts = fill;
                l.onAdLoaded(this);
                l.onLoggingImpression(this);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        texts = null;
        for (View v : clickableViews) {
            v.setOnClickListener(null);
        }
        clickableViews.clear();
    }

    private String text(int i) {
        return texts == null ? null : texts[i];
    }

    public String getAdvertiserName() {
        return text(0);
    }

    String body() {
        return text(1);
    }

    public String getAdSocialContext() {
        return text(2);
    }

    public String getAdCallToAction() {
        return text(3);
    }

    public boolean hasCallToAction() {
        String cta = text(3);
        return cta != null && !cta.isEmpty();
    }

    /**
     * A fixed English word, whereas the SDK gives the label in the device's language.
     */
    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** Remembers the clickable views; a click on one reports onAdClicked to the listener. */
    void registerClicks(List<View> views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v == null) {
                continue;
            }
            clickableViews.add(v);
            v.setOnClickListener(clicked -> {
                NativeAdListener l = listener;
                if (!destroyed && l != null) {
                    l.onAdClicked(this);
                }
            });
        }
    }
}
