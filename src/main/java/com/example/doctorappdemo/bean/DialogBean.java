package com.example.doctorappdemo.bean;

public class DialogBean {
	/** This item's own checked state, set by the three-argument constructor. */
	public Boolean ischecked ;
	public String id;
	public String name;
	public int checked;
	
	public DialogBean(String id,String name) {
		this.id=id;
		this.name = name;
		
	}
	public DialogBean(String id,String name,boolean ischecked) {
		this.id=id;
		this.name = name;
		this.ischecked=ischecked;
	}
	
}
