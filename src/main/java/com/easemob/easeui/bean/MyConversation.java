/*
 * Holds one row of the doctor's conversation list: the chat conversation plus the consult and
 * patient replies, which stay null until ConversationListFragment's callbacks set them. The fields
 * are public, and the accessors only read and write them.
 */
package com.easemob.easeui.bean;

import com.easemob.chat.EMConversation;
import com.example.doctorappdemo.bean.ConsultContent;
import com.example.doctorappdemo.bean.HuanXiMassageBean;

/**
 * 医生会话列表的一行：环信会话，和服务器返回的患者及其咨询内容（未返回时为null）
 */
public class MyConversation {

	public EMConversation conversation;

	public ConsultContent consult;

	public HuanXiMassageBean patient;

	public EMConversation getConversation() {
		return conversation;
	}

	public void setConversation(EMConversation conversation) {
		this.conversation = conversation;
	}

	public ConsultContent getConsult() {
		return consult;
	}

	public void setConsult(ConsultContent consult) {
		this.consult = consult;
	}

	public HuanXiMassageBean getPatient() {
		return patient;
	}

	public void setPatient(HuanXiMassageBean patient) {
		this.patient = patient;
	}

}
