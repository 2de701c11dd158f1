/*
 * Logs errors with their stage and the shared static gameRoleName, which prints as null until
 * something assigns it.
 */
package com.quicksdk.ex;

import android.util.Log;

/**
 * 异常收集，记录异常时带上当前角色名
 * 
 */
public class ExCollector {
    public static String gameRoleName;
    private static final String TAG = "BaseLib.ExCollector";

    public static void reportError(Throwable throwable, ExNode node) {
        Log.e(TAG, "=>reportError node = " + node + ", gameRoleName = " + gameRoleName + ", error = " + throwable);
    }
}
