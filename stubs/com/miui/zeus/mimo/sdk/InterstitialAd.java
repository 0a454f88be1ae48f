/*
 * Stand-in for the Mimo ad SDK's interstitial ad, which no registry serves; it is no ad service:
 * it shows an orange placeholder over the activity, and a click on it closes it.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View placeholder;

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();
        void onAdLoadSuccess();
        void onAdLoadFailed(int code, String msg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdClick();
        void onAdShow();
        void onAdClosed();
        void onRenderFail(int code, String msg);
        void onVideoStart();
        void onVideoPause();
        void onVideoResume();
        void onVideoEnd();
    }

    public void loadAd(final String adId, final InterstitialAdLoadListener listener) {
        handler.post(() -> {
            if (!Placeholder.hasAd(adId)) {
                listener.onAdLoadFailed(Placeholder.NO_AD, Placeholder.NO_AD_MSG);
                return;
            }
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        });
    }

    public void show(Activity activity, final InterstitialAdInteractionListener listener) {
        placeholder = Placeholder.make(activity, 0xFFE65100, v -> {
            listener.onAdClick();
            destroy();
            listener.onAdClosed();
        });
        Placeholder.overActivity(activity, placeholder);
        listener.onAdShow();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Placeholder.remove(placeholder);
    }
}
