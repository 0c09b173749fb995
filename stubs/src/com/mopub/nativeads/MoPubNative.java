// Stand-in for MoPub's MoPubNative (SDK not served here): makeRequest() posts
// listener.onNativeFail(NETWORK_NO_FILL) to the main looper. Nothing is reported after destroy().
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        // Unlike MoPub, which requests an ad over the network, this only posts the failure, and
        // the registered renderers are never consulted.
        new Handler(Looper.getMainLooper()).post(() -> {
            MoPubNativeNetworkListener l = listener;
            if (l != null) {
                l.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        listener = null;
        renderers.clear();
    }
}
