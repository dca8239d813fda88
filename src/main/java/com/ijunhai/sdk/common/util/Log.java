package com.ijunhai.sdk.common.util;

/** The channel layer's logger: android.util.Log under one tag. */
public class Log {
    private static final String TAG = "channel";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
