/*
 * Holds a status, a message and five message-count fields, all strings. Each is a public field and
 * also has a getter/setter pair that reads or writes it directly. toString prints every field in
 * declaration order and shows null for any field left unset.
 */
package com.example.doctorappdemo.bean;

public class CheckDoctorStatus {
	public String status;
	
	public String  msg;
	
	/**
	 * The counts are text, not numbers, so callers must parse them, for example with
	 * Integer.parseInt, and handle null or non-numeric values themselves.
	 */
	public String MsgCount_ImageText;
	
	public String MsgCount_Phone;
	
	public String MsgCount_YuYue;
	
	public String MsgCount_My;
	
	public String MsgCount;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsgCount_ImageText() {
		return MsgCount_ImageText;
	}

	public void setMsgCount_ImageText(String msgCount_ImageText) {
		MsgCount_ImageText = msgCount_ImageText;
	}

	public String getMsgCount_Phone() {
		return MsgCount_Phone;
	}

	public void setMsgCount_Phone(String msgCount_Phone) {
		MsgCount_Phone = msgCount_Phone;
	}

	public String getMsgCount_YuYue() {
		return MsgCount_YuYue;
	}

	public void setMsgCount_YuYue(String msgCount_YuYue) {
		MsgCount_YuYue = msgCount_YuYue;
	}

	public String getMsgCount_My() {
		return MsgCount_My;
	}

	public void setMsgCount_My(String msgCount_My) {
		MsgCount_My = msgCount_My;
	}

	public String getMsgCount() {
		return MsgCount;
	}

	public void setMsgCount(String msgCount) {
		MsgCount = msgCount;
	}

	@Override
	public String toString() {
		return "CheckDoctorStatus [status=" + status + ", msg=" + msg
				+ ", MsgCount_ImageText=" + MsgCount_ImageText
				+ ", MsgCount_Phone=" + MsgCount_Phone + ", MsgCount_YuYue="
				+ MsgCount_YuYue + ", MsgCount_My=" + MsgCount_My
				+ ", MsgCount=" + MsgCount + "]";
	}

}
