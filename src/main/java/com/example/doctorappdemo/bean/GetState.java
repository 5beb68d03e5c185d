package com.example.doctorappdemo.bean;

/**
 *  服务设置 返回状态
 */
public class GetState {
	public String status;	//状态 0:成功 1:失败
	public String msg;	//信息
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		return "GetState [status=" + status + ", msg=" + msg + "]";
	}
}
