// Stand-in for Facebook Audience Network's InterstitialAd (SDK not served here): loadAd() posts
// listener.onError(ad, "No fill") to the main looper; it is not loaded, so show() does nothing.
// Test hook: fillNextLoad() arms exactly the next loadAd() to load; show() then posts
// onInterstitialDisplayed and onInterstitialDismissed, as if the user closed the ad at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private static boolean armedFill;
    private boolean destroyed, loaded;

    /** Test hook: the next loadAd() of an interstitial succeeds. Main code never calls it. */
    public static synchronized void fillNextLoad() {
        armedFill = true;
    }

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        final boolean fill;
        synchronized (InterstitialAd.class) {
            fill = armedFill;
            armedFill = false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener l = listener;
            if (!destroyed && l != null) {
                loaded = fill;
                if (fill) {
                    l.onAdLoaded(this);
                } else {
                    l.onError(this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false here; in the SDK it turns true once a loaded ad expires and can no longer be
     * shown.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Shows a loaded ad once: it is displayed and closed straight away. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
