// Stand-in for MoPub's MoPubAdRenderer (SDK not served here): the common type of the renderers a MoPubNative is
// given. The stand-in never fills, so renderers draw nothing and need no methods.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
