// Stand-in for Facebook Audience Network's AudienceNetworkAds (SDK not served here): initialize() marks the
// network initialised and calls the listener back directly (synchronously) with a successful result.
package com.facebook.ads;

import android.content.Context;

/**
 * Keeps only a process-wide initialised flag; the contexts passed in are ignored and no SDK work
 * is done, whereas the real SDK sets up the Audience Network with that context.
 */
public final class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static final class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            if (listener != null) {
                listener.onInitialized(new InitResult(true, "initialized (stand-in)"));
            }
        }
    }
}
