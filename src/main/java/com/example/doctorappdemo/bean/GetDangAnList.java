/*
 * One patient archive entry from the list: its ID and the patient's name.
 */
package com.example.doctorappdemo.bean;

/**
 *  我的患者 档案列表
 */
public class GetDangAnList {
	public int ID;	//档案ID
	public String Name;	//患者姓名
	
	public void setID(int iD) {
		ID = iD;
	}
	public void setName(String name) {
		Name = name;
	}
}
