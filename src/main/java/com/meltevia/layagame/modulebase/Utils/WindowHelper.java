/*
 * Static helpers that ask the device whether its active network is connected and what an
 * activity's default display measures.
 */
package com.meltevia.layagame.modulebase.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * The phone's network state and the display's size.
 */
public class WindowHelper {

    /** Whether the active network is connected. */
    public static boolean phoneOnLine(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the manager returns null, which counts as offline
        // instead of throwing.
        return info != null && info.isConnected();
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the passed object in place with the display's size and density.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
