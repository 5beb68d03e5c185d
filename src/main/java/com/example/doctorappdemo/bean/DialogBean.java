package com.example.doctorappdemo.bean;

public class DialogBean {
	/**
	 * Static, so one value is shared by all DialogBeans. Each three-argument construction
	 * overwrites it for every instance.
	 */
	public static Boolean ischecked ;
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
		DialogBean.ischecked=ischecked;
	}
	
}
