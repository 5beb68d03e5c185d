/*
 * Describes one row of the user's picture-and-text consultation list: the order, the doctor shown
 * for it, its status and an unread-message count. Values sit in public fields with pass-through
 * accessors, and toString lists every field for logging.
 */
package com.example.doctorappdemo.bean;

/**
 *  我的图文问诊 中医生列表
 */
public class MyAskImageTextList {
	public int ID;	//图文问诊单ID
	public String No;	//图文问诊单号
	public String Name;	//病人姓名
	public String DoctorName;	//医生姓名
	
	public String DoctorImg;	//医生头像
	public String Adept;	//医生擅长
	public String AddTime;	//添加时间
	public String Descr;	//描述
	public String Demostr;
	/**
	 * Status is a String here, while the order detail classes hold Status as an int, so code
	 * moving a status between them must convert it.
	 */
	public String Status;	//问诊状态
	
	/**
	 * A plain int with no lower bound. Nothing here increments or resets it, so the count is
	 * whatever was last set.
	 */
	public int NoReadNum;	//未读消息数量
	/**
	 * Only the comment gives 1 and 0 their meaning. The setter stores any int, so a check such as
	 * IsDoctorSelf == 1 treats every other value as not selected.
	 */
	public int IsDoctorSelf;	//是否选择的医生，1：是，0：不是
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
		return "MyAskImageTextList [ID=" + ID + ", No=" + No + ", Name="
				+ Name + ", DoctorName=" + DoctorName + ", DoctorImg="
				+ DoctorImg + ", Adept=" + Adept + ", AddTime=" + AddTime
				+ ", Descr=" + Descr + ", Demostr=" + Demostr + ", Status="
				+ Status + ", NoReadNum=" + NoReadNum + ", IsDoctorSelf="
				+ IsDoctorSelf + "]";
	}
	
	
	
}
