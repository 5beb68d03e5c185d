package com.easemob.easeui.ui;

public class MyEaseConversationListFragment {
}
