/*
 * Stand-in for the Mimo ad SDK's splash ad, which no registry serves; it is no ad service: it
 * shows a red placeholder in the container that it is given, which ends by itself after SHOW_MS
 * on the main looper, or on a click.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private static final long SHOW_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View placeholder;

    public interface SplashAdListener {
        void onAdShow();
        void onAdDismissed();
        void onAdLoadFailed(int code, String msg);
    }

    public void loadAndShow(final ViewGroup container, final String adId, final SplashAdListener listener) {
        handler.post(() -> {
            if (!Placeholder.hasAd(adId)) {
                listener.onAdLoadFailed(Placeholder.NO_AD, Placeholder.NO_AD_MSG);
            } else {
                placeholder = Placeholder.make(container.getContext(), 0xFFC62828, v -> close(listener));
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                handler.postDelayed(() -> close(listener), SHOW_MS);
            }
        });
    }

    private void close(SplashAdListener listener) {
        destroy();
        listener.onAdDismissed();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Placeholder.remove(placeholder);
    }
}
