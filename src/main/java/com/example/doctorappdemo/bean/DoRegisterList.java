/*
 * Holds the result of a registration call as plain public String fields, each with a matching
 * getter and setter, plus a toString that prints every field in declaration order. Counts and
 * yes/no flags are kept as text, so a caller must parse them before doing arithmetic or tests. Any
 * field never assigned stays null. The class has no logic, no validation and no required call
 * order.
 */
package com.example.doctorappdemo.bean;

/**
 *  注册 返回属性
 */

public class DoRegisterList {

	/**
	 * status and msg come first and are also the first two entries printed by toString; nothing
	 * here checks or interprets their values.
	 */
	public String status;       /*状态*/
	public String msg;             /*信息*/
	public String HasSelfDangAn;       /*是否设置过用户档案*/
	/**
	 * MsgCount is stored apart from the four per-kind counts below and is not computed from them,
	 * so a total and its parts can disagree unless whoever fills the object keeps them in step.
	 */
	public String MsgCount;             /*消息总数*/
	
	public String MsgCount_ImageText;           /*图文消息*/
	public String MsgCount_Phone;             /*电话消息*/
	public String MsgCount_YuYue;              /*预约*/
	public String MsgCount_My;             /*我的消息*/
	
	/**
	 * Both device flags are Strings, not booleans, so testing them needs an agreed text value, and
	 * an unset flag reads as null rather than false.
	 */
	public String IsHasIOSDeviceToken;        /*是否存在ios的推送ID*/
	public String IsHasAndroidDeviceId;           /*是否存在android的推送ID*/
	public String CustomerID;                     /*用户ID*/
	public String UserName;                  /*用户名*/
	
	public String Mobile;        /*手机号*/
	/**
	 * Integral is text too; parsing it with Integer.parseInt throws NumberFormatException on null
	 * or non-numeric input.
	 */
	public String Integral;      /*积分*/
	public String HeadImg;       /*头像*/
	public String Account;       /*账号*/
	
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
	public String getHasSelfDangAn() {
		return HasSelfDangAn;
	}
	public void setHasSelfDangAn(String hasSelfDangAn) {
		HasSelfDangAn = hasSelfDangAn;
	}
	public String getMsgCount() {
		return MsgCount;
	}
	public void setMsgCount(String msgCount) {
		MsgCount = msgCount;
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
	public String getIsHasIOSDeviceToken() {
		return IsHasIOSDeviceToken;
	}
	public void setIsHasIOSDeviceToken(String isHasIOSDeviceToken) {
		IsHasIOSDeviceToken = isHasIOSDeviceToken;
	}
	public String getIsHasAndroidDeviceId() {
		return IsHasAndroidDeviceId;
	}
	public void setIsHasAndroidDeviceId(String isHasAndroidDeviceId) {
		IsHasAndroidDeviceId = isHasAndroidDeviceId;
	}
	public String getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getIntegral() {
		return Integral;
	}
	public void setIntegral(String integral) {
		Integral = integral;
	}
	public String getHeadImg() {
		return HeadImg;
	}
	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
	public String getAccount() {
		return Account;
	}
	public void setAccount(String account) {
		Account = account;
	}
	@Override
	public String toString() {
		// Builds the string by plain concatenation, so a null field prints as the word null;
		// Mobile and Account appear in the output as stored.
		return "DoRegisterList [status=" + status + ", msg=" + msg
				+ ", HasSelfDangAn=" + HasSelfDangAn + ", MsgCount="
				+ MsgCount + ", MsgCount_ImageText=" + MsgCount_ImageText
				+ ", MsgCount_Phone=" + MsgCount_Phone + ", MsgCount_YuYue="
				+ MsgCount_YuYue + ", MsgCount_My=" + MsgCount_My
				+ ", IsHasIOSDeviceToken=" + IsHasIOSDeviceToken
				+ ", IsHasAndroidDeviceId=" + IsHasAndroidDeviceId
				+ ", CustomerID=" + CustomerID + ", UserName=" + UserName
				+ ", Mobile=" + Mobile + ", Integral=" + Integral
				+ ", HeadImg=" + HeadImg + ", Account=" + Account + "]";
	}
	
	
}
