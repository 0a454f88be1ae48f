/*
 * Removes one key from the private preferences file modulebase; apply updates memory at once and
 * writes the disk later.
 */
package com.meltevia.layagame.modulebase.Utils;

import android.content.Context;

/**
 * The module's shared preferences.
 */
public class SPUtils {
    private static final String FILE_NAME = "modulebase";

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
