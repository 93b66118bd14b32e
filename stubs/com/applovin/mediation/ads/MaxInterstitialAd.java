// Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): a plain placeholder that lets the app run.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd ad;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed || listener == null) return;
            if (AppLovinSdk.failLoads) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            } else {
                ad = new MaxAd(adUnitId, null);
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null && !destroyed;
    }

    public void showAd() {
        if (!isReady()) return;
        MaxAd shown = ad;
        ad = null;
        // Nothing appears: both callbacks follow at once, while the real SDK shows a full-screen
        // ad and calls onAdHidden only when the user closes it.
        handler.post(() -> {
            if (listener == null) return;
            listener.onAdDisplayed(shown);
            listener.onAdHidden(shown);
        });
    }

    public void destroy() {
        destroyed = true;
        ad = null;
        handler.removeCallbacksAndMessages(null);
    }
}
