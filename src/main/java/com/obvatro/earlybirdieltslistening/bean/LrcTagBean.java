/*
 * Holds an English and a Chinese string; both start empty, so the getters return "" until set.
 */
package com.obvatro.earlybirdieltslistening.bean;

public class LrcTagBean {
	public String getStr_en() {
		return str_en;
	}

	public void setStr_en(String str_en) {
		this.str_en = str_en;
	}

	public String getStr_cn() {
		return str_cn;
	}

	public void setStr_cn(String str_cn) {
		this.str_cn = str_cn;
	}

	private String str_en = "";
	private String str_cn = "";

}
