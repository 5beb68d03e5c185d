package com.example.doctorappdemo.bean;

/**
 *  获取手机验证码 返回属性：状态 0:已发送 1:失败，及信息
 */
public class MobileCheckCodeList extends DoRegisterList {
}
