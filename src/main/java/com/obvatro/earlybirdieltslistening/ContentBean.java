/*
 * Holds one content record as plain mutable state: a boxed Long id, a Date, and seventeen String
 * fields, each with a getter and setter that read or write the field directly with no checks.
 * Three constructors build an empty record, an id-only record, or a fully populated one. Every
 * field starts null unless set, so callers must treat any getter result as possibly null.
 */
package com.obvatro.earlybirdieltslistening;

import java.util.Date;

public class ContentBean {
	
	/**
	 * Boxed Long, so an unset id is null rather than 0, and unboxing a null id throws
	 * NullPointerException.
	 */
	private Long id;
	private String title;
	private String subtitle;
	private String cover;
	private String author;
	private String album;
	private String url;
	private String lyric;
	private String tag;
	private String color;
	/**
	 * Duration is kept as text, not a number, so no parsing or unit is applied here.
	 */
	private String duration;
	private String artist;
	private String source;
	/**
	 * Apart from id, this is the only field that is not a String; the setter and getter store and
	 * return the same Date reference.
	 */
	private Date date;
	private String remark;
	private String note;
	private String extra1;
	private String extra2;
	private String extra3;
	
	public ContentBean() {
		
	}
	
	/**
	 * Sets only the id; every other field stays null.
	 */
	public ContentBean(Long id) {
		this.id = id;
	}
	
	/**
	 * Arguments follow field order, with source before date and remark after it; seventeen of the
	 * parameters are Strings, so swapping two of them still compiles and silently stores values in
	 * the wrong fields.
	 */
	public ContentBean(Long id, String title, String subtitle, String cover,
			String author, String album, String url, String lyric, String tag,
			String color, String duration, String artist,  String source,
			Date date, String remark, String note, String extra1,
			String extra2, String extra3) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.cover = cover;
		this.author = author;
		this.album = album;
		this.url = url;
		this.lyric = lyric;
		this.tag = tag;
		this.color = color;
		this.duration = duration;
		this.artist = artist;
		this.source = source;
		this.date = date;
		this.remark = remark;
		this.note = note;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRemark() {
		return remark;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getExtra3() {
		return extra3;
	}

	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}

	
}
