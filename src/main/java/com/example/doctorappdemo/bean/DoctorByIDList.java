/*
 * Carries one doctor's details, as looked up by doctor ID, in public fields with paired getters
 * and setters and a toString that prints them all. Text fields such as Title, Score and Tel
 * default to null. Numeric fields such as the star values, fees and counts are primitive ints that
 * default to 0, so a value that was never set cannot be told apart from a real zero. Nothing in
 * the class checks ranges or links one field to another.
 */
package com.example.doctorappdemo.bean;

/**
 * 根据医生ID获取的医生信息
 */
public class DoctorByIDList {
	
	/**
	 * Score is held as a String even though the star fields are ints, so sorting or averaging
	 * scores needs a parse step that can fail on non-numeric text.
	 */
	public String Title;         /*医生职称*/
	public String Adept;     /*擅长事项*/
	public String Score;         /*评分*/
	
	public String Hospital; /*医院名称*/
	/**
	 * Star, StarZY and StarSD are three independent ints with no range check; a setter accepts
	 * negatives or values above any display maximum.
	 */
	public int Star;           /*多少星*/
	public int StarZY;           /*多少星*/

	public int StarSD;                /*多少星*/
	/**
	 * YuYueNum is a plain int with no link to YuYueFee or MsgCount_YuYue; each must be set on its
	 * own.
	 */
	public int YuYueNum;            /*预约人数*/
	
	public String status;          /*状态*/
	/**
	 * These counts are int here but String in DoRegisterList, so values copied between the two
	 * classes need conversion.
	 */
	public int MsgCount;        /*消息总数*/
	
	
	public int MsgCount_ImageText;       /*图文消息*/
	public int MsgCount_Phone;        /*电话消息*/
	
	public int MsgCount_YuYue;       /*预约消息*/
	public int MsgCount_My;       /*我的消息*/
		
	
	/**
	 * ID is an int, so an ID held as text must be parsed before setID, and a missing ID reads as
	 * 0.
	 */
	public int ID;              /*医生ID*/
	public String DoctorName;   /*医生名字*/
	
	public String Img;          /*医生图像*/
	
	public int WorkYears;          /*工作年限*/
	
	public String Demo;
	public String Tel;       /*电话*/
	
	
	/**
	 * The three fees are whole ints with no scale recorded here, so fractional amounts cannot be
	 * held and any conversion is left to the caller.
	 */
	public int ZiXunFee;       /*咨询费用*/
	public int YuYueFee;       /*预约费用*/
	
	public int PhoneZiXunFee;       /*电话咨询费用*/
	/**
	 * IsHot and IsCheck are int flags rather than booleans; no allowed set of values is enforced,
	 * so any int is accepted.
	 */
	public int IsHot;

	
	public int IsCheck;
	/**
	 * Account is int here but String in DoRegisterList, so the two are not directly assignable.
	 */
	public int Account; /*账号*/
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getAdept() {
		return Adept;
	}
	public void setAdept(String adept) {
		Adept = adept;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getHospital() {
		return Hospital;
	}
	public void setHospital(String hospital) {
		Hospital = hospital;
	}
	public int getStar() {
		return Star;
	}
	public void setStar(int star) {
		Star = star;
	}
	public int getStarZY() {
		return StarZY;
	}
	public void setStarZY(int starZY) {
		StarZY = starZY;
	}
	public int getStarSD() {
		return StarSD;
	}
	public void setStarSD(int starSD) {
		StarSD = starSD;
	}
	public int getYuYueNum() {
		return YuYueNum;
	}
	public void setYuYueNum(int yuYueNum) {
		YuYueNum = yuYueNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getMsgCount() {
		return MsgCount;
	}
	public void setMsgCount(int msgCount) {
		MsgCount = msgCount;
	}
	public int getMsgCount_ImageText() {
		return MsgCount_ImageText;
	}
	public void setMsgCount_ImageText(int msgCount_ImageText) {
		MsgCount_ImageText = msgCount_ImageText;
	}
	public int getMsgCount_Phone() {
		return MsgCount_Phone;
	}
	public void setMsgCount_Phone(int msgCount_Phone) {
		MsgCount_Phone = msgCount_Phone;
	}
	public int getMsgCount_YuYue() {
		return MsgCount_YuYue;
	}
	public void setMsgCount_YuYue(int msgCount_YuYue) {
		MsgCount_YuYue = msgCount_YuYue;
	}
	public int getMsgCount_My() {
		return MsgCount_My;
	}
	public void setMsgCount_My(int msgCount_My) {
		MsgCount_My = msgCount_My;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		Img = img;
	}
	public int getWorkYears() {
		return WorkYears;
	}
	public void setWorkYears(int workYears) {
		WorkYears = workYears;
	}
	public String getDemo() {
		return Demo;
	}
	public void setDemo(String demo) {
		Demo = demo;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public int getZiXunFee() {
		return ZiXunFee;
	}
	public void setZiXunFee(int ziXunFee) {
		ZiXunFee = ziXunFee;
	}
	public int getYuYueFee() {
		return YuYueFee;
	}
	public void setYuYueFee(int yuYueFee) {
		YuYueFee = yuYueFee;
	}
	public int getPhoneZiXunFee() {
		return PhoneZiXunFee;
	}
	public void setPhoneZiXunFee(int phoneZiXunFee) {
		PhoneZiXunFee = phoneZiXunFee;
	}
	public int getIsHot() {
		return IsHot;
	}
	public void setIsHot(int isHot) {
		IsHot = isHot;
	}
	public int getIsCheck() {
		return IsCheck;
	}
	public void setIsCheck(int isCheck) {
		IsCheck = isCheck;
	}
	public int getAccount() {
		return Account;
	}
	public void setAccount(int account) {
		Account = account;
	}
	@Override
	public String toString() {
		// Concatenates every field in declaration order; int fields print as numbers (0 when
		// unset) and String fields print null when unset.
		return "DoctorByIDList [Title=" + Title + ", Adept=" + Adept
				+ ", Score=" + Score + ", Hospital=" + Hospital + ", Star="
				+ Star + ", StarZY=" + StarZY + ", StarSD=" + StarSD
				+ ", YuYueNum=" + YuYueNum + ", status=" + status
				+ ", MsgCount=" + MsgCount + ", MsgCount_ImageText="
				+ MsgCount_ImageText + ", MsgCount_Phone=" + MsgCount_Phone
				+ ", MsgCount_YuYue=" + MsgCount_YuYue + ", MsgCount_My="
				+ MsgCount_My + ", ID=" + ID + ", DoctorName=" + DoctorName
				+ ", Img=" + Img + ", WorkYears=" + WorkYears + ", Demo="
				+ Demo + ", Tel=" + Tel + ", ZiXunFee=" + ZiXunFee
				+ ", YuYueFee=" + YuYueFee + ", PhoneZiXunFee="
				+ PhoneZiXunFee + ", IsHot=" + IsHot + ", IsCheck=" + IsCheck
				+ ", Account=" + Account + "]";
	}
	
	
}
