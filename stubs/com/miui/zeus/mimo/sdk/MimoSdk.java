/*
 * Stand-in for Xiaomi's Mimo ad SDK, which no registry serves; it is no ad service. init always
 * succeeds.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    private static boolean debugOn;

    public interface InitCallback {
        void success();
        void fail(int errorCode, String errorStr);
    }

    public static void init(Context context, InitCallback callback) {
        callback.success();
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
