/*
 * Represents one item of a message list, with an int ID and four text fields, each with a getter
 * and setter, plus a toString joining them.
 */
package com.example.doctorappdemo.bean;

/**
  消息列表   GetMessageList
 */
public class MessageDetailMessage {

	
    public int ID;             /*消息ID*/
    /**
     * UserType is free text; no fixed set of values is checked.
     */
    public String UserType;          /*用户类型*/
    public String Descr;               /*描述*/
    public String Atime;              /*时间*/
    /**
     * Reply is a plain String beside Descr; nothing here links a reply to another message by ID.
     */
    public String Reply;              /*回复消息*/
    
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getDescr() {
		return Descr;
	}
	public void setDescr(String descr) {
		Descr = descr;
	}
	public String getAtime() {
		return Atime;
	}
	public void setAtime(String atime) {
		Atime = atime;
	}
	public String getReply() {
		return Reply;
	}
	public void setReply(String reply) {
		Reply = reply;
	}
	@Override
	public String toString() {
		return "MessageDetailMessage [ID=" + ID + ", UserType=" + UserType
				+ ", Descr=" + Descr + ", Atime=" + Atime + ", Reply=" + Reply
				+ "]";
	}
    

    
}
