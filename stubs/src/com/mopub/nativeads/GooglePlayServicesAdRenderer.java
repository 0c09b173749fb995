// Stand-in for MoPub's GooglePlayServicesAdRenderer adapter (SDK not served here): only keeps its MediaViewBinder.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    final MediaViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
