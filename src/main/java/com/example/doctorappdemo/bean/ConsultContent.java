/*
 * Mutable record of one consult entry. The public fields are the state, and each getter/setter
 * pair only reads or assigns its field, so setting a field directly has the same effect as calling
 * its setter. Unset fields keep Java defaults: 0 for the ints, false for OpeUserType, and null for
 * the strings and ArrayImg. toString lists every field in declaration order for logging.
 */
package com.example.doctorappdemo.bean;

import java.util.ArrayList;

public class ConsultContent {
	
	public int ID;
	
	public String DangAnID;
	
	public String Types;
	
	/**
	 * AddTime and the other time fields are plain strings and are not parsed here, so any format
	 * check or ordering is left to the caller.
	 */
	public String AddTime;
	
	public String Imgs;
	
	public String Demo;
	
	/**
	 * Status is an int while ChuLiStatus is a string; the two are set independently, and nothing
	 * here keeps them consistent.
	 */
	public int Status;
	
	public int UserID;
	
	public int ToDoctorID;
	
	public String MianTime;
	
	public String Address;
	
	public String NoReadNum;
	
	public int MianHospitalID;
	
	public String MianHospitalName;
	
	public String BingQing;
	
	public String Project ;
	
	public String XiaoFeiFee ;
	
	public String ChuLiStatus;
	
	/**
	 * Held as a boolean, so its getter uses the JavaBean is-prefix form, isOpeUserType.
	 */
	public boolean OpeUserType;
	
	public int OpeUserID;
	
	public String StartTime;
	
	public String EndTime;
	
	public String AllTime;
	
	public String UsTime;
		
	public int ClickCount;
	
	public int CanClickCount;
	
	/**
	 * Stored and returned by reference: setArrayImg keeps the caller's list and getArrayImg hands
	 * back that same object, so edits made through either side change this record.
	 */
	public ArrayList<String> ArrayImg;

	public int getID() {
		return ID;
	}

	/**
	 * The parameter iD differs from the field ID only in case, so the bare name ID on the left
	 * resolves to the field.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public String getDangAnID() {
		return DangAnID;
	}

	public void setDangAnID(String dangAnID) {
		DangAnID = dangAnID;
	}

	public String getTypes() {
		return Types;
	}

	public void setTypes(String types) {
		Types = types;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getImgs() {
		return Imgs;
	}

	public void setImgs(String imgs) {
		Imgs = imgs;
	}

	public String getDemo() {
		return Demo;
	}

	public void setDemo(String demo) {
		Demo = demo;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}

	public int getToDoctorID() {
		return ToDoctorID;
	}

	public void setToDoctorID(int toDoctorID) {
		ToDoctorID = toDoctorID;
	}

	public String getMianTime() {
		return MianTime;
	}

	public void setMianTime(String mianTime) {
		MianTime = mianTime;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getNoReadNum() {
		return NoReadNum;
	}

	public void setNoReadNum(String noReadNum) {
		NoReadNum = noReadNum;
	}

	public int getMianHospitalID() {
		return MianHospitalID;
	}

	public void setMianHospitalID(int mianHospitalID) {
		MianHospitalID = mianHospitalID;
	}

	public String getMianHospitalName() {
		return MianHospitalName;
	}

	public void setMianHospitalName(String mianHospitalName) {
		MianHospitalName = mianHospitalName;
	}

	public String getBingQing() {
		return BingQing;
	}

	public void setBingQing(String bingQing) {
		BingQing = bingQing;
	}

	public String getProject() {
		return Project;
	}

	public void setProject(String project) {
		Project = project;
	}

	public String getXiaoFeiFee() {
		return XiaoFeiFee;
	}

	public void setXiaoFeiFee(String xiaoFeiFee) {
		XiaoFeiFee = xiaoFeiFee;
	}

	public String getChuLiStatus() {
		return ChuLiStatus;
	}

	public void setChuLiStatus(String chuLiStatus) {
		ChuLiStatus = chuLiStatus;
	}

	public boolean isOpeUserType() {
		return OpeUserType;
	}

	public void setOpeUserType(boolean opeUserType) {
		OpeUserType = opeUserType;
	}

	public int getOpeUserID() {
		return OpeUserID;
	}

	public void setOpeUserID(int opeUserID) {
		OpeUserID = opeUserID;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getAllTime() {
		return AllTime;
	}

	public void setAllTime(String allTime) {
		AllTime = allTime;
	}

	public String getUsTime() {
		return UsTime;
	}

	public void setUsTime(String usTime) {
		UsTime = usTime;
	}

	public int getClickCount() {
		return ClickCount;
	}

	public void setClickCount(int clickCount) {
		ClickCount = clickCount;
	}

	public int getCanClickCount() {
		return CanClickCount;
	}

	public void setCanClickCount(int canClickCount) {
		CanClickCount = canClickCount;
	}

	public ArrayList<String> getArrayImg() {
		return ArrayImg;
	}
	

	public void setArrayImg(ArrayList<String> arrayImg) {
		this.ArrayImg = arrayImg;
	}

	@Override
	public String toString() {
		// An unset ArrayImg prints as null, and a set one prints in the list's own [a, b] form.
		return "ConsultContent [ID=" + ID + ", DangAnID=" + DangAnID
				+ ", Types=" + Types + ", AddTime=" + AddTime + ", Imgs="
				+ Imgs + ", Demo=" + Demo + ", Status=" + Status + ", UserID="
				+ UserID + ", ToDoctorID=" + ToDoctorID + ", MianTime="
				+ MianTime + ", Address=" + Address + ", NoReadNum=" + NoReadNum
				+ ", MianHospitalID=" + MianHospitalID + ", MianHospitalName="
				+ MianHospitalName + ", BingQing=" + BingQing + ", Project="
				+ Project + ", XiaoFeiFee=" + XiaoFeiFee + ", ChuLiStatus="
				+ ChuLiStatus + ", OpeUserType=" + OpeUserType
				+ ", OpeUserID=" + OpeUserID + ", StartTime=" + StartTime
				+ ", EndTime=" + EndTime + ", AllTime=" + AllTime + ", UsTime="
				+ UsTime + ", ClickCount=" + ClickCount + ", CanClickCount="
				+ CanClickCount + ", ArrayImg=" + ArrayImg + "]";
	}

	
	
}
