/*
 * Shows a Mimo banner ad in a popup window pinned to the bottom centre of the activity. One static
 * instance is created on first use and reused. loadAd replaces any earlier BannerAd, and on load
 * success showAD opens the popup and renders the ad into its container. Every failure or dismissal
 * goes through Hide, which destroys the ad and closes the popup. isShowing, inherited from
 * PopupWindow, is what XMSDK checks to avoid reloading while the banner is visible.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.R;
import com.miui.zeus.mimo.sdk.BannerAd;

public class MiBannerAd extends PopupWindow {
    private String TAG="MIbanner";
    private Activity mactivity;
    /**
     * Shared instance, also read by XMSDK.closeBanner. This class never clears it, so it keeps the
     * first activity and ad ID it was given.
     */
    public static  MiBannerAd miBannerAd;
    private BannerAd bannerAd;
    private FrameLayout flContainer;
    String adId;

    public MiBannerAd( Context context, Activity activity,String ADID) {
        super(context);
        this.adId=ADID;
        Log.d(TAG, "MiBannerAd: 初始化");

        this.mactivity=activity;
        View view= LayoutInflater.from(context).inflate(R.layout.mi_banner,null);
        setContentView(view);
        DisplayMetrics dm = WindowHelper.getDisplayMetrics(mactivity);
        // Landscape gets half the screen width and portrait the full width; on a 2340x1080
        // landscape screen the popup is 1170 px wide.
        if(dm.widthPixels>dm.heightPixels){
            //横屏
            setWidth((int) (dm.widthPixels*0.5));
        }else{
            //竖屏
            setWidth(dm.widthPixels);
        }

        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        // Not focusable, so the popup does not take focus away from the game window.
        setFocusable(false);
        setOutsideTouchable(false);
        flContainer = view.findViewById(R.id.container);
    }

    public static MiBannerAd getInstance(Activity activity, String  ADId){
        if(miBannerAd == null){
            // The application context inflates the view, while the activity supplies display
            // metrics and the window the popup is anchored to. ADId is used only on this first
            // call.
            miBannerAd = new MiBannerAd(activity.getApplicationContext(),activity,ADId);
        }
        return miBannerAd;
    }

    public void loadAd(){
        // Any earlier banner is destroyed before it is replaced, so only one BannerAd is alive at
        // a time.
        if(bannerAd!=null){
            bannerAd.destroy();
        }
        bannerAd = new BannerAd();
        bannerAd.loadAd(adId, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                Log.e(TAG, "onBannerAdLoadSuccess ");
                showAD();
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                Log.e(TAG, "errorCode "+code+" errorMsg "+msg);
                Hide();
            }
        });
    }
    public void showAD(){
        Log.d(TAG, "showAD: ");
        // The popup is attached before the ad renders into flContainer, so the container is on
        // screen when showAd fills it.
        showAtLocation(mactivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        bannerAd.showAd(mactivity, flContainer, new BannerAd.BannerInteractionListener() {


            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
            }

            @Override
            public void onAdShow() {

                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdDismiss() {

                Log.d(TAG, "onAdDismiss: ");
                Hide();

            }

            @Override
            public void onRenderSuccess() {
                Log.d(TAG, "onRenderSuccess: ");
            }

            @Override
            public void onRenderFail(int i, String s) {
                Log.e(TAG, "onRenderFail errorCode "+i+" errorMsg "+s);
                Hide();
            }
        });
    }
    public void Hide(){
        // Shared by load failure, dismissal and render failure. It expects loadAd to have created
        // a BannerAd already.
        bannerAd.destroy();
        dismiss();
    }
}
