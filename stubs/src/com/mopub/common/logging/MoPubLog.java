// Stand-in for MoPub's MoPubLog (SDK not served here): only the log level names used in configuration.
package com.mopub.common.logging;

public final class MoPubLog {
    private MoPubLog() {
    }

    public enum LogLevel { NONE, DEBUG, INFO }
}
