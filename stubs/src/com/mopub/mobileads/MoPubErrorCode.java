// Stand-in for MoPub's MoPubErrorCode (SDK not served here): the stand-in only ever reports NO_FILL.
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL }
