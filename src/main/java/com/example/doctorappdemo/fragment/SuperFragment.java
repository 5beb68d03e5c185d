/*
 * Base fragment that, once onCreate runs, holds the fragment manager and the host activity in
 * protected fields, storing the activity twice, as Context and as Activity. view starts null and
 * map starts empty, and nothing here fills them.
 */
package com.example.doctorappdemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.LinkedHashMap;

public class SuperFragment extends Fragment{
	protected FragmentManager frgm;
	protected Context context = null;
	protected Activity activity = null;
	/** fragment 的Layout */
	protected View view = null;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frgm = getFragmentManager();
		context = getActivity();
		activity = getActivity();
	}
	


}
