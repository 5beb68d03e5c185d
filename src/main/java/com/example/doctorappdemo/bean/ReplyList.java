/*
 * Holds one reply in the consultation-process view: who replied, the reply text and its time. All
 * three are Strings, with no parsing.
 */
package com.example.doctorappdemo.bean;

/*
 * "我的图文问诊 --问诊过程"回复列表
 */
public class ReplyList {
	public String DoctorName;//名字
	public String DemoStr;
	/**
	 * Kept as text, so any sorting by this field compares characters rather than times.
	 */
	public String ReplyTime;	//回复时间
	
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getDemoStr() {
		return DemoStr;
	}
	public void setDemoStr(String demoStr) {
		DemoStr = demoStr;
	}
	public String getReplyTime() {
		return ReplyTime;
	}
	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
	}
	
	@Override
	public String toString() {
		return "ReplyList [DoctorName=" + DoctorName + ", DemoStr=" + DemoStr
				+ ", ReplyTime=" + ReplyTime + "]";
	}
}
