// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): a plain placeholder that lets the app run.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) return;
            if (AppLovinSdk.failLoads) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            } else {
                listener.onNativeAdLoaded(null, new MaxAd(adUnitId,
                        new MaxNativeAd("Sponsored", "Ad placeholder", "Open", 0f)));
            }
        });
    }

    public boolean render(MaxNativeAdView adView, MaxAd ad) {
        if (adView == null || ad == null) return false;
        adView.render(ad);
        return true;
    }

    /**
     * Does nothing here; the real loader frees the given ad's resources.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
