/*
 * Holds one compile-time switch, DEBUG, which is set to false.
 */
package com.obvatro.earlybirdieltslistening;

/**
 * 程序中的一些预设配置
 *
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
}
