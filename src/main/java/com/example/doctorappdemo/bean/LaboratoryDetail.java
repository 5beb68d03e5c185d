package com.example.doctorappdemo.bean;

/**
 * 化验详情  GetLaboratoryDetail
 */
public class LaboratoryDetail {
    
	 public int   ID;   /*ID*/
	 public int   ToDoctorID;      	/*医生ID*/   
	 public int   DangAnID; 		/*档案ID*/
	 public String Name;				/*名字*/
	 public String Addtime;                /*添加时间*/
	 public String Demo;
	 /**
	  * Imgs is kept as one raw String; nothing here splits or checks it.
	  */
	 public String Imgs;                   /*Imgs*/
	 public int Status;                  /*状态*/
	 /**
	  * Reply and Comment are independent Strings; setting Reply does not change Status.
	  */
	 public String Reply;                  /*回复*/
	 public String Comment;   
	 
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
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
	public String getAddtime() {
		return Addtime;
	}
	public void setAddtime(String addtime) {
		Addtime = addtime;
	}
	public String getDemo() {
		return Demo;
	}
	public void setDemo(String demo) {
		Demo = demo;
	}
	public String getImgs() {
		return Imgs;
	}
	public void setImgs(String imgs) {
		Imgs = imgs;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		Reply = reply;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	@Override
	public String toString() {
		// Joins all ten fields in declaration order; null text prints as null and unset ints as 0.
		return "LaboratoryDetail [ID=" + ID + ", ToDoctorID=" + ToDoctorID
				+ ", DangAnID=" + DangAnID + ", Name=" + Name + ", Addtime="
				+ Addtime + ", Demo=" + Demo + ", Imgs=" + Imgs + ", Status="
				+ Status + ", Reply=" + Reply + ", Comment=" + Comment + "]";
	}
	 
	 
}
