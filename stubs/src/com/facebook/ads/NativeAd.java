// Stand-in for Facebook Audience Network's NativeAd (SDK not served here): loads answer no fill unless a test
// armed NativeAdBase.fillNextLoad; see NativeAdBase.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdBodyText() {
        return body();
    }

    /**
     * Only the clickable views are used; the view, media and icon arguments are ignored.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
        registerClicks(clickableViews);
    }
}
