/*
 * Robolectric tests that drive XMSDK only through readMethod, as the game does, and check what
 * reaches the screen, the dialogs, the started activities, the process and the game's callback.
 * Each test starts from a fresh plain Activity and a callback that records every answer as
 * "code:result". The helpers drain the main looper after each request, so the ad loads that are
 * posted to it have run before any assertion. They find ads as TextViews whose text is 广告, and
 * they turn System.exit into an exception. A splash id has to be sent with code 4 before codes 1
 * or 2 can start the splash page.
 */
package com.meltevia.module.platform.xiaomi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltevia.module.platform.xiaomi.XiaoMiAD.HorizonSplashAdActivity;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiBannerAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiInterstitialAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiTemplateAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.RewardVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** Every job through XMSDK.readMethod, as the game sends it. */
@RunWith(RobolectricTestRunner.class)
public class XMSDKTest {
    private Activity game;
    private XMSDK sdk;
    /**
     * Every answer the module sent, in order; tests compare the whole list, so an extra or
     * repeated callback fails them.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        // The ad wrappers hold static singletons that keep their first activity, id and callback,
        // so without this reset a later test would reuse an earlier test's game and recording
        // list.
        MiTemplateAd.templateAd = null;
        MiInterstitialAd.miInterstitialAd = null;
        MiBannerAd.miBannerAd = null;
        RewardVideoView.rewardVideoView = null;
        // Resetting the last video time keeps the code 8 throttle from one test from blocking the
        // next.
        XMSDK.LastVideoTime = 0;
        // Clears the record of killed processes so wasKilled only sees kills made in this test.
        ShadowProcess.clearKilledProcesses();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new XMSDK();
        sdk.init(game, (code, result) -> sent.add(code + ":" + result));
    }

    private void send(int code, String data) {
        // wait(0) runs every task already posted to the main looper but none that is delayed, so
        // loads finish while timed closes still wait.
        sdk.readMethod(code, data);
        wait(0);
    }

    private static void wait(int seconds) {
        // idleFor moves Robolectric's clock forward, so wait(4) passes the 3000 ms splash and
        // video timers without sleeping.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        wait(0);
    }

    /** The ad placeholders under root. */
    private static List<View> ads(View root) {
        List<View> found = new ArrayList<>();
        // contentEquals compares the text by its characters, so text held as any CharSequence
        // still matches.
        if (root instanceof TextView && "广告".contentEquals(((TextView) root).getText())) found.add(root);
        if (root instanceof ViewGroup) {
            // Searches depth first through every child, so ads nested at any depth inside the
            // decor view or the popup are found.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(ads(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    private static View onlyAd(View root) {
        List<View> found = ads(root);
        // Exactly one is required, so a repeated request that added a second ad view fails here.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private PopupWindow banner() {
        // The latest PopupWindow in the whole application is read as the banner; it is null while
        // none has been made.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * checkExit may only throw a SecurityException, and a subclass lets exits catch this case
     * alone while any other failure still propagates.
     */
    private static class Exited extends SecurityException {
    }

    /** Runs click with System.exit turned into Exited; true when it was reached. */
    private static boolean exits(Runnable click) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission lets the test install and later restore security managers;
            // only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited();
            }
        });
        try {
            click.run();
            return false;
        } catch (Exited e) {
            return true;
        } finally {
            // Restored in finally, so a failed click cannot leave exit blocked for the rest of the
            // run.
            System.setSecurityManager(old);
        }
    }

    private Intent assertSplashStarted(String id) {
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // start or null.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(HorizonSplashAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getStringExtra("splashid"));
        return started;
    }

    // code 1: start the ad SDK

    @Test
    public void startOnlineAsksPermissionInitsLogsInAndClearsFlags() {
        SharedPreferences sp = game.getSharedPreferences("modulebase", Context.MODE_PRIVATE);
        // Both flags are set first so the test can show that a successful start removes them.
        sp.edit().putBoolean("Hilp_agree", true).putBoolean("agree", true).commit();
        send(4, "splash-1");
        send(1, "app-1");
        // The start asks for the phone-state permission and no other.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));
        assertSplashStarted("splash-1");
        assertFalse(sp.contains("Hilp_agree"));
        assertFalse(sp.contains("agree"));
    }

    @Test
    public void startOfflineRetriesUntilOnlineAndCancelEndsGame() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so that it can be put back later; setting null then makes
        // the device offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        send(4, "splash-1");
        send(1, "app-1");
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常", shadowOf(offline).getTitle().toString());
        assertEquals("重试", offline.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Retrying while still offline gives a new dialog and starts no splash.
        click(offline, AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(offline, again);
        assertNull(shadowOf(game).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the same retry button goes on to start the stored splash.
        click(again, AlertDialog.BUTTON_POSITIVE);
        assertSplashStarted("splash-1");

        shadowOf(cm).setActiveNetworkInfo(null);
        send(1, "app-1");
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // A start that fails later offers the same dialog; its cancel button kills the process,
        // finishes the game and reaches System.exit.
        assertTrue(exits(() -> click(last, AlertDialog.BUTTON_NEGATIVE)));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(game.isFinishing());
    }

    // codes 2, 3, 4 and the splash screen

    @Test
    public void loginShowsStoredSplashWhichFinishesWhenAdEnds() {
        send(4, "splash-1");
        send(2, "");
        Intent started = assertSplashStarted("splash-1");
        HorizonSplashAdActivity splash = Robolectric.buildActivity(HorizonSplashAdActivity.class, started).setup().get();
        // Runs the posted loadAndShow, which puts the ad into the splash container.
        wait(0);
        onlyAd(splash.getWindow().getDecorView());
        assertFalse(splash.isFinishing());
        // Four seconds pass the 3000 ms timer; the ad dismisses itself and the page finishes,
        // which hands the screen back to the game.
        wait(4);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noSplashWithoutIdOrOnLoginAgain() {
        send(2, "");
        // Code 2 with no stored id starts nothing, and code 3 starts nothing even after code 4 has
        // stored an id.
        assertNull(shadowOf(game).getNextStartedActivity());
        send(4, "splash-1");
        send(3, "");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    // code -1: leave the game

    @Test
    public void exitConfirmedEndsGameCancelledKeepsIt() {
        send(-1, "");
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the exit dialog neither exits nor finishes the game, and the same request can
        // be made again.
        assertFalse(exits(() -> click(cancel, AlertDialog.BUTTON_NEGATIVE)));
        assertFalse(game.isFinishing());

        send(-1, "");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exits(() -> click(confirm, AlertDialog.BUTTON_POSITIVE)));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(game.isFinishing());
    }

    // codes 5, 6, 7, -7: template, interstitial and banner

    private void assertShowsOnceUntilClosed(int code, Supplier<View> root) {
        // A second request while the ad is up keeps the same view; a click removes it, and the
        // next request makes a new view. The last click clears it, so the next kind checked on the
        // same decor view finds exactly one ad.
        send(code, "ad-1");
        View ad = onlyAd(root.get());
        send(code, "ad-1");
        assertSame(ad, onlyAd(root.get()));
        ad.performClick();
        wait(0);
        assertTrue(ads(root.get()).isEmpty());
        send(code, "ad-1");
        View again = onlyAd(root.get());
        assertNotSame(ad, again);
        again.performClick();
    }

    @Test
    public void adsShowOnceUntilClosed() {
        // The template and the interstitial both go into the game's decor view; the banner goes
        // into the popup's content view.
        assertShowsOnceUntilClosed(5, () -> game.getWindow().getDecorView());
        assertShowsOnceUntilClosed(6, () -> game.getWindow().getDecorView());
        assertShowsOnceUntilClosed(7, () -> banner().getContentView());
    }

    @Test
    public void emptyIdsShowNothing() {
        send(5, "");
        send(6, "");
        send(7, "");
        send(8, "");
        assertTrue(ads(game.getWindow().getDecorView()).isEmpty());
        // banner() is null if no popup was ever made, so both cases count as nothing shown.
        assertFalse(banner() != null && banner().isShowing());
        // Only the video answers a failed load, with false; the other kinds stay silent when their
        // id is empty.
        assertEquals(Arrays.asList("8:false"), sent);
    }

    @Test
    public void closeBannerHidesItAndIsHarmlessWithoutOne() {
        // Closing when no banner exists must not throw; after a close, the same id shows the
        // banner again.
        send(-7, "");
        send(7, "banner-1");
        assertTrue(banner().isShowing());
        send(-7, "");
        assertFalse(banner().isShowing());
        send(7, "banner-1");
        assertTrue(banner().isShowing());
    }

    // code 8: rewarded video

    @Test
    public void rewardVideoTellsGameAndIsThrottled() {
        send(8, "video-1");
        onlyAd(game.getWindow().getDecorView());
        // After the 3000 ms play the reward sends true, and the close that follows sends nothing
        // more because rewarded is already set.
        wait(4);
        assertTrue(ads(game.getWindow().getDecorView()).isEmpty());
        assertEquals(Arrays.asList("8:true"), sent);

        send(8, "video-1");
        // A second request straight away only shows a toast: no ad, and no answer to the game.
        assertEquals("操作过快，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(ads(game.getWindow().getDecorView()).isEmpty());

        XMSDK.LastVideoTime -= 5001; // the throttle reads the wall clock: 5 s have gone by
        send(8, "video-1");
        // A click before the timer closes the video unrewarded; loadAD had reset rewarded, so the
        // dismiss sends false.
        onlyAd(game.getWindow().getDecorView()).performClick();
        wait(4);
        assertEquals(Arrays.asList("8:true", "8:false"), sent);
    }
}
