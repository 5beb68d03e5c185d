/*
 * Holds nothing but string constants: five addresses of web services published as WSDL documents,
 * the base path they all share, one namespace string, and a long run of operation names such as
 * DoLogin and GetDoctorPaged. No method here reads or combines them. Every field is a static final
 * String set from a literal, so its value is compiled into each class that uses it, and editing a
 * value means rebuilding those classes too.
 */
package com.easemob.easeui.dao;

/**
 * Never needs an instance, because every member is a static constant reached as DoctorApi.NAME.
 */
public class DoctorApi {

	/**
	 * Each of the five addresses below spells this prefix out in full rather than building on this
	 * field, so moving the services means editing all six strings.
	 */
	public final static String public_near = "https://203.0.113.10/services/";   
	
     public final static String public_urls = "https://203.0.113.10/services/index.asmx?wsdl/";   //索引，

     public final static String public_doctor = "https://203.0.113.10/services/doctor.asmx?wsdl";	 //医生

     public final static String public_dangan = "https://203.0.113.10/services/dangan.asmx?wsdl";	 //档案

     public final static String public_customer = "https://203.0.113.10/services/customer.asmx?wsdl"; //客户信息类

     /**
      * Fifth service address, built like the others from the shared prefix plus a service file
      * name and a WSDL query.
      */
     public final static String public_ease_customer = "https://203.0.113.10/services/HuanXin.asmx?wsdl";
     
     /**
      * Not a service address: it is the default XML namespace an ASMX service uses unless another
      * is configured, which a ksoap2 request to the endpoints above would take together with one
      * of the operation names below.
      */
     public final static String public_url = "http://tempuri.org/";
     
	/**
	 * Named exactly like its value rather than in capitals like most fields here;
	 * EaseJsonParser.onUsServiceIsBool takes its name from the same string.
	 */
	public final static String UsServiceIsBool                   ="UsServiceIsBool";
	
	/**
	 * Also named like its value, as with UsServiceIsBool above.
	 */
	public final static String  GetZiXunBody                    ="GetZiXunBody";

	/**
	 * The value starts with a lower-case letter while the field name is all capitals, so neither
	 * can be derived from the other by changing case.
	 */
	public final static String  BOOLPAASUSER                    ="boolPaaSUser";
	
	public final static String  ACCOUNTRECHARGE                 ="AccountRecharge";
	
	/**
     * 得到客服电话
     */
	public final static String  GETPHOTOSERVICE                 ="GetPhoneService";
	
	
	/*
	 * 我的关注列表
	 */
	public static final String  GETATTENTIONLIST="GetAttentionList";

	/*
	 * 我的关注加关注
	 */
	public static final String  ATTENTIONADD="AttentionAdd";

	/*
	 * 我的关注取消关注
	 */
	public static final String  ATTENTIONCANCEL="AttentionCancel";

	/*
	 * 判断是否已经关注
	 */
	public static final String  ISATTENTIONED="IsAttentioned";
	/*
	 * 删除留言
	 */
	public static final String  MESSAGEDEL="MessageDel";
	/*
	 * 删除标记留言
	 */
	public static final String  MESSAGEMARKDEL="MessageMarkDel";
	
	/*
	 * 删除全部标记留言
	 */
	public static final String  MESSAGEMARKDELALL="MessageMarkDelAll";
	
	
	/*
	 * 每日留言添加
	 */
	public static final String  DAILYMESSAGEADD="DailyMessageAdd";
	/*
	 * 每日留言删除
	 */
	public static final String  DAILYMESSAGEDEL="DailyMessageDel";
	/*
	 * 每日留言明细
	 */
	public static final String  DAILYMESSAGEDETAIL="DailyMessageDetail";
	/*
	 * 我的每日留言列表
	 */
	public static final String  MYDAILYMESSAGELIST="MyDailyMessageList";
	
	/*
	 * 得到验证码
	 */
	public static final String  GETMOBILECHECKCODE="GetMobileCheckCode";

	
	public static final String  DOREGISTER="DoRegister";

	/*
	 * 登录
	 */
	public static final String  DOLOGIN="DoLogin";
	
	
	/*
	 * 客服
	 */
	public static final String  CUSTOMERSERVICE="CustomerService";

	//我的留言列表
	public static final String  MYMESSAGEPAGED="MyMessagePaged";



	
	public static final String  CHECKALIPAYISPAYSTATUS="CheckAlipayIsPayStatus";

	/*
	 *得到banner 
	 */
	public static final String  GETBANNERLIST="GetBannerList";

	/*
	 * 管理个人档案
	 */
	public static final String  GETDANGANLIST="GetDangAnList";

	/*
	 * 管理个人档案
	 */
	public static final String  DANGANUPDATE="DangAnUpdate";

	/*
	 * 管理个人档案
	 */
	public static final String  DANGANADD="DangAnAdd";

	/*
	 * 更新头像
	 */
	public static final String  HEADUPDATE="HeadUpdate";

	/*
	 * 增加化验
	 */
	public static final String  LABORATORYADD="LaboratoryAdd";

	/*
	 * 我的化验列表
	 */
	public static final String  MYLABORATORYLIST="MyLaboratoryList";

	//我的电话预约列表
	public static final String  MYASKPHONELIST="MyAskPhoneList";
	public static final String  MYASKYUYUELIST="MyAskYuYueList";
	public static final String  LABORATORYDEL="LaboratoryDel";



	/*
	 * 我的化验明细
	 */
	public static final String  LABORATORYDETAIL="LaboratoryDetail";

	public static final String  PASSWORDUPDATE="PasswordUpdate";



	/*
	 * 根据ID查看个人档案
	 */
	public static final String  GETDANGANBYID="GetDangAnByID";

	/*
	 * 根据ID查看个人档案
	 */
	public static final String  GETDANGANSELFBYID="GetDangAnSelfByID";



	/*
	 * 新版本
	 */
	public static final String  VERSIONUPDATE="VersionUpdate";



	/*
	 * 电话端
	 */
	public static final String  GETASKPHONE="GetAskPhone";


	/*
	 * 预约端
	 */
	public static final String  GETASKYUYUE="GetAskYuYue";


	/*
	 * 获得图文
	 */
	public static final String  GETASKIMAGETEXT="GetAskImageText";

	//提交电话预约
	public static final String  SUBMITASKPHONE="SubmitAskPhone";

	/**
	 * Together with SUBMITASKPHONE above and SUBMITASKIMAGETEXT below, this matches the three
	 * names GETASKPHONE, GETASKYUYUE and GETASKIMAGETEXT one to one by suffix.
	 */
	public static final String  SUBMITASKYUYUE="SubmitAskYuYue";

	public static final String  SUBMITASKIMAGETEXT="SubmitAskImageText";

	public static final String  DOASK="DoAsk";


	//留言详情
	public static final String  MESSAGEDETAIL = "MessageDetail";



	public static final String GETDOCTORBYID="GetDoctorByID";


	public static final String  MESSAGESERVER="MessageServer";



	public static final String  MYDINGZHIPAGED="MyDingZhiPaged";

	/**
	 * One of five values ending in Paged: MyMessagePaged, MyDingZhiPaged, this one, GetDoctorPaged
	 * and GetDingZhiDoctorPaged.
	 */
	public static final String  MYDOCTORPAGED="MyDoctorPaged";

	/*
	 * 获得职称列表
	 */
	public static final String  GETDOCTORTITLELIST="GetDoctorTitleList";


	public static final String  GETDISEASELIST="GetDiseaseList";


	/*
	 * 获得医生列表
	 */
	public static final String  GETDOCTORPAGED="GetDoctorPaged";





	public static final String  GETDINGZHIPACKAGE="GetDingZhiPackage";


	public static final String  GETDINGZHIDETAIL="GetDingZhiDetail";

	public static final String  GETDINGZHIDOCTORPAGED="GetDingZhiDoctorPaged";
	public static final String  SUBMITDINGZHI="SubmitDingzhi";

	public static final String  SUBMITDINGZHIESCORT="SubmitDingZhiEscort";


	/*
	 *获得一个时间段 
	 */
	public static final String  GetDortorTime="GetDortorTime";



	/**
	 * 
	 * 根据药览宝id得到单个处方信息
	 */
	public final static String  GetX_BLLYuKang_ChuFang="GetX_BLLYuKang_ChuFang";
	
}
