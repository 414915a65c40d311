/*
 * Thin wrappers that pass a tag and message straight to the matching android.util.Log level. The
 * DEBUG flag is not read by any of these methods.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.util.Log;

/**
 * 日志打印工具类
 */
public class Logger {
    /** 是否需要debug */
    public final static boolean DEBUG = true;

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

}
