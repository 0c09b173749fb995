// Stand-in for an obfuscated Google Mobile Ads native ad type, formats.g_2 (SDK not served here). The app only
// declares fields of this type and calls b() to release them; the stand-in's b() does nothing.
package com.google.android.gms.ads.formats;

public class g_2 {
    public void b() {
    }
}
