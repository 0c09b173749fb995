// Stand-in for MoPub's AdapterHelper (SDK not served here): getAdView returns convertView if given, else an
// empty FrameLayout. The stand-in never has a loaded native ad, so this is only reached if a caller hands it one.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        // Ignores nativeAd and viewBinder; MoPub renders the ad into the view.
        return convertView != null ? convertView : new FrameLayout(context);
    }
}
