// Stand-in for MoPub's MediaViewBinder (SDK not served here): a plain holder of a layout id and its view ids.
package com.mopub.nativeads;

public class MediaViewBinder {
    final int layoutId;
    final int mediaLayoutId, iconImageId, titleId, textId, privacyInformationIconImageId, callToActionId;

    private MediaViewBinder(Builder b) {
        layoutId = b.layoutId;
        mediaLayoutId = b.mediaLayoutId;
        iconImageId = b.iconImageId;
        titleId = b.titleId;
        textId = b.textId;
        privacyInformationIconImageId = b.privacyInformationIconImageId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int layoutId;
        private int mediaLayoutId, iconImageId, titleId, textId, privacyInformationIconImageId, callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mediaLayoutId(int id) {
            mediaLayoutId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(this);
        }
    }
}
