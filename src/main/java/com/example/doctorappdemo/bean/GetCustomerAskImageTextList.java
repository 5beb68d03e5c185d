/*
 * Represents one entry in a customer's image-and-text consultation list, holding public fields
 * with getters, setters and a toString. Status is text while NoReadNum and IsDoctorSelf are ints,
 * so unset text reads as null and unset numbers as 0. No method depends on another, and no call
 * order is required.
 */
package com.example.doctorappdemo.bean;

/**
 *  获取用户图文咨询信息  GetCustomerAskImageTextList
 */
public class GetCustomerAskImageTextList {
	  
     public int ID;             /*ID*/  
	 public String No;              /*No*/
	 
	 public String Name;            /*名字*/
	 public String DoctorName;          /*医生名字*/
	
	 public String DoctorImg;           /*医生头像*/
	 public String Adept;                   /*Adept*/	 
	 /**
	  * AddTime is kept as raw text, so ordering entries by time needs parsing in a known format.
	  */
	 public String AddTime;                /*加入时间*/
	 
	 public String Descr;                  /*描述*/
	 public String Demostr;                 /*Demostr*/
	 
	 public String  Status;                  /*状态*/
	 /**
	  * NoReadNum is not adjusted here when messages are read; it only changes through setNoReadNum
	  * or direct assignment.
	  */
	 public int   NoReadNum;                 /*未读消息总数*/
	 /**
	  * IsDoctorSelf is an int flag with no allowed-value check.
	  */
	 public int   IsDoctorSelf;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getNo() {
		return No;
	}
	public void setNo(String no) {
		No = no;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getDoctorImg() {
		return DoctorImg;
	}
	public void setDoctorImg(String doctorImg) {
		DoctorImg = doctorImg;
	}
	public String getAdept() {
		return Adept;
	}
	public void setAdept(String adept) {
		Adept = adept;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getDescr() {
		return Descr;
	}
	public void setDescr(String descr) {
		Descr = descr;
	}
	public String getDemostr() {
		return Demostr;
	}
	public void setDemostr(String demostr) {
		Demostr = demostr;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public int getNoReadNum() {
		return NoReadNum;
	}
	public void setNoReadNum(int noReadNum) {
		NoReadNum = noReadNum;
	}
	public int getIsDoctorSelf() {
		return IsDoctorSelf;
	}
	public void setIsDoctorSelf(int isDoctorSelf) {
		IsDoctorSelf = isDoctorSelf;
	}
	@Override
	public String toString() {
		// Joins all twelve fields in declaration order; a null String shows as null and an unset
		// int as 0.
		return "GetCustomerAskImageTextList [ID=" + ID + ", No=" + No
				+ ", Name=" + Name + ", DoctorName=" + DoctorName
				+ ", DoctorImg=" + DoctorImg + ", Adept=" + Adept
				+ ", AddTime=" + AddTime + ", Descr=" + Descr + ", Demostr="
				+ Demostr + ", Status=" + Status + ", NoReadNum=" + NoReadNum
				+ ", IsDoctorSelf=" + IsDoctorSelf + "]";
	}	 
	 
}
