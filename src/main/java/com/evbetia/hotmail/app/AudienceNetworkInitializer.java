/*
 * Starts the Facebook Audience Network SDK only when it reports that it is not initialized yet,
 * and logs the result message once initialization completes.
 */
package com.evbetia.hotmail.app;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {

    static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializer())
                    .initialize();
        }
    }

    @Override public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
