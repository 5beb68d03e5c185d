package com.easemob.easeui.dao;

public class MyAndroidHttpTransport {
}
