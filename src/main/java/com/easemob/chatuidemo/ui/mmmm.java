/*
 * Shows a single screen: when created, the activity inflates layout aaaaaaa and adds no other
 * behavior.
 */
package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;

import com.norroro.mm.R;

public class mmmm  extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaaaaaa);
		
	}
}
