/*
 * One entry in the assistant's message list, with public fields filled through setters; getTypes
 * is the only getter, so the other fields are read directly.
 */
package com.example.doctorappdemo.bean;

/**
 *  医助消息列表
 */
public class MessageServer {
	public int ID;	//消息ID
	public String Title;	//标题
	public String Descr;	//内容
	public String Atime;	//时间
	public int Types;	//0:服务消息 1:图文咨询 2:电话咨询 3:预约
	public int NoReadNum;	//0:已读 1:未读
	/**
	 * msgID and Status are separate from ID and hold the result of a deletion.
	 */
	public int msgID;	//删除的消息ID
	public int Status;	//删除状态
	
	public void setID(int iD) {
		ID = iD;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setDescr(String descr) {
		Descr = descr;
	}
	public void setAtime(String atime) {
		Atime = atime;
	}
	public int getTypes() {
		return Types;
	}
	public void setTypes(int types) {
		Types = types;
	}
	public void setNoReadNum(int noReadNum) {
		NoReadNum = noReadNum;
	}
	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}
	public void setStatus(int status) {
		Status = status;
	}
}
