// Stand-in for MoPub's GooglePlayServicesAdRenderer adapter (SDK not served here): a renderer the stand-in MoPubNative never uses.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder) {
    }
}
