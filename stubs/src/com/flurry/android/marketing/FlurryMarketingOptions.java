// Stand-in for Flurry's FlurryMarketingOptions (SDK not served here): a plain holder of the messaging settings
// (listener, default notification channel id, icon and accent colour) that FlurryMessaging uses.
package com.flurry.android.marketing;

import com.flurry.android.marketing.messaging.FlurryMessagingListener;

public class FlurryMarketingOptions {
    private final String notificationChannelId;
    private final int notificationIconResourceId;
    private final int notificationIconAccentColor;
    private final FlurryMessagingListener listener;

    private FlurryMarketingOptions(Builder b) {
        notificationChannelId = b.notificationChannelId;
        notificationIconResourceId = b.notificationIconResourceId;
        notificationIconAccentColor = b.notificationIconAccentColor;
        listener = b.listener;
    }

    public String getDefaultNotificationChannelId() {
        return notificationChannelId;
    }

    public int getDefaultNotificationIconResourceId() {
        return notificationIconResourceId;
    }

    public int getDefaultNotificationIconAccentColor() {
        return notificationIconAccentColor;
    }

    public FlurryMessagingListener getFlurryMessagingListener() {
        return listener;
    }

    public static class Builder {
        private String notificationChannelId;
        private int notificationIconResourceId;
        private int notificationIconAccentColor;
        private FlurryMessagingListener listener;

        /** Accepted for the caller's sake; the stand-in has no other integration mode. */
        public Builder setupMessagingWithAutoIntegration() {
            return this;
        }

        public Builder withDefaultNotificationChannelId(String channelId) {
            notificationChannelId = channelId;
            return this;
        }

        public Builder withDefaultNotificationIconResourceId(int resId) {
            notificationIconResourceId = resId;
            return this;
        }

        public Builder withFlurryMessagingListener(FlurryMessagingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withDefaultNotificationIconAccentColor(int color) {
            notificationIconAccentColor = color;
            return this;
        }

        public FlurryMarketingOptions build() {
            return new FlurryMarketingOptions(this);
        }
    }
}
