/*
 * Stand-in for the Mimo ad SDK's banner ad, which no registry serves; it is no ad service: it
 * shows a blue placeholder strip in the container that it is given, and a click on it dismisses it.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class BannerAd {
    private static final int HEIGHT_DP = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View placeholder;

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();
        void onAdLoadFailed(int code, String msg);
    }

    public interface BannerInteractionListener {
        void onAdClick();
        void onAdShow();
        void onAdDismiss();
        void onRenderSuccess();
        void onRenderFail(int code, String msg);
    }

    public void loadAd(final String adId, final BannerLoadListener listener) {
        handler.post(() -> {
            if (Placeholder.hasAd(adId)) listener.onBannerAdLoadSuccess();
            else listener.onAdLoadFailed(Placeholder.NO_AD, Placeholder.NO_AD_MSG);
        });
    }

    public void showAd(Activity activity, ViewGroup container, final BannerInteractionListener listener) {
        placeholder = Placeholder.make(container.getContext(), 0xFF1565C0, v -> {
            listener.onAdClick();
            destroy();
            listener.onAdDismiss();
        });
        int height = (int) (HEIGHT_DP * container.getResources().getDisplayMetrics().density);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        listener.onRenderSuccess();
        listener.onAdShow();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Placeholder.remove(placeholder);
    }
}
