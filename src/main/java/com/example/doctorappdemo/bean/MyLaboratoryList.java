/*
 * Holds one entry of a lab-result list: the submitted text and images, a status code and the
 * doctor's reply. It has plain accessors and a toString for logging.
 */
package com.example.doctorappdemo.bean;

/*
 * "获取化验结果列表"中的对象
 */
public class MyLaboratoryList {
	public String Name;
	public String Imgs;
	public int Status;//状态
	public String Reply;//医生回复内容
	public int ID;
	public String Addtime;	//添加时间
	public String Demo;
	/**
	 * Like the other int fields, this is 0 until set.
	 */
	public int DangAnID;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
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
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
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
	public int getDangAnID() {
		return DangAnID;
	}
	public void setDangAnID(int dangAnID) {
		DangAnID = dangAnID;
	}
	
	@Override
	public String toString() {
		// Output begins with ID, DangAnID, Addtime and Demo, unlike the declaration order, so log
		// lines show the identifiers first.
		return "MyLaboratoryList [ID=" + ID + ", DangAnID=" + DangAnID
				+ ", Addtime=" + Addtime + ", Demo=" + Demo + ", Name=" + Name
				+ ", Imgs=" + Imgs + ", Status=" + Status + ", Reply=" + Reply
				+ "]";
	}
}
