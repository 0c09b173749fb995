// Stand-in for MoPub's MoPub entry point (SDK not served here): initializeSdk logs and calls the
// listener's onInitializationFinished() directly (synchronously, before it returns). No network work.
package com.mopub.common;

import android.content.Context;
import android.util.Log;

public final class MoPub {
    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        Log.d("MoPub", "initialised (stand-in) for ad unit "
                + (configuration == null ? null : configuration.adUnitId));
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }
}
