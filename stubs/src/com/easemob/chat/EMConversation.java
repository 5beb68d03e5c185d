// Stand-in for the Easemob chat SDK's EMConversation: the logged-in user's messages with one other
// chat user, in time order; the unread count is computed from the messages received.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String userName;
	private final EMConversationType type;
	private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

	EMConversation(String userName, EMConversationType type) {
		this.userName = userName;
		this.type = type;
	}

	synchronized void addMessage(EMMessage message) {
		int i = messages.size();
		while (i > 0 && messages.get(i - 1).msgTime > message.msgTime) {
			i--;
		}
		messages.add(i, message);
	}

	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return type;
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread && message.from.equals(userName)) {
				count++;
			}
		}
		return count;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
