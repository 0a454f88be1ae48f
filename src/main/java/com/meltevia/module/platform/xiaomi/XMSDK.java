/*
 * Connects numbered game commands to the Xiaomi game-center account SDK and the Mimo ad SDK for
 * one activity. readMethod is the single entry point. It passes each call to the base class first,
 * then routes the code to startup, login, exit or an ad helper. Startup runs in this order:
 * network check, an optional phone-state permission request, Mimo initialisation, the user-agreed
 * call, then login. A successful startup login opens the splash screen whose ID was stored earlier
 * by command 4. The exit and cancel choices end the whole process, not just the activity.
 */
package com.meltevia.module.platform.xiaomi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meltevia.layagame.modulebase.PlatformBase;
import com.meltevia.layagame.modulebase.Utils.SPUtils;
import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.HorizonSplashAdActivity;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiBannerAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiInterstitialAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiTemplateAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.RewardVideoView;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class XMSDK extends PlatformBase {
    String TAG = "XM_SDK";

    AlertDialog dialog = null;

    /**
     * Splash ad ID set by command 4. It starts empty, so a startup login that finishes before
     * command 4 arrives shows no splash.
     */
    private String SplashID = "";

    private int first = 0;
    public static Long NativeTime =0L;
    /**
     * Time in milliseconds of the last reward video request that passed the throttle. It is
     * static, so every instance shares it, and it starts at 0 so the first request passes.
     */
    public static long LastVideoTime;

    @Override
    public void readMethod(int Method, String data) {

        Log.d(TAG, "readMethod: " + Method + "---参数==" + data);
        // The base class sees every call before the switch, including codes that this switch
        // ignores.
        super.readMethod(Method, data);
        switch (Method) {

            // Codes: -7 hides the banner; -1 runs the platform exit flow; 1 starts full startup; 2
            // skips to user agreement and login; 3 logs in without a splash; 4 stores the splash
            // ID; 5 to 9 load the template, interstitial, banner, reward video and icon ads. Any
            // other code does nothing here.
            case -7:
                closeBanner(data);
                break;
            case -1:
                finishApp(data );
                break;
            case 1:
                initADSDK(data);
                // Both preference keys are cleared as soon as startup is started, while initADSDK
                // may still be waiting on its network dialog or the Mimo callback.
                SPUtils.remove(mactivity, "Hilp_agree");
                SPUtils.remove(mactivity, "agree");
                break;
            case 2:
                initSDK(data);
                break;
            case 3:
                login(false);
                break;
            case 101:
                moreGame();
                break;
            case 4:
                this.SplashID = data;
                break;
            case 5:
                NativeAD(data);
                break;
            case 6:
                InsertAD(data);
                break;

            case 7:
                BannerAD(data);
                break;
            case 8:
                RewardVideoAd(data);
                break;
            case 9:
                ICONAD(data);
                break;
            default:
        }

    }

    /**
     * Builds, but does not show, a non-cancelable dialog. Its confirm button retries login without
     * a splash and its cancel button ends the process. The result is kept in the dialog field.
     */
    private void createDialog(String title, String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mactivity);


        String btnconfirm = "确定";
        String btncancel = "退出游戏";


        dialogBuilder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btnconfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        login(false);
                    }
                })
                .setNegativeButton(btncancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int pid = android.os.Process.myPid();
                        android.os.Process.killProcess(pid);
                        mactivity.finish();
                        mactivity = null;
                        System.exit(0);
                    }
                }).setCancelable(false);
        dialog = dialogBuilder.create();
    }

    private void finishApp(String data) {

        MiCommplatform.getInstance().miAppExit(mactivity, new OnExitListner() {
            @Override
            public void onExit(int code) {

                // Only exit code 10001 from the platform exit flow ends the process; any other
                // code leaves the game running.
                if (code == 10001) {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                    mactivity.finish();
                    mactivity = null;
                    System.exit(0);
                }
            }
        });

    }

    private void closeBanner(String data) {
        // Checks for null first because the banner singleton exists only after the first command
        // 7.
        if (MiBannerAd.miBannerAd != null && MiBannerAd.miBannerAd.isShowing()) MiBannerAd.miBannerAd.Hide();
    }

    private void moreGame() {
    }

    /**
     * synchronized, together with the timestamp, stops two quick calls from both starting a load.
     * A request within 5000 ms of the last accepted one gets a toast and is refused: with
     * LastVideoTime at 10000, a call at 15000 is refused and a call at 15001 goes ahead.
     */
    private synchronized void RewardVideoAd(String vid) {
        if(System.currentTimeMillis()<=LastVideoTime+5000){
            Toast.makeText(mactivity,"操作过快，请稍后再试",Toast.LENGTH_SHORT).show();
            return;
        }
        // The stamp is taken before loading, so a load that later fails still blocks requests for
        // the next 5 seconds.
        LastVideoTime=System.currentTimeMillis();
        RewardVideoView.getInstance(mactivity, vid, m_JsCAll).loadAD();


    }

    private void NativeAD(String adid) {
        // A template ad already on screen is left alone rather than reloaded. The ID only takes
        // effect on the first call, which creates the singleton.
        if (MiTemplateAd.getInstance(mactivity, adid).IsShowing()) {
            return;
        }
        MiTemplateAd.getInstance(mactivity, adid).loadAd();
    }

    private void InsertAD(String pid) {
        MiInterstitialAd miInterstitialAd = MiInterstitialAd.getInstance(mactivity, pid);
        // Same rule as the template ad: skip while an interstitial is on screen, otherwise start a
        // fresh load.
        if(miInterstitialAd.isShowing())return;
        miInterstitialAd.loadAd();
    }

    private void BannerAD(String pid) {
        MiBannerAd miBannerAd = MiBannerAd.getInstance(mactivity, pid);
        // Uses the popup's own visibility, so a banner already at the bottom of the screen is not
        // reloaded.
        if (miBannerAd.isShowing()) return;
        miBannerAd.loadAd();

    }


    private void ICONAD(String data) {
    }

    /**
     * 打开开屏广告页面，参数:广告ID，为空时不显示
     * */


    private void SplashAD(String adid){
        // When an ID is present, it reaches HorizonSplashAdActivity under the extra key
        // "splashid".
        if(adid!=null){
            if(!adid.equals("")){
                Intent intent=new Intent(mactivity, HorizonSplashAdActivity.class);
                intent.putExtra("splashid", adid);
                mactivity.startActivity(intent);
            }
        }
    }





    /**
     * showSplash is true only on the startup path through initSDK; command 3 and the retry dialog
     * pass false.
     */
    private void login(final boolean showSplash) {
        /* 设置登陆接口 */
        MiCommplatform.getInstance().miLogin(mactivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miaccount) {

                // 0 表示登录成功
                if (code == 0) {
                    // 用户ID
                    String uid = miaccount.getUid();
                    // Session，用于其他接入游戏服务器的校验
                    String sessionId = miaccount.getSessionId();

                    if (showSplash) {

                        SplashAD(SplashID);

                    }

                }
            }
        });


    }

    private void initSDK(String data) {

        // The user-agreed call has to come before miLogin; initSDK runs once Mimo init has
        // succeeded or failed.
        MiCommplatform.getInstance().onUserAgreed(mactivity);
        // Passing true means a successful startup login opens the splash stored by command 4.
        login(true);

    }

    private void initADSDK(final String APP_ID) {
        // When offline, a non-cancelable dialog offers two choices. Retry re-runs this whole
        // method; cancel ends the process. Startup stops here until the user picks one.
        if (!WindowHelper.phoneOnLine(mactivity)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mactivity);

            String title="网络异常";
            String msg="请检查您的网络，登录小米账号后方能进入游戏";
            String btnconfirm = "重试";
            String btncancel = "取消";
            dialogBuilder.setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(btnconfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                             initADSDK(APP_ID);
                        }
                    })
                    .setNegativeButton(btncancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            int pid = android.os.Process.myPid();
                            android.os.Process.killProcess(pid);
                            mactivity.finish();
                            mactivity = null;
                            System.exit(0);
                        }
                    }).setCancelable(false);
            dialogBuilder.show();
            return;
        }

        // The READ_PHONE_STATE request is asynchronous and its result is not awaited, so Mimo
        // initialisation below starts at once. Below API 23 no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(
                mactivity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    mactivity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }

        // Both success and failure continue to initSDK, so login still happens when ads fail to
        // initialise.
        MimoSdk.init(mactivity, new MimoSdk.InitCallback() {
            @Override
            public void success() {
                Log.d(TAG, "MimoSdk init success");
                initSDK(null);
            }

            @Override
            public void fail(int errorCode, String errorStr) {
                Log.e(TAG, "MimoSdk init fail, code=" + errorCode + ",msg=" + errorStr);
                initSDK(null);
            }
        });
        MimoSdk.setDebugOn(true);

    }


}
