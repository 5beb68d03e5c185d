package com.example.doctorappdemo.bean;

/**
 *  日志详情
 */
public class DailyMessageDetail {
	public int ID;	//日志ID
	public int DangAnID;	//档案ID
	public String Descr1;	//内容
	public String Atime;	//时间
	public int num1;
	public int num2;
	public int num3;
	
	public void setID(int iD) {
		ID = iD;
	}
	public void setDangAnID(int dangAnID) {
		DangAnID = dangAnID;
	}
	public String getDescr1() {
		return Descr1;
	}
	public void setDescr1(String descr1) {
		Descr1 = descr1;
	}
	public String getAtime() {
		return Atime;
	}
	public void setAtime(String atime) {
		Atime = atime;
	}
	public void setNum1(int num1) {
		this.num1 = num1;
	}
	public void setNum2(int num2) {
		this.num2 = num2;
	}
	public void setNum3(int num3) {
		this.num3 = num3;
	}
}
