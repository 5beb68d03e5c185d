/*
 * Plain data holder with public fields for a doctor's profile, ratings, fees, message counts and
 * service on/off flags. Each field is also reachable through a get/set pair, and toString lists
 * every field. It has no logic: ints default to 0 and Strings to null until set, and toString
 * prints unset Strings as "null".
 */
package com.example.doctorappdemo.util;

/**
 * 用户登录，【实体】
 */
@SuppressWarnings("javadoc")
public class DoLoginList {
	
	
	/**
	 * Fields are public, so writes can bypass the setters. The setters add no checks, so both
	 * paths store values the same way.
	 */
	public String Title; //职级
	public String Adept; //擅长
	public String Score; //积分
	public String Hospital; //医院
	/**
	 * Star, StarZY and StarSD are ints, so no fractional rating can be held here.
	 */
	public int Star; //评分
	public int StarZY; //医术水平
	public int StarSD; //服务态度
	public int YuYueNum; //服务次数
	/**
	 * status and msg are the only lower-case field names; their accessors are getStatus/setStatus
	 * and getMsg/setMsg.
	 */
	public String status; //返回结果
	public int MsgCount; //消息数量
	public int ID; //医生ID
	public int IsCheck; //是否专家
	/**
	 * DoctorName and Img match the values of ArgsKeyList.DOCTORNAME and DOCTORIMG, and Title
	 * matches DOCTORTITLE.
	 */
	public String DoctorName; //医生名称
	public String Img; //医生头像

	public int WorkYears; //行医时间
	public String Demo; //注册资质
	public String Tel; //手机号
	public int ZiXunFee;//咨询金额
	public int YuYueFee;//预约金额
	public int PhoneZiXunFee;// 电话医生金额
	public int IsHot;          //是否热门专家
	/**
	 * Account is an int like the fees, so it holds no fractional amount.
	 */
	public int Account;	//资产
	public int IsOpen;		//是否在线
	public String msg;
	
	public int  VideoFee;   //视频咨询价格
	public int VoiceFee;	//语音咨询
	/**
	 * The four MsgCount_* fields are separate from MsgCount; nothing here keeps their sum equal to
	 * it.
	 */
	public int MsgCount_ImageText;//图文信息条数
	public int MsgCount_Phone;//电话信息条数
	public int MsgCount_YuYue;//预约信息条数
	public int MsgCount_My;//我的信息条数
	/**
	 * Spelled the same as the value of ArgsKeyList.QRCODEIMGURL.
	 */
	public String QRCodeImgUrl;//二维码名片图片地址

	/**
	 * Accessors for the IsOpen* flags appear before the fields they read; Java allows this because
	 * fields are resolved at class level.
	 */
	public int getIsOpenZiXun() {
		return IsOpenZiXun;
	}

	public void setIsOpenZiXun(int isOpenZiXun) {
		IsOpenZiXun = isOpenZiXun;
	}

	public int getIsOpenPhoneZiXun() {
		return IsOpenPhoneZiXun;
	}

	public void setIsOpenPhoneZiXun(int isOpenPhoneZiXun) {
		IsOpenPhoneZiXun = isOpenPhoneZiXun;
	}

	public int getIsOpenYuYue() {
		return IsOpenYuYue;
	}

	public void setIsOpenYuYue(int isOpenYuYue) {
		IsOpenYuYue = isOpenYuYue;
	}

	public int getIsOpenVideo() {
		return IsOpenVideo;
	}

	public void setIsOpenVideo(int isOpenVideo) {
		IsOpenVideo = isOpenVideo;
	}

	public int getIsOpenVoice() {
		return IsOpenVoice;
	}

	public void setIsOpenVoice(int isOpenVoice) {
		IsOpenVoice = isOpenVoice;
	}

	/**
	 * The service flags are ints rather than booleans, and this class gives no meaning to
	 * particular values.
	 */
	public int IsOpenZiXun;
	public int IsOpenPhoneZiXun;
	public int IsOpenYuYue;
	public int IsOpenVideo;
	public int IsOpenVoice;

	public String getQRCodeImgUrl() {
		return QRCodeImgUrl;
	}

	/**
	 * Setter parameters lower-case only the first letter of the field name, so plain assignment
	 * works because the two names differ.
	 */
	public void setQRCodeImgUrl(String qRCodeImgUrl) {
		QRCodeImgUrl = qRCodeImgUrl;
	}

	/**
	 * Accessors are not grouped by field: getAdept is here and setAdept appears further down.
	 */
	public String getTitle() {
		return Title;
	}

	public int getIsOpen() {
		return IsOpen;
	}

	/**
	 * Setters store any int unchanged; no range is enforced for flags or counts.
	 */
	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}

	public void setTitle(String title) {
		Title = title;
	}

	
	public String getAdept() {
		return Adept;
	}

	public int getIsCheck() {
		return IsCheck;
	}

	public void setIsCheck(int isCheck) {
		IsCheck = isCheck;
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

	public int getAccount() {
		return Account;
	}

	public void setAccount(int account) {
		Account = account;
	}

	/**
	 * Returns null when the field was never set.
	 */
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getVideoFee() {
		return VideoFee;
	}

	public void setVideoFee(int videoFee) {
		VideoFee = videoFee;
	}

	public int getVoiceFee() {
		return VoiceFee;
	}

	public void setVoiceFee(int voiceFee) {
		VoiceFee = voiceFee;
	}

	/**
	 * Concatenates all 36 fields, in an order that differs from declaration order (VideoFee and
	 * VoiceFee come right after PhoneZiXunFee). The string includes Tel, so wherever it is logged
	 * the phone number goes with it.
	 */
	@Override
	public String toString() {
		return "DoLoginList [Title=" + Title + ", Adept=" + Adept + ", Score=" + Score 
				+ ", Hospital=" + Hospital + ", Star=" + Star + ", StarZY=" + StarZY 
				+ ", StarSD=" + StarSD + ", YuYueNum=" + YuYueNum + ", status=" + status 
				+ ", MsgCount=" + MsgCount + ", ID=" + ID+ ", IsCheck=" + IsCheck
				+ ", DoctorName=" + DoctorName +", Img=" + Img + ", WorkYears=" + WorkYears 
				+ ", Demo=" + Demo + ", Tel=" + Tel+ ", ZiXunFee=" + ZiXunFee 
				+ ", YuYueFee=" + YuYueFee + ", PhoneZiXunFee=" + PhoneZiXunFee
				+ ", VideoFee=" + VideoFee + ", VoiceFee=" + VoiceFee+ ", IsHot=" + IsHot 
				+ ", Account=" + Account + ", IsOpen=" + IsOpen
				+ ", msg=" + msg + ", MsgCount_ImageText=" + MsgCount_ImageText+ ", MsgCount_Phone=" + MsgCount_Phone+ 
				   ", MsgCount_YuYue=" + MsgCount_YuYue+ ", MsgCount_My=" + MsgCount_My+ ", QRCodeImgUrl=" + QRCodeImgUrl
				+ ", IsOpenZiXun=" + IsOpenZiXun+ ", IsOpenPhoneZiXun=" + IsOpenPhoneZiXun+ ", IsOpenYuYue=" + IsOpenYuYue
				+ ", IsOpenVideo=" + IsOpenVideo+ ", IsOpenVoice=" + IsOpenVoice+ "]";
	}

}
