/*
 * Constant string keys with no behavior of their own; stored entries use the values, not the
 * constant names. Several values (Title, Img, DoctorName, IsCheck, IsOpen, VideoFee, VoiceFee,
 * QRCodeImgUrl and the IsOpen* flags) are spelled exactly like DoLoginList fields.
 */
package com.example.doctorappdemo.util;

/**
 * 登录成功后，使用ShaderdPreference 保存的数据Key值，用于SharderPreference
 */
@SuppressWarnings("javadoc")
public class ArgsKeyList {
	public static final String SHAREDPREFERENCE_ID = "sharedpreference_id";
	public static final String ID = "ID";
	public static final String HeadPortrait = "HeadPortrait";
	public static final String MOBILE = "mobile";
	public static final String PWD = "pwd";
	public static final String STATUS = "status";
	public static final String ISLOGIN = "islogin";
	public static final String POSITION = "position";
	public static final String HOSPITAL = "Hospital";
	/**
	 * Keys are case-sensitive, so IMG "img" and DOCTORIMG "Img" are distinct, as are HOSPITAL
	 * "Hospital" and HospitalInfo.
	 */
	public static final String IMG = "img";
	public static final String IDID = "idid";
	public static final String IDS = "ids";
	/**
	 * The value "Dandid" does not follow the constant's name, so code must use the constant rather
	 * than a spelling derived from it.
	 */
	public static final String DANGANID = "Dandid";
	public static final String TYPE = "type";
	public static final String IMAGEURL = "imageurl";
	public static final String DepartmentsInfo = "DepartmentsInfo"; //科室
	public static final String TitleInfo = "TitleInfo";	//级别
	public static final String HospitalInfo = "HospitalInfo";//医院
	public static final String AreaInfo = "AreaInfo";//地区
	public static final String BirthdayInfo = "BirthdayInfo";
	public static final String SelectSexInfo = "SelectSexInfo";//性别
	public static final String FeaturesInfo = "FeaturesInfo";//特长
	public static final String IntroduceInfo = "IntroduceInfo";//简介
	public static final String PhotographInfo = "PhotographInfo";//头像
	public static final String TeachingInfo = "TeachingInfo";//科研授课
	/**
	 * There are nine picture keys, suffixed 0 through 8; a key built from an index matches a
	 * constant only in that range.
	 */
	public static final String IllnessPic_0 = "IllnessPic_0";
	public static final String IllnessPic_1 = "IllnessPic_1";
	public static final String IllnessPic_2 = "IllnessPic_2";
	public static final String IllnessPic_3 = "IllnessPic_3";
	public static final String IllnessPic_4 = "IllnessPic_4";
	public static final String IllnessPic_5 = "IllnessPic_5";
	public static final String IllnessPic_6 = "IllnessPic_6";
	public static final String IllnessPic_7 = "IllnessPic_7";
	public static final String IllnessPic_8 = "IllnessPic_8";
	public static final String EaseVersions = "EaseVersions";//环信版本
	public static final String EasePatientName = "EasePatientName";//病人环信name
	public static final String EasePatientHeadImg = "EasePatientHeadImg";//病人环信头像
	/**
	 * The doctor-prefixed constants DOCTORNAME, DOCTORTITLE and DOCTORIMG map to the unprefixed
	 * values DoctorName, Title and Img.
	 */
	public static final String DOCTORNAME = "DoctorName";
	public static final String MSGID = "msgID";
	public static final String ORDERCODE = "OrderCode";
	public static final String ISCHECK = "IsCheck";	//是否专家
	public static final String DOCTORTITLE = "Title";
	public static final String ISOPEN = "IsOpen";	//是否在线
	public static final String EaseDoctorName = "EaseDoctorName";//医生环信name
	public static final String EaseDoctorUserPass = "EaseDoctorUserPass";//医生环信登录密码
	public static final String EaseShowUnreadNews = "EaseShowUnreadNews";//医生环信是否显示未读消息数量
	public static final String DOCTORIMG = "Img";
	public static final String Demo_Pic = "Demo_Pic";
	public static final String VideoFee = "VideoFee";					//视频咨询价格
	public static final String VoiceFee = "VoiceFee";					//语音咨询价格
	/**
	 * STATES "states" and STATUS "status" differ by one letter and name separate entries.
	 */
	public static final String STATES = "states";
	/**
	 * The CUSTOMERID and ZIXUNID values use mixed case ("CustomerID", "ZixunID"), so lookups must
	 * match that case exactly.
	 */
	public static final String CUSTOMERID						=			"CustomerID";			//用户ID
	public static final String ZIXUNID						=			"ZixunID";				//咨询ID
	/**
	 * The value "ZiXunFee" drops the trailing 1 of the constant name and matches the DoLoginList
	 * field.
	 */
	public static final String ZiXunFee1						=			"ZiXunFee";				//图文咨询费用
	public static final String ConsultPrice     			=		    "ConsultPrice";         //综合会诊费用
	/**
	 * The value "DiagnoseOpen" differs from the constant name ConsultDiagnose.
	 */
	public static final String ConsultDiagnose 				= 		"DiagnoseOpen";         //是否开启综合会诊
	public static final String IsOpenZiXun						=			"IsOpenZiXun";				//是否开启图文咨询
	public static final String IsOpenPhoneZiXun				=			"IsOpenPhoneZiXun";			//是否开启电话咨询
	public static final String IsOpenYuYue						=			"IsOpenYuYue";			//是否开启专家预约
	public static final String IsOpenVideo						=			"IsOpenVideo";			//是否开启视频
	public static final String IsOpenVoice						=			"IsOpenVoice";			//是否开启语音
	public static final String QRCODEIMGURL				=			"QRCodeImgUrl";				//二维码的固定的名片（即专家头像+签名）
}
