/*
 * One custom private-doctor order, used for both the list and the detail view: order code, doctor
 * and user names, package, fee, dates, status, images and remark. The fields are public and
 * written through setters.
 */
package com.example.doctorappdemo.bean;

/**
 *  我的定制(私人医生)列表与详情
 */
public class MyDingZhiPaged {
	public int ID;	//定制单ID
	public int IsRead;	//0:未读
	public String OrderCode;	//订单号
	public String DoctorName;	//医生名称
	public String UserName;	//用户名称
	public String DingZhiName;	//定制名称
	/**
	 * The fee and the dates are kept as text, so parse them before doing arithmetic or comparing
	 * them.
	 */
	public String Fee;	//费用
	public String StartTime;	//开始日期
	public String EndTime;	//结束日期
	public String Status;	//状态
	public String ATime;	//申请时间
	/**
	 * Holds the JSON array as one string; it must be parsed to get the individual URLs.
	 */
	public String Imgs;	//图片地址的JSON数组
	public String Remark;	//备注
	public String TaoCanName;	//套餐名称
	
	public void setID(int iD) {
		ID = iD;
	}
	public void setIsRead(int isRead) {
		IsRead = isRead;
	}
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setDingZhiName(String dingZhiName) {
		DingZhiName = dingZhiName;
	}
	public void setFee(String fee) {
		Fee = fee;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setATime(String aTime) {
		ATime = aTime;
	}
	public void setImgs(String imgs) {
		Imgs = imgs;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setTaoCanName(String taoCanName) {
		TaoCanName = taoCanName;
	}
}
