/*
 * Loads a Mimo interstitial ad and shows it as soon as it loads, through one static instance
 * created on the first getInstance call. The showing flag turns on only when the SDK reports the
 * ad on screen. hide turns it off on close or render failure, so XMSDK can check isShowing and
 * skip a new load while an ad is up. Each load destroys the previous InterstitialAd first.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.util.Log;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MiInterstitialAd {
    private static final String POSITION_ID = "YOUR_POSITION_ID";
    private static final String POSITION_ID_FULL_SCREEN = "YOUR_POSITION_ID_FULL_SCREEN";
    private static final String POSITION_ID_HALF_VIDEO = "YOUR_POSITION_ID_HALF_VIDEO";
    private static final String POSITION_ID_HALF_VIDEO_IMAGE = "YOUR_POSITION_ID_HALF_VIDEO_IMAGE";

    String TAG="VerticalInterstitialActivity";

    private InterstitialAd mInterstitialAd;

    private Activity mactivity;
    private String mPositionId = POSITION_ID;

    public static MiInterstitialAd miInterstitialAd;
    private boolean showing=false;


    public MiInterstitialAd(Activity activity,String posId) {
        this.mactivity=activity;
        this.mPositionId=posId;
    }

    /**
     * Only the first call's activity and ID are kept; later arguments are ignored.
     */
    public static MiInterstitialAd getInstance(Activity activity,String ADId ){
        if(miInterstitialAd == null){
            miInterstitialAd = new MiInterstitialAd(activity,ADId);
        }
        return miInterstitialAd;
    }

    public void loadAd() {

        // The previous InterstitialAd, loaded or not, is destroyed before a new one is created.
        if (mInterstitialAd != null) mInterstitialAd.destroy();
        mInterstitialAd = new InterstitialAd();
        // Captured so the load callback shows the instance that this call created, even if a later
        // loadAd has since replaced mInterstitialAd.
        final InterstitialAd interstitialAd = mInterstitialAd;
        mInterstitialAd.loadAd( mPositionId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.e(TAG, "onAdLoadSuccess");
                interstitialAd.show(mactivity,mInterstitialAdInteractionListener);
            }

            @Override
            public void onAdRequestSuccess() {
                Log.d(TAG, "onAdRequestSuccess");
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                // A failed load leaves showing false, so the next command can try again.
                Log.e(TAG, "onAdLoadFailed errorMsg="+msg);
            }
        });

    }

    /**
     * One listener, built when the instance is constructed, is shared by every load and show.
     */
    private InterstitialAd.InterstitialAdInteractionListener mInterstitialAdInteractionListener = new InterstitialAd.InterstitialAdInteractionListener() {
        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {

            // showing becomes true only here. Between loadAd and the ad appearing, isShowing is
            // still false, so another load can replace the pending ad.
            showing=true;
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClosed() {


            Log.e(TAG, "onAdClosed");
            hide();
        }
        @Override
        public void onRenderFail(int code, String msg){

            Log.e(TAG, "onRenderFail"+code+"==="+msg);
            hide();
        }


        @Override
        public void onVideoStart() {
            Log.e(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.e(TAG, "onVideoPause");
        }

        @Override
        public void onVideoResume() {
            Log.e(TAG, "onVideoResume");
        }

        @Override
        public void onVideoEnd() {
            Log.e(TAG, "onVideoEnd");
        }
    };
    /**
     * Clears the flag and destroys the current ad. It relies on loadAd having run at least once.
     */
    public void hide() {
        showing=false;
         mInterstitialAd.destroy();
    }

    public boolean isShowing(){
        return showing;
    }
}
