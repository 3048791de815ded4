/*
 * Thin wrapper over android.util.Log whose debug output is gated by the shared
 * CommonConstant.debug flag, which VideoActionReceiver can switch at runtime.
 */
package com.galtator.android.utils;

import android.util.Log;

import com.galtator.android.CommonConstant;

/**
 * Logging over android.util.Log: debug lines only while CommonConstant.debug is on, errors
 * always. A null message is logged as "null".
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (CommonConstant.debug)
            Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
