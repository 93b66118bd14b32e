// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): a plain placeholder that lets the app run.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {
    final View mainView;
    final int layoutResourceId;
    final int titleTextViewId;
    final int bodyTextViewId;
    final int callToActionButtonId;

    MaxNativeAdViewBinder(Builder builder) {
        mainView = builder.mainView;
        layoutResourceId = builder.layoutResourceId;
        titleTextViewId = builder.titleTextViewId;
        bodyTextViewId = builder.bodyTextViewId;
        callToActionButtonId = builder.callToActionButtonId;
    }

    public static class Builder {
        private View mainView;
        private int layoutResourceId;
        private int titleTextViewId;
        private int bodyTextViewId;
        private int callToActionButtonId;

        public Builder(View mainView) {
            this.mainView = mainView;
        }

        public Builder(int layoutResourceId) {
            this.layoutResourceId = layoutResourceId;
        }

        public Builder setTitleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyTextViewId = id;
            return this;
        }

        /**
         * This id, like the media and options ids below, is dropped, while the real builder keeps
         * them so those views can be filled.
         */
        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
