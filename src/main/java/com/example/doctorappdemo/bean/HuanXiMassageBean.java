/*
 * Holds the patient sender returned by GetHuanXiMassage; ConversationListFragment reads Name and
 * HeadImg for a row's title and avatar. UserId has a setter but no getter, so it is read as a
 * field.
 */
package com.example.doctorappdemo.bean;

/**
 * 环信消息的发送人（患者）：GetHuanXiMassage 的返回
 */
public class HuanXiMassageBean {

	public String UserId;

	public String Name;

	public String HeadImg;

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	@Override
	public String toString() {
		return "HuanXiMassageBean [UserId=" + UserId + ", Name=" + Name
				+ ", HeadImg=" + HeadImg + "]";
	}

}
