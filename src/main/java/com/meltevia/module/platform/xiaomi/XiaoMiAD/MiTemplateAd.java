/*
 * Shows a Mimo template ad inside a container view that is added once, centred, on top of the
 * activity's content. One static instance holds that container. loadAd replaces any previous
 * TemplateAd and, when loading succeeds, renders into the container. The show, dismiss and failure
 * callbacks keep the showing flag that XMSDK checks before reloading. A shown ad also sets
 * XMSDK.NativeTime to 15 seconds ahead.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.R;
import com.meltevia.module.platform.xiaomi.XMSDK;
import com.miui.zeus.mimo.sdk.TemplateAd;

public class MiTemplateAd {
    private static final String TAG = "TemplateAdDemoActivity";
    private Activity mactivity;
    LinearLayout ll_native;
    private  String mPositionId;
    /**
     * Shared instance. Only the first getInstance call's activity and ID are used, so the
     * container is added to that activity once.
     */
    public static MiTemplateAd templateAd;
    private TemplateAd mTemplateAd;
    private FrameLayout.LayoutParams layoutParams;
    private boolean showing;

    public boolean IsShowing() {
        return showing;
    }



    public static MiTemplateAd getInstance(Activity activity ,String posId){
            if(templateAd == null){
                    templateAd = new  MiTemplateAd(activity,posId);
            }
        return templateAd;
    }

	public  MiTemplateAd(Activity activity,String ADID) {
        mPositionId = ADID;
        mactivity=activity;
        ll_native=(LinearLayout)activity.getLayoutInflater().inflate(R.layout.mi_templatead,null);
        DisplayMetrics dm = WindowHelper.getDisplayMetrics(mactivity);
        // The container is 60% wide by 80% tall in landscape and 80% by 50% in portrait; on a
        // 2340x1080 landscape screen that is 1404 by 864 px.
        if(dm.widthPixels>dm.heightPixels){
            //横屏
             layoutParams = new FrameLayout.LayoutParams((int) (dm.widthPixels*0.6), (int) (dm.heightPixels*0.8));

        }else{
            //竖屏
             layoutParams = new FrameLayout.LayoutParams((int) (dm.widthPixels*0.8), (int) (dm.heightPixels*0.5));

        }
        layoutParams.gravity= Gravity.CENTER;
        // Added once for the life of this instance; later loads reuse this container rather than
        // adding another.
        activity.addContentView(ll_native,layoutParams);
		
	}
    
	public void loadAd() {
        // The previous TemplateAd is destroyed before a new one loads, so only one is alive at a
        // time.
        if(mTemplateAd!=null){

            mTemplateAd.destroy();
        }

        mTemplateAd = new TemplateAd();
        mTemplateAd.load(mPositionId, mTemplateAdLoadListener);

	}
    /**
     * On load success the ad is rendered straight away; on failure the flag is cleared so a later
     * command can retry.
     */
    private TemplateAd.TemplateAdLoadListener mTemplateAdLoadListener = new TemplateAd.TemplateAdLoadListener() {
        @Override
        public void onAdLoaded() {
            Log.e(TAG, "onAdLoaded");
            showAD();
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            Log.e(TAG, "onAdLoadFailed errorCode=" + code + ", errorMessage=" + msg);
            showing=false;


        }
    };
    private void showAD() {
        mTemplateAd.show(ll_native, mTemplateAdInteractionListener);
    }

    private TemplateAd.TemplateAdInteractionListener mTemplateAdInteractionListener = new TemplateAd.TemplateAdInteractionListener() {

        @Override
        public void onAdShow() {
            // NativeTime is set to now plus 15000 ms; for example, a show at 100000 stores 115000.
            // It is a static on XMSDK, shared across classes.
            XMSDK.NativeTime= System.currentTimeMillis()+15000;
            showing=true;
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.e(TAG, "onAdDismissed");
             // Dismissal and render failure both clear the flag, so the next command 5 loads a
             // fresh ad.
             showing=false;

        }

        @Override
        public void onAdRenderFailed(int code, String msg) {
            Log.e(TAG, "onAdRenderFailed errorCode=" + code + ",errorMsg=" + msg);
            showing=false;
        }
    };
}
