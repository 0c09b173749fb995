// Stand-in for MoPub's SdkInitializationListener (SDK not served here): told when initialisation is done.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
