/*
 * Holds the constants for reaching a WSDL-described web service: a server root, endpoint URLs
 * built from it, a namespace string, and operation-name strings. The root comes from the JVM
 * system property doctorapp.server, with a built-in fallback. Every endpoint URL is concatenated
 * from that root when the class initializes, so changing the property after the class has loaded
 * does not change any URL. The operation names are plain literals that do not depend on the server
 * root.
 */
package com.example.doctorappdemo.util;

/**
 * The class has only static final fields and no methods or instance state, so callers read the
 * constants directly and never need an instance.
 */
public class DoctorApi {
	/**
	 * Server root, from the system property doctorapp.server (with its trailing slash).
	 */
	public final static String public_host = System.getProperty("doctorapp.server", "https://203.0.113.10/");
	public final static String public_near = public_host + "services/";
	/** 服务条款页 */
	public final static String public_clause = public_host + "Html/ServerClause.aspx?id=2";
    /**
     * Each endpoint is public_near plus an .asmx file name and a ?wsdl query, so all of them
     * follow whatever root the system property supplies.
     */
    public final static String public_doctor = public_near + "doctor.asmx?wsdl";  // 医生
    public final static String public_customer = public_near + "customer.asmx?wsdl"; //  用户
    /**
     * The namespace is a fixed literal and is not built from public_host, so it stays the same
     * when the server root changes.
     */
    public final static String public_url = "http://tempuri.org/";  // 命名空间
    public final static String public_dangan = public_near + "dangan.asmx?wsdl"; // 用户档案
    public final static String public_index = public_near + "index.asmx?wsdl/"; // 首页
    /**
     * This endpoint is built from public_near like the others above and moves with the configured
     * root.
     */
    public final static String public_ease_customer = public_near + "HuanXin.asmx?wsdl";
    
    
    /**
     * 获取手机验证码  
     */
    public final static String GETMOBILECHECKCODE = "GetMobileCheckCode";   

    /**
     * 用户注册  
     */
     public final static  String DOREGISTER  = "DoRegister";

     /**
      * 用户登录  
      */

     public final static  String DOLOGIN  = "DoLogin";
     
     /**
      * 重置密码  
      */
      public final static  String PASSWORDFORGET  = "PasswordForget";
      
      /** 修改密码*/
      public final static  String PASSWORDUPDATE  = "PasswordUpdate";
      /**删除一条消息*/
      public final static String MESSAGEMARKDEL = "MessageMarkDel";
      /**消息详情*/
      public final static String MESSAGEDETAIL = "MessageDetail";
      /** 删除多条消息*/
      public final static String MESSAGEMARKDELALL = "MessageMarkDelAll";
      /**我的消息列表*/
      public final static String MESSAGESERVER = "MessageServer";
      /**获取二维码*/
      public final static String GETQRCODE = "GetQRCode";
      /**
       * From here on, the values are operation names rather than URLs. The string value, not the
       * Java field name, is what identifies the operation, and several fields are named
       * differently from their values. These literals are compile-time constants that get inlined
       * into code that uses them, so changing one means recompiling its callers.
       */
      public final static String SUPPLEMENT = "Supplement";
      
      ///////////////////////////*****************        设置接听状态   ************************************    
      public final static String SetDortorOpen = "SetDortorOpen";
      /**编辑收费类型     */
      public final static String SetDortorCost = "SetDortorCost";
      /**设置电话时间     */
      public final static String SetDortorTime = "SetDortorTime";
      
      ///////////////////////////*****************        获取消息内容   ************************************    
      public final static String GetZiXunBody = "GetZiXunBody";
      public final static String GetDiseaseList = "GetDiseaseList";
      public final static String GetDoctorTitleList = "GetDoctorTitleList";
      public final static String GetHuanXiMassage = "GetHuanXiMassage";
      //////////////////////////*********************************检查医生是否在线******************************************************
      public final static String CHECKDOCTORSTATUS = "CheckDoctorStatus";    
      
      ////////////////////////***********************网络通话
      public final static String CALLASSISTANT = "CallAssistant";
      
      
      ////////////////////////***********************根据患者id获取档案
      public final static String GETDANGANBYID = "GetDangAnByID";
      
      
      /////////////////////////////*****************   获取订制详情
      public final static String MYDINGZHIDETAIL = "GetDingZhiDetail";
      
      
      ////////////////////////*********************获取指定医生订制列表 
      public final static String MYDINGZHIPAGED = "MyDingZhiPaged";

      /**
       * Unlike most of the names in this class, this value is spelled exactly like its field, so
       * renaming the field would not change the string that is sent.
       */
      public final static    String boolPaaSUser = "boolPaaSUser";
      
      /**********检测版本*****/
      public final static String VERSIONUPDATE = "VersionUpdate";
      
   public final static  String GETDANGANLIST = "GetDangAnList";
   
   /**发送消息****/
   public final static   String SUBMITMESSAGE = "SubmitMessage";
   
   
   public final static   String GETPHOTOSERVICE = "GetPhoneService";
   
   
   /**每日交流****/
   public final static   String MYDAILYMESSAGELIST = "MyDailyMessageList";
   
   /**每日交流详情****/
   public final static   String DAILYMESSAGEDETAIL = "DailyMessageDetail";
   
   
   /**图文会话列表****/
   public final static   String MYASKIMAGETEXTLIST = "MyAskImageTextList";

   

   /**网络电话列表*/
	public static final String MYASKPHONELIST = "MyAskPhoneList";

   /**预约列表****/
   public final static   String MYASKYUYUELIST = "MyAskYuYueList";
   
   
   /**图文咨询信息****/   
   public final static   String GETCUSTOMERASKIMAGETEXTLIST= "GetCustomerAskImageTextList";
   
   /**预约咨询信息****/   
   public final static   String GETCUSTOMERASKYUYUELIST= "GetCustomerAskYuYueList";
   
   /**发送消息****/   
   public final static   String SUBMITASKIMAGETEXTREPLY= "SubmitAskImageTextReply";
   
   
   /**广告轮播***/
   public final static String GETBANNERLIST = "GetBannerList";
   
   
   /**化验单任务**/
   public final static   String MYLABORATORYLIST= "MyLaboratoryList";
   
   /**化验单详情***/
   public final static   String LABORATORYDETAIL= "LaboratoryDetail";
   
   
   /**化验单解读回复***/
   public final static   String LABORATORYREPLY= "LaboratoryReply";
   
   /**添加化验单***/
   public final static   String LABORATORYADD= "LaboratoryAdd";
   
   /**根据ID获取医生***/
   public final static   String GETDOCTORBYID= "GetDoctorByID";
}
