package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.util.Log;

import com.meltevia.layagame.modulebase.JsCallBack;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

/**
 * Rewarded video held as a singleton like the other ad wrappers: it loads the video, shows it when
 * loaded and tells the game, with the request's code 8, whether the reward was earned.
 */
public class RewardVideoView {
    private static final String TAG = "RewardVideoView";
    private static final int CODE = 8;
    /**
     * Public and static. Setting it back to null makes the next getInstance build a fresh instance
     * with new arguments.
     */
    public static RewardVideoView rewardVideoView;
    private Activity mactivity;
    private String mPositionId;
    private JsCallBack mJsCall;
    private RewardVideoAd mRewardVideoAd;
    private boolean rewarded;

    public RewardVideoView(Activity activity, String posId, JsCallBack jsCall) {
        this.mactivity = activity;
        this.mPositionId = posId;
        this.mJsCall = jsCall;
    }

    /**
     * Only the first ad id and callback are used; later ones are ignored once the instance exists.
     */
    public static RewardVideoView getInstance(Activity activity, String posId, JsCallBack jsCall) {
        if (rewardVideoView == null) {
            rewardVideoView = new RewardVideoView(activity, posId, jsCall);
        }
        return rewardVideoView;
    }

    public void loadAD() {
        // Each load destroys the previous ad before replacing it, so only one video is held at a
        // time.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
        }
        // Cleared for each new video. Otherwise a reward from the last one would suppress this
        // video's "false" on dismissal.
        rewarded = false;
        mRewardVideoAd = new RewardVideoAd();
        mRewardVideoAd.loadAd(mPositionId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.d(TAG, "onAdLoadSuccess");
                // Shows as soon as it loads; the game hears nothing until a reward, a dismissal or
                // a failed load.
                mRewardVideoAd.showAd(mactivity, mInteractionListener);
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                Log.e(TAG, "onAdLoadFailed errorCode=" + code + ", errorMessage=" + msg);
                // A failed load reports "false", as a video closed early does, so the request
                // still gets an answer.
                mJsCall.callJs(CODE, String.valueOf(false));
            }
        });
    }

    private RewardVideoAd.RewardVideoInteractionListener mInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onReward() {
            Log.d(TAG, "onReward");
            // Set before callJs, so the dismissal that follows a reward sends nothing more.
            rewarded = true;
            mJsCall.callJs(CODE, String.valueOf(true));
        }

        @Override
        public void onAdDismissed() {
            Log.d(TAG, "onAdDismissed");
            // Closed before the reward: the game hears "not earned"; after it, it already knows.
            if (!rewarded) {
                mJsCall.callJs(CODE, String.valueOf(false));
            }
        }
    };
}
