package com.meltevia.layagame.modulebase;

import android.app.Activity;

/**
 * The base that the game holds for its platform module: the game hands in its Activity and its
 * callback into the game's script through init, then sends every request to readMethod.
 */
public class PlatformBase {
    protected Activity mactivity;
    protected JsCallBack m_JsCAll;

    /**
     * Both fields stay null until init runs; calling init again replaces the Activity and the
     * callback.
     */
    public void init(Activity activity, JsCallBack callBack) {
        mactivity = activity;
        m_JsCAll = callBack;
    }

    /**
     * A request from the game: a numeric code plus a string payload. The platform module handles
     * it; the base has nothing of its own to do.
     */
    public void readMethod(int Method, String data) {
    }
}
