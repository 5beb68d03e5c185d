/*
 * Holds one customer-service phone number, with a getter and a setter.
 */
package com.example.doctorappdemo.bean;

/**
 *  客服电话
 */
public class PhoneServiceList {
	public String phone;	//电话号码
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
