/*
 * Builds a string of length decimal digits, each drawn separately from 0 to 9, with leading zeros
 * kept.
 */
package com.obvatro.earlybirdieltslistening.util;

import java.util.Random;

/**
 * 生成短信验证码
 */
public class RandomCodes {
	public static String generate(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
