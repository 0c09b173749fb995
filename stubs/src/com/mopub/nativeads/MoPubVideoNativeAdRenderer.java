// Stand-in for MoPub's MoPubVideoNativeAdRenderer (SDK not served here): only keeps its MediaViewBinder.
package com.mopub.nativeads;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer {
    final MediaViewBinder viewBinder;

    public MoPubVideoNativeAdRenderer(MediaViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
