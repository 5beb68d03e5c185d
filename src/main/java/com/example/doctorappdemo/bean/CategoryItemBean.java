/*
 * Mutable list entry with a string id and name; each constructor fills a different subset of
 * fields, leaving the rest at null, 0 or false.
 */
package com.example.doctorappdemo.bean;

public class CategoryItemBean {
	public int is_checked_to;
	public boolean isShow;//标记是否全选

	public int type;
	public String id;
	public String name;
	public String serviceData;//服务详情
	public int is_checked;

	public String sales;
	
	public CategoryItemBean(String id,String name,String sales) {
		this.id=id;
		this.name = name;
		this.sales=sales;
	}
	public CategoryItemBean(String id,String name) {
		this.id=id;
		this.name = name;
	}
	
	public CategoryItemBean(int type,String id,String name,String serviceData) {
		this.id=id;
		this.name = name;
		this.type=type;
		this.serviceData=serviceData;
	}

	/**
	 * These accessors touch only id; the other fields are read and written directly.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
