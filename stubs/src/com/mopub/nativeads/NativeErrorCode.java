// Stand-in for MoPub's NativeErrorCode (SDK not served here): the stand-in only ever reports NETWORK_NO_FILL.
package com.mopub.nativeads;

public enum NativeErrorCode { NETWORK_NO_FILL }
