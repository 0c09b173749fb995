// Stand-in for an obfuscated Google Mobile Ads interstitial type, g_2 (SDK not served here). The app only declares
// a field of this type and asks two status flags; the stand-in answers false to both. The app never creates one.
package com.google.android.gms.ads;

public class g_2 {
    public boolean b() {
        return false;
    }

    public boolean c() {
        return false;
    }
}
