/*
 * Carries the patient-side details of one phone or video consultation order. It mirrors
 * MessageDetailPhone's ID, order number, fee, status and appointment fields, but holds sex, blood
 * type and age in place of doctor name, add time and complaint. Access is through public fields or
 * pass-through getters and setters with no checks.
 */
package com.example.doctorappdemo.bean;

/*
 * 电话、视频问诊-问诊单详情-病人信息
 *  */
public class MessageDetailPhone2 {
	public int ID;	//电话问诊单ID
	public String No;	//电话问诊单号
	public int ToDoctorID;
	public int DangAnID;
	public String Name;	//姓名
	public String Sex;	//性别
	public String XueXing;	//血型
	/**
	 * Age is stored as a String, so it is never checked as a number and may hold any text,
	 * including null.
	 */
	public String Age;	//年龄
	public String Imgs;	//图片
	public int Fee;	//问诊费用
	/**
	 * An int code with no range check; StatusName beside it is a separate String and is not
	 * derived from it.
	 */
	public int Status;	//状态
	public String StatusName;	//状态说明
	public String MianTime;	//面诊时间
	public String Address;	//面诊地址
	public String MianHospitalName;	//面诊地所属医院
	public String Comment;	//挂号、赠送服务说明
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
	public int getToDoctorID() {
		return ToDoctorID;
	}
	public void setToDoctorID(int toDoctorID) {
		ToDoctorID = toDoctorID;
	}
	public int getDangAnID() {
		return DangAnID;
	}
	public void setDangAnID(int dangAnID) {
		DangAnID = dangAnID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getXueXing() {
		return XueXing;
	}
	public void setXueXing(String xueXing) {
		XueXing = xueXing;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getImgs() {
		return Imgs;
	}
	public void setImgs(String imgs) {
		Imgs = imgs;
	}
	public int getFee() {
		return Fee;
	}
	public void setFee(int fee) {
		Fee = fee;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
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
	public String getMianHospitalName() {
		return MianHospitalName;
	}
	public void setMianHospitalName(String mianHospitalName) {
		MianHospitalName = mianHospitalName;
	}
	public String getComment() {
		return Comment;
	}
	/**
	 * The class overrides no toString, so printing an instance gives Object's default class name
	 * and hash code instead of its field values.
	 */
	public void setComment(String comment) {
		Comment = comment;
	}
}
