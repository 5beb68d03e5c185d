/*
 * Loads the current chat conversations into conversationList, newest last message first, once the
 * fragment's view exists. onActivityCreated finds the list view before it calls setUpView, so a
 * subclass that overrides setUpView can use conversationListView, and it calls super first to fill
 * the list.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表：setUpView 取出当前登录用户在内存中的环信会话，最近有消息的在前
 */
public class EaseConversationListFragment extends Fragment {

	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
	protected ListView conversationListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_ease_fragment_conversation_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		conversationListView = (ListView) getView().findViewById(R.id.list);
		setUpView();
	}

	protected void setUpView() {
		// Cleared first so a repeated call rebuilds the list instead of appending to it.
		conversationList.clear();
		conversationList.addAll(EMChatManager.getInstance().getAllConversations().values());
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				// The arguments are reversed to sort in descending order: times 200 and 100 put
				// the conversation at 200 first.
				return Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
			}
		});
	}
}
