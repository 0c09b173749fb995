// Stand-in for Facebook Audience Network's AdError (SDK not served here): carries a message; the stand-in only
// ever reports NO_FILL ("No fill").
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
