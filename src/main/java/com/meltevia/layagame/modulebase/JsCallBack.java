package com.meltevia.layagame.modulebase;

/**
 * The game's callback into its script, which the game implements and hands to the module.
 */
public interface JsCallBack {
    /** Sends the game the code of a request and its result. */
    void callJs(int code, String result);
}
