// Stand-in for MoPub's native NativeAd (SDK not served here): an empty marker; the stand-in MoPubNative never
// loads one.
package com.mopub.nativeads;

public class NativeAd {
}
