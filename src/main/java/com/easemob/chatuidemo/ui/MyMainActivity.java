/*
 * Shows ConversationListFragment in fragment_container when the activity is created; the fragment
 * does its own loading and tap handling.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norroro.mm.R;

/**
 * 语音咨询：医生的会话列表；病情描述盖在列表上（content1），展开的病历图片在 content2
 */
public class MyMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_main);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, new ConversationListFragment()).commit();
	}
}
