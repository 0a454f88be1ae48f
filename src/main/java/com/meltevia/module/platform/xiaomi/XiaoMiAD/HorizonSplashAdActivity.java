package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.meltevia.module.platform.xiaomi.R;
import com.miui.zeus.mimo.sdk.SplashAd;

/**
 * Full-screen landscape splash page: shows the splash ad whose id arrives in the extra "splashid"
 * and finishes when the ad is dismissed or fails to load, so the game is back.
 */
public class HorizonSplashAdActivity extends Activity {
    private static final String TAG = "HorizonSplashAd";
    private SplashAd mSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_splash);
        ViewGroup container = findViewById(R.id.splash_container);
        mSplashAd = new SplashAd();
        // A missing "splashid" extra passes null as the ad id. A failed load finishes the page
        // just as a dismissal does, so the game comes back either way.
        mSplashAd.loadAndShow(container, getIntent().getStringExtra("splashid"), new SplashAd.SplashAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "onAdDismissed");
                finish();
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                Log.e(TAG, "onAdLoadFailed errorCode=" + code + ", errorMessage=" + msg);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the ad however the page ends. mSplashAd is set in onCreate before anything can
        // close the page.
        mSplashAd.destroy();
        super.onDestroy();
    }
}
