// Stand-in for MoPub's MoPubVideoNativeAdRenderer (SDK not served here): a renderer the stand-in MoPubNative never uses.
package com.mopub.nativeads;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer {
    public MoPubVideoNativeAdRenderer(MediaViewBinder viewBinder) {
    }
}
