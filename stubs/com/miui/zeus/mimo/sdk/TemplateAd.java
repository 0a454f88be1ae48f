/*
 * Stand-in for the Mimo ad SDK's template ad, which no registry serves; it is no ad service: it
 * shows a green placeholder in the container that it is given, and a click on it dismisses it.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TemplateAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View placeholder;

    public interface TemplateAdLoadListener {
        void onAdLoaded();
        void onAdLoadFailed(int code, String msg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdDismissed();
        void onAdRenderFailed(int code, String msg);
    }

    public void load(final String upId, final TemplateAdLoadListener listener) {
        handler.post(() -> {
            if (Placeholder.hasAd(upId)) listener.onAdLoaded();
            else listener.onAdLoadFailed(Placeholder.NO_AD, Placeholder.NO_AD_MSG);
        });
    }

    public void show(ViewGroup container, final TemplateAdInteractionListener listener) {
        placeholder = Placeholder.make(container.getContext(), 0xFF2E7D32, v -> {
            listener.onAdClick();
            destroy();
            listener.onAdDismissed();
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Placeholder.remove(placeholder);
    }
}
