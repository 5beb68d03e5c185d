/*
 * Shows the personal-info screen by setting the personinfo layout and placing a new
 * PersonalInfoFragment in person_content, the same container PersonageGoodFragment.onGotoView
 * replaces when an edit screen closes.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.norroro.mm.R;

/***
 * 个人信息界面
 */
@SuppressLint({ "NewApi", "CommitTransaction" })
public class PersonalInfoActivity extends Activity {
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo);
		
		FragmentManager fm=getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		PersonalInfoFragment pf=new PersonalInfoFragment();
		transaction.replace(R.id.person_content, pf);
		transaction.commit();
	};
	
}
