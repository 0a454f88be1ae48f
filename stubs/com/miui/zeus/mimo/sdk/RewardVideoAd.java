/*
 * Stand-in for the Mimo ad SDK's rewarded video, which no registry serves; it is no ad service: it
 * shows a purple placeholder over the activity that "plays" for PLAY_MS on the main looper, then
 * grants the reward and closes; a click before that closes it without the reward.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class RewardVideoAd {
    private static final long PLAY_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View placeholder;

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();
        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onAdShow();
        void onReward();
        void onAdDismissed();
    }

    public void loadAd(final String adId, final RewardVideoLoadListener listener) {
        handler.post(() -> {
            if (Placeholder.hasAd(adId)) listener.onAdLoadSuccess();
            else listener.onAdLoadFailed(Placeholder.NO_AD, Placeholder.NO_AD_MSG);
        });
    }

    public void showAd(Activity activity, final RewardVideoInteractionListener listener) {
        placeholder = Placeholder.make(activity, 0xFF6A1B9A, v -> close(listener));
        Placeholder.overActivity(activity, placeholder);
        listener.onAdShow();
        handler.postDelayed(() -> {
            listener.onReward();
            close(listener);
        }, PLAY_MS);
    }

    private void close(RewardVideoInteractionListener listener) {
        destroy();
        listener.onAdDismissed();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        Placeholder.remove(placeholder);
    }
}
