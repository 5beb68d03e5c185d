/*
 * One appointment message entry: order ID and number, the patient's and doctor's names and images,
 * the doctor's specialty, the time, status and description, plus an unread count. There are only
 * setters; all reads go through the public fields.
 */
package com.example.doctorappdemo.bean;

/**
 *  预约消息列表
 */
public class MyAskYuYueList {
	public int ID;	//预约单ID
	public String No;	//预约单号
	public String Name;	//病人姓名
	public String DoctorName;	//医生姓名
	public String DoctorImg;	//医生头像
	public String Adept;	//医生擅长
	public String AddTime;	//添加时间
	/**
	 * Status is text, not a numeric code, so compare it as a string.
	 */
	public String Status;	//预约状态
	public String Descr;	//描述
	public String Img;	//病人头像
	public int NoReadNum;	//未读消息数量
	
	public void setID(int iD) {
		ID = iD;
	}
	public void setNo(String no) {
		No = no;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public void setDoctorImg(String doctorImg) {
		DoctorImg = doctorImg;
	}
	public void setAdept(String adept) {
		Adept = adept;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setDescr(String descr) {
		Descr = descr;
	}
	public void setImg(String img) {
		Img = img;
	}
	public void setNoReadNum(int noReadNum) {
		NoReadNum = noReadNum;
	}
}
