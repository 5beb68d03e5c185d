/*
 * Keeps one process-wide helper that stores the application context from init and, once chat login
 * has succeeded, hooks the chat manager so that a change to the conversation list reloads all
 * conversations into memory.
 */
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;

/**
 * 环信的全局帮助类：应用启动时 init，聊天登录成功后注册会话（联系人）变化的监听
 */
public class DemoHelper {

	private static DemoHelper instance = null;

	private Context appContext;

	private boolean isGroupAndContactListenerRegisted;

	/**
	 * Creates the instance lazily; synchronized so two threads cannot each build one.
	 */
	public synchronized static DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context;
	}

	/**
	 * 只注册一次：新的患者发来第一条消息时会话列表变化，重新把会话载入内存
	 */
	public synchronized void registerGroupAndContactListener() {
		if (!isGroupAndContactListenerRegisted) {
			EMChatManager.getInstance().registerEventListener(new EMEventListener() {

				@Override
				public void onEvent(EMNotifierEvent event) {
					EMChatManager.getInstance().loadAllConversations();
				}
			}, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventConversationListChanged });
			// The flag is set only after registering, and the method is synchronized, so repeated
			// calls never add a second listener.
			isGroupAndContactListenerRegisted = true;
		}
	}
}
