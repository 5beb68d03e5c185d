package com.example.doctorappdemo.bean;

public class MessageDetail {
    
	
	 public int ID;            /*ID*/
	
	 public String No;             /*No*/
	 public int  DangAnID;            /*档案ID*/
	 
	 public int ToDoctorID;              /*医生ID*/
     public String DoctorName;          /*医生名字*/
     public String AddTime;                   /*添加时间*/
     
     public String Name; 			/*名字*/
     public String Demo;            /*备注*/
   
     public int Status;                  /*状态*/
   
     public String StatusName;                  /*状态名字*/
     /**
      * MianTime is raw text with no date parsing or check.
      */
     public String MianTime;                  /*面诊时间*/
   
     public String Address;                  /*地址*/
     public String MianHospitalName;                  /*医院名称*/
     public String Imgs;                  /*图像*/
     public int YuYueFee;                  /*预约费用*/
     /**
      * remark is separate from Demo; neither is filled from the other, and toString prints both.
      */
     public String remark;                  /*备注*/
     /**
      * star and starzy are Strings here while DoctorByIDList keeps its star values as ints, so
      * moving values between the two classes needs conversion.
      */
     public String star;                  /*星星  医德*/
     public String starzy;                   /*星星      医术*/
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getNo() {
		return No;
	}
	public void setNo(String no) {
		No = no;
	}
	public int getDangAnID() {
		return DangAnID;
	}
	public void setDangAnID(int dangAnID) {
		DangAnID = dangAnID;
	}
	public int getToDoctorID() {
		return ToDoctorID;
	}
	public void setToDoctorID(int toDoctorID) {
		ToDoctorID = toDoctorID;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDemo() {
		return Demo;
	}
	public void setDemo(String demo) {
		Demo = demo;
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
	public String getImgs() {
		return Imgs;
	}
	public void setImgs(String imgs) {
		Imgs = imgs;
	}
	public int getYuYueFee() {
		return YuYueFee;
	}
	public void setYuYueFee(int yuYueFee) {
		YuYueFee = yuYueFee;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getStarzy() {
		return starzy;
	}
	public void setStarzy(String starzy) {
		this.starzy = starzy;
	}
	@Override
	public String toString() {
		// Prints each field twice, once read directly and once through its getter, so every value
		// appears in pairs. It then appends getClass(), hashCode() and super.toString(), which is
		// Object's default form of class name, an at sign and the hash code in hex, so two
		// instances with equal fields usually print differently. Using super.toString() rather
		// than toString() keeps this method from calling itself, which would recurse without end.
		return "MessageDetail [ID=" + ID + ", No=" + No + ", DangAnID="
				+ DangAnID + ", ToDoctorID=" + ToDoctorID + ", DoctorName="
				+ DoctorName + ", AddTime=" + AddTime + ", Name=" + Name
				+ ", Demo=" + Demo + ", Status=" + Status + ", StatusName="
				+ StatusName + ", MianTime=" + MianTime + ", Address="
				+ Address + ", MianHospitalName=" + MianHospitalName
				+ ", Imgs=" + Imgs + ", YuYueFee=" + YuYueFee + ", remark="
				+ remark + ", star=" + star + ", starzy=" + starzy
				+ ", getID()=" + getID() + ", getNo()=" + getNo()
				+ ", getDangAnID()=" + getDangAnID() + ", getToDoctorID()="
				+ getToDoctorID() + ", getDoctorName()=" + getDoctorName()
				+ ", getAddTime()=" + getAddTime() + ", getName()=" + getName()
				+ ", getDemo()=" + getDemo() + ", getStatus()=" + getStatus()
				+ ", getStatusName()=" + getStatusName() + ", getMianTime()="
				+ getMianTime() + ", getAddress()=" + getAddress()
				+ ", getMianHospitalName()=" + getMianHospitalName()
				+ ", getImgs()=" + getImgs() + ", getYuYueFee()="
				+ getYuYueFee() + ", getRemark()=" + getRemark()
				+ ", getStar()=" + getStar() + ", getStarzy()=" + getStarzy()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
    
    
}
