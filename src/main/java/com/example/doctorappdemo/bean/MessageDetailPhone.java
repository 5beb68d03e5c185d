/*
 * Holds the basic information of one phone or video consultation order as a plain data object.
 * Public fields carry the values, and each getter and setter only reads or writes its matching
 * field. toString joins every field into one line for logging. No method checks or converts
 * anything, so whatever a caller stores is what later readers get back.
 */
package com.example.doctorappdemo.bean;

/*
 * 电话、视频问诊-问诊单详情-基本信息
 *  */
public class MessageDetailPhone {
	public int ID;	//电话问诊单ID
	public String No;	//电话问诊单号
	/**
	 * Like every int field here, this reads 0 until something sets it, so 0 cannot be told apart
	 * from an unset value.
	 */
	public int ToDoctorID;
	public int DangAnID;
	public String Name;	//姓名
	public String DoctorName;	//医生姓名
	public String Addtime;	//添加时间
	public String Demo;	//病情主述
	public String Imgs;	//图片
	/**
	 * Kept as a whole int, so no fractional amount can be stored, and the setter accepts negative
	 * values too.
	 */
	public int Fee;	//问诊费用
	/**
	 * Status and StatusName are set independently, and nothing here keeps the name in step with
	 * the code.
	 */
	public int Status;	//状态
	public String StatusName;	//状态说明
	public String MianTime;	//面诊时间
	public String Address;	//面诊地址
	public String MianHospitalName;	//面诊地所属医院
	public String Comment;	//挂号、赠送服务说明
	
	public int getID() {
		return ID;
	}
	/**
	 * Assigning the public field directly has the same effect as this setter, since neither path
	 * validates.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	public String getNo() {
		return No;
	}
	public void setNo(String no) {
		No = no;
	}
	public int getToDoctorID() {
		return ToDoctorID;
	}
	public void setToDoctorID(int toDoctorID) {
		ToDoctorID = toDoctorID;
	}
	public int getDangAnID() {
		return DangAnID;
	}
	public void setDangAnID(int dangAnID) {
		DangAnID = dangAnID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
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
	public String getImgs() {
		return Imgs;
	}
	public void setImgs(String imgs) {
		Imgs = imgs;
	}
	public int getFee() {
		return Fee;
	}
	public void setFee(int fee) {
		Fee = fee;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	public String getMianTime() {
		return MianTime;
	}
	public void setMianTime(String mianTime) {
		MianTime = mianTime;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getMianHospitalName() {
		return MianHospitalName;
	}
	public void setMianHospitalName(String mianHospitalName) {
		MianHospitalName = mianHospitalName;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	@Override
	public String toString() {
		return "MessageDetailPhone [ID=" + ID + ", No=" + No
				+ ", ToDoctorID=" + ToDoctorID + ", DangAnID=" + DangAnID
				+ ", Name=" + Name + ", DoctorName=" + DoctorName
				+ ", Addtime=" + Addtime + ", Demo=" + Demo + ", Imgs=" + Imgs
				+ ", Fee=" + Fee + ", Status=" + Status + ", StatusName="
				+ StatusName + ", MianTime=" + MianTime + ", Address="
				+ Address + ", MianHospitalName=" + MianHospitalName
				+ ", Comment=" + Comment + "]";
	}
	
	
	
}
