/*
 * Static d, e and i helpers that always write to the Android log under the fixed tag BasicSDK.
 * There is no switch to turn them off.
 */
package com.meldelix.basic.core;

import android.util.Log;

public class BasicSDKLog {
    private static final String TAG = "BasicSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
