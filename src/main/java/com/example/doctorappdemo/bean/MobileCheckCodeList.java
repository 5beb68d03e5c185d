package com.example.doctorappdemo.bean;

/**
 *  获取手机验证码 返回属性
 */
public class MobileCheckCodeList {
	public String status;	//状态 0:已发送 1:失败
	public String msg;	//信息
	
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
}
