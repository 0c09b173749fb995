// Stand-in for MoPub's MoPubStaticNativeAdRenderer (SDK not served here): a renderer the stand-in MoPubNative never uses.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
