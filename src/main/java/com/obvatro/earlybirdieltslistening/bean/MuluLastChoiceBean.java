/*
 * Records a last choice as parent and child book names, each in English and Chinese. All four
 * fields start as empty strings, so the getters return "" rather than null until a setter stores
 * another value.
 */
package com.obvatro.earlybirdieltslistening.bean;

public class MuluLastChoiceBean {

	private String book_father_en = "";
	private String book_father_cn = "";
	private String book_child_cn = "";
	private String book_child_en = "";

	public String getBook_father_en() {
		return book_father_en;
	}

	public void setBook_father_en(String book_father_en) {
		this.book_father_en = book_father_en;
	}

	public String getBook_father_cn() {
		return book_father_cn;
	}

	public void setBook_father_cn(String book_father_cn) {
		this.book_father_cn = book_father_cn;
	}

	public String getBook_child_cn() {
		return book_child_cn;
	}

	public void setBook_child_cn(String book_child_cn) {
		this.book_child_cn = book_child_cn;
	}

	public String getBook_child_en() {
		return book_child_en;
	}

	public void setBook_child_en(String book_child_en) {
		this.book_child_en = book_child_en;
	}

}
