/*
 * Holds one picture-and-text consultation order together with the doctor's reply. Values are held
 * as public fields with plain getters and setters, with no validation and no toString override.
 */
package com.example.doctorappdemo.bean;

/*
 * 图文问诊单详情
 */
public class MessageDetailPic {
	/**
	 * A single String, so one instance carries one reply next to the patient's Demo text.
	 */
	public String Reply;//回复内容
	public int ID;//图文问诊单ID
	public int DangAnID;
	public int ToDoctorID;
	public String DoctorName;//医生姓名
	public String AddTime;//添加时间
	public String Name;//病人姓名
	public String Demo;
	public int Status;//状态
	public String Imgs;//图片
	
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		Reply = reply;
	}
	public int getID() {
		return ID;
	}
	/**
	 * The parameter shares the field's name, so this.ID is required; a bare ID = ID would assign
	 * the parameter to itself and leave the field unchanged.
	 */
	public void setID(int ID) {
		this.ID = ID;
	}
	public int getDangAnID() {
		return DangAnID;
	}
	public void setDangAnID(int dangAnID) {
		DangAnID = dangAnID;
	}
	public int getToDoctorID() {
		return ToDoctorID;
	}
	public void setToDoctorID(int toDoctorID) {
		ToDoctorID = toDoctorID;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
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
	public String getImgs() {
		return Imgs;
	}
	public void setImgs(String imgs) {
		Imgs = imgs;
	}

}
