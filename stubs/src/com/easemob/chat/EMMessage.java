// Stand-in for the Easemob chat SDK's EMMessage: one text message between two chat users, with
// the time it was sent and whether its receiver has read it.
package com.easemob.chat;

public class EMMessage {

	final String from;
	final String to;
	final String text;
	final long msgTime;
	boolean unread;

	EMMessage(String from, String to, String text, long msgTime, boolean unread) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.msgTime = msgTime;
		this.unread = unread;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
