/*
 * Hands out system typefaces only. Every getter ignores its context, so any value, null included,
 * is accepted. Twelve getters return Typeface.DEFAULT and three return Typeface.DEFAULT_BOLD, so
 * callers of different getters often receive the very same shared object.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体工具类：应用不带字体文件，标题用系统粗体，其余用系统默认字体
 */
public class FontUtil {
	/**
	 * Same result as every other non-bold getter here; which one a caller uses makes no
	 * difference.
	 */
	public static Typeface getTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getDefaultTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getMainTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getBodyTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getContentTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getTextFont(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getPrimaryTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getSecondaryTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getAltTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getAccentTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getUrlTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getLrcTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	/**
	 * One of three bold getters, along with getTitleFont and getLogoTypeface.
	 */
	public static Typeface getTitleTypeface(Context context) {
		return Typeface.DEFAULT_BOLD;
	}

	public static Typeface getTitleFont(Context context) {
		return Typeface.DEFAULT_BOLD;
	}

	public static Typeface getLogoTypeface(Context context) {
		return Typeface.DEFAULT_BOLD;
	}
}
