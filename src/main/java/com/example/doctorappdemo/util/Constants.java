/*
 * Groups app-wide codes into nested holder classes of int or String constants. It also provides
 * md5, which digests a string and returns it as 32 lowercase hex characters, or null if digesting
 * fails. The private constructor blocks instantiation, and nothing here holds mutable state.
 */
package com.example.doctorappdemo.util;

import java.security.MessageDigest;

/**
 * constants
 */
public final class Constants
{
    /** 屏蔽默认构造器 */
    private Constants()
    {
        // Do nothing
    }
    
    /** 该项目所有的请求code */
    public static class RequestCode
    {
        /** 软件更新 */
        public static final int CONFIRM_UPDATE = 1;
        /**
         * Request codes 1 to 3 carry the same numbers as Update's CONFIRM, CANCEL and HAVETO
         * values, so the two groups compare equal for those states.
         */
        public static final int CANCEL_UPDATE = 2;
        public static final int HAVETO_UPDATE = 3;

        /** 角色Activity--刷新界面 */
        public static final int HOMECOMMISSIONVIEW = 22;
    }
    
    /** 软件更新状态 */
    public static class Update
    {
        /**
         * NO_UPDATE (0) is the only update state with no matching request code.
         */
        public static final int NO_UPDATE = 0;
        public static final int CONFIRM_UPDATE = 1;
        public static final int CANCEL_UPDATE = 2;
        public static final int HAVETO_UPDATE = 3;
    }
    
    /** 职位流转状态 */
    public static class Status
    {
        /** 已读 */
        public static final String READ = "1";
        
        /** 待定 */
        public static final String FUTURE = "3";
        
        /** 不喜欢 */
        public static final String NO = "4";
    }
    
    /** 面试状态 */
    public static class Interview
    {
        /** 已取消 */
        public static final String CANCLE_INTERVIEW = "3";
        
        /** 不喜欢 */
        public static final String NO = "4";
    }
    
    /** 任务状态==1表示已接受，2为已拒绝，3进行中，4已完成 */
    public static class TaskStatus
    {
        /** 已接受 */
        public static final String ACCEPT = "1";
        
        /** 已拒绝 */
        public static final String KILL = "2";
        
        /** 已完成 */
        public static final String FINISH = "4";
    }
    
    /** 
     * 说明 此处项目名为体验，体验为一个下拉菜单列表(组)：例如城市，
     *     城市菜单下 会有一个子菜单列表(组)：例如城市中苏州，
     *     苏州下 会有一个子菜单列表(组)：例如苏州中吴中区...
     * 层级： 体验为一级层级，城市为二级层级，苏州为三级层级。
     * 命名规则： 头部为属性，中部为层级，尾部为序号
     */
    public static class Categrory
    {
        /** 初值 */
        public static final int CustomStatus = 0;
        
        /** 行业(二级) */
        public static final int Industry = 1;
        
        /** 下次金额(要求) */
        public static final int NextSales = 2;
        
        /** 现状(要求) */
        public static final int SalesStatus = 3;
        
        /** 体验(一级) */
        public static final int ExplorerStyle = 4;
        
        /** 体重(二级) */
        public static final int BODYWEIGHT = 5;
        
        /** 户籍地(二级) */
        public static final int HOMEPLACE = 6;
        
        /** 面部(二级) */
        public static final int FACE = 7;
        
        /** 学历(二级) */
        public static final int EDUCATION = 8;
        
        /** 证书(二级) */
        public static final int CERTIFICATE = 9;
        
        /** 外语能力(二级) */
        public static final int LANGUAGE = 10;
        
        /** 工作时间 (二级)*/
        public static final int WORKTIME = 11;
        
        /** 休假时间(二级) */
        public static final int RESTTIME = 12;
        
        /** 基章工资福利(—级) */
        public static final int BASETREATMENT = 13;
        
        /** 年终奖金(二级) */
        public static final int YEARENDBONUS = 14;
        
        /** 年休假(二级) */
        public static final int FULLATTENDENCE = 15;
        
        /** 带薪假(二级) */
        public static final int INSURANCE = 16;
        
        /** 补贴(二级) */
        public static final int ALLOWANCE = 17;
        
        /** 餐补(二级) */
        public static final int MEALS = 18;
        
        /** 其他费用(二级) */
        public static final int OTHERFEE = 19;
        
        /** 性格(二级) */
        public static final int CHARACTER = 20;
        
        /** 有效时间(二级) */
        public static final int VALIDITYTIME = 21;
        
        /** 名额(二级) */
        public static final int HEADCOUNT = 22;
        
        /** 行业(一级) */
        public static final int INDUSTRY = 23;
        
        /** 规模(二级) */
        public static final int SCALE = 24;
        
        /** 发型(二级) */
        public static final int HAIR = 25;
        
        /** 身材(二级) */
        public static final int BODY = 26;
        
        /** 商业类型(二级) */
        public static final int MERCHANT = 27;
        
        /** 流转到简历库(二级) */
        public static final int ToEmployId = 28;
        
        /** 通知到校园雇员(二级) */
        public static final int NotifyIndex = 29;
    }
    
    /** appconfig */
    public static class Config
    {
        /** true打开严格模式 */
        public static final boolean DEVELOPER_MODE = false;
    }
    
    /** YES */
    public static final String YES = "1";
    
    /** NO */
    public static final String NO = "2";
    
    /**
     * MD5摘要，返回32位小写十六进制字符串
     * 
     * @param strObj strObj
     * @return String
     */
    public static String md5(String strObj)
    {
        // Stays null when any step below throws.
        String resultString = null;
        // An index of 0 to 15 maps a four-bit value to its lowercase hex digit.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try
        {
            // getInstance throws NoSuchAlgorithmException if MD5 is unavailable; the catch below
            // turns that into a null result.
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across charsets. A null strObj throws NullPointerException here, which
            // the catch also turns into null.
            md.update(strObj.getBytes());
            // An MD5 digest is always 16 bytes, which fixes the loop bound and the 32-char buffer.
            byte[] mds = md.digest();
            char str[] = new char[32];
            // k is the write position and advances two characters per byte.
            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                byte byte0 = mds[i];
                // byte0 is sign-extended to int before the shift, so the & 0xf is needed: byte
                // 0xA7 becomes 0xFFFFFFA7, >>> 4 gives 0x0FFFFFFA, and & 0xf gives 10, which is
                // 'a'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // Low four bits: 0xA7 & 0xf is 7, so that byte becomes "a7". Leading zeros are
                // kept, so 0x05 gives "05".
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // Built from the full char array, so the result is always 32 characters when it is not
            // null.
            resultString = new String(str);
        }
        catch (Exception ex)
        {
        }
        // Callers must handle a null return on failure.
        return resultString;
    }
    
    /** 自定义圆角图片的半径 */
    public static final int ROUNDCORNERSIZE = 14;
    
    /** 接收消息的提示 */
    public static final String PUSHMESSAGE = "pushMessage";
    
    /** 首页刷新消息列表 */
    public static final String HOMECOMMISSIONVIEW = "homeCommissionView";
    
    /** 首页 */
    public static final String HOMEFRAGMENT = "homeFragment";
}
