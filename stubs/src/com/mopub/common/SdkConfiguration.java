// Stand-in for MoPub's SdkConfiguration (SDK not served here): a plain holder of the initialisation settings.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class SdkConfiguration {
    final String adUnitId;
    final MoPubLog.LogLevel logLevel;
    final boolean legitimateInterestAllowed;

    private SdkConfiguration(Builder b) {
        adUnitId = b.adUnitId;
        logLevel = b.logLevel;
        legitimateInterestAllowed = b.legitimateInterestAllowed;
    }

    public static class Builder {
        private final String adUnitId;
        private MoPubLog.LogLevel logLevel = MoPubLog.LogLevel.NONE;
        private boolean legitimateInterestAllowed;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            this.legitimateInterestAllowed = allowed;
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
