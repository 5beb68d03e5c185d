/*
 * Plain id and name pair, both strings, as passed in.
 */
package com.example.doctorappdemo.bean;

public class CategoryBean {
	public String id;
	public String name;

	public CategoryBean(String id,String name) {
		this.id = id;
		this.name = name;
	}
}
