// Stand-in for Facebook Audience Network's AdOptionsView (SDK not served here): a plain, empty LinearLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    /**
     * The ad and layout are ignored and nothing is shown, unlike the SDK's AdChoices view.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}
