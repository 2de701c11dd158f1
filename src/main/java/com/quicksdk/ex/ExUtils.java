/*
 * Writes a throwable's full stack trace to the error log under one tag.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils {
    private static final String TAG = "BaseLib.ExUtils";

    public static void printThrowableInfo(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
