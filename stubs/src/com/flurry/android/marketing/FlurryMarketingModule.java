// Stand-in for Flurry's FlurryMarketingModule (SDK not served here): carries the marketing options to
// FlurryAgent.Builder.withModule.
package com.flurry.android.marketing;

public class FlurryMarketingModule {
    private final FlurryMarketingOptions options;

    public FlurryMarketingModule(FlurryMarketingOptions options) {
        this.options = options;
    }

    public FlurryMarketingOptions getOptions() {
        return options;
    }
}
