/*
 * Holds one entry of the consultation reply list as three String fields (user type, description
 * and time), with plain accessors and a toString.
 */
package com.example.doctorappdemo.bean;

/*
 * "我的图文问诊 --问诊过程"回复列表对象
 */
public class ReplyUser {
	/**
	 * Free text. Nothing here restricts it to a fixed set of values, so callers must compare it
	 * against the exact strings they expect.
	 */
	public String UserType;//类型
	public String Descr;//描述
	public String Atime;//时间
	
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
	
	@Override
	public String toString() {
		return "ReplyUser [UserType=" + UserType + ", Descr=" + Descr
				+ ", Atime=" + Atime + "]";
	}
	
}
