/*
 * Stand-in for part of Xiaomi's Mimo ad SDK, which no registry serves; it is no ad service. What
 * every stand-in ad shares: which ad ids load, and the plain placeholder shown where a real ad
 * would go.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class Placeholder {
    /** Code and message of a load whose ad id has no ad. */
    static final int NO_AD = 300;
    static final String NO_AD_MSG = "no ad for this id";

    private Placeholder() {
    }

    /** An empty id has no ad, as an unknown one would; any other id loads. */
    static boolean hasAd(String adId) {
        return adId != null && !adId.isEmpty();
    }

    /** A solid block in the kind's own colour with the word 广告 on it; a click runs onClick. */
    static View make(Context context, int color, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(onClick);
        return view;
    }

    static void overActivity(Activity activity, View view) {
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
