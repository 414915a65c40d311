/*
 * Holder for one vocabulary entry; all three strings start empty, so the getters return "" until
 * set.
 */
package com.obvatro.earlybirdieltslistening.bean;

public class ShengciBean {
	public String getWord_en() {
		return word_en;
	}

	public void setWord_en(String word_en) {
		this.word_en = word_en;
	}

	public String getWord_cn() {
		return word_cn;
	}

	public void setWord_cn(String word_cn) {
		this.word_cn = word_cn;
	}

	public String getYinbiao() {
		return yinbiao;
	}

	public void setYinbiao(String yinbiao) {
		this.yinbiao = yinbiao;
	}

	private String word_en = "";// 生词英文
	private String word_cn = "";// 生词中文
	private String yinbiao = "";// 生词音标

}
