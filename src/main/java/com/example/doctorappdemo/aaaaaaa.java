/*
 * Loads layout a, finds the MyLinearLayout and registers an InputWindowListener whose show and
 * hidden callbacks only print a marker to standard output.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.os.Bundle;

import com.norroro.mm.R;

public class aaaaaaa extends Activity {
	MyLinearLayout rl;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a);

		rl = (MyLinearLayout) findViewById(R.id.aaaaa);

		// 设置监听器
		rl.setListener(new MyLinearLayout.InputWindowListener() {

			@Override
			public void show() {
				System.out.println("===sssshow==");

			}

			@Override
			public void hidden() {
				System.out.println("===ssshidden==");

			}
		});
	}

}
