/*
 * Pairs a nullable Long id with a name in a plain mutable holder; the id-only constructor leaves
 * name null, and the setters overwrite without checks.
 */
package com.obvatro.earlybirdieltslistening;

public class IdNameBean {
	
	private Long id;
	private String name;
	
	public IdNameBean() {
		
	}
	
	public IdNameBean(Long id) {
		this.id = id;
	}
	
	public IdNameBean(Long id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
}
