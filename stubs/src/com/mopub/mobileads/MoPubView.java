// Stand-in for MoPub's MoPubView banner (SDK not served here): a plain FrameLayout. loadAd posts
// onBannerFailed(view, NO_FILL) to the main looper; the listener is read when that runs, so it may be set after
// loadAd. Nothing is reported after destroy().
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public enum MoPubAdSize { MATCH_VIEW }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * MoPub fetches a banner for the ad unit; here the size and ad unit id are ignored and only
     * NO_FILL follows.
     */
    public void loadAd(MoPubAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAdListener l = listener;
            if (!destroyed && l != null) {
                l.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
