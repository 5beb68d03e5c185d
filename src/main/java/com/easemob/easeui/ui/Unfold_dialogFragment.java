/*
 * Shows a text summary from preference key Demo_Pic, or a built-in sample when that value is null
 * or empty, plus a back icon and a row that opens IllnessFragment. The fragment manager is
 * captured in onActivityCreated and shared by both click handlers.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.SharedPreferenceUtil;

public class Unfold_dialogFragment extends Fragment {


	FragmentManager manager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ease_unfold_dialog, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {  
		super.onActivityCreated(savedInstanceState);  
		// Kept in a field so both anonymous listeners below use this same manager.
		manager = getFragmentManager(); 
		
		ImageView ivBack=(ImageView) getView().findViewById( 
				R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manager.popBackStack();
				
				System.out.println("==打开返回==");
			}
		});
		
		
		
		TextView  title   =(TextView) getView().findViewById( 
				R.id.title);
		String  content   =SharedPreferenceUtil.getInfoString(getActivity(), "Demo_Pic");
		System.out.println("===显示内容content="+content);
		 
		// 没有保存的内容时显示示例文字
		if(content==null||"".equals(content)){
			
			content="我们的生活方式，我的话。你的时候你会发现自己已经拥有很多的不够";
			
			// The label prefix goes only onto the sample; a stored value is shown exactly as
			// saved.
			content ="性别：男 年龄：22 病种:头疼  地区：武汉  咨询内容："+content;
		}
		
		System.out.println("===显示全部内容content="+content);
		title.setText(content);
		
		RelativeLayout rlBingLi =(RelativeLayout) getView().findViewById(R.id.rlBingLi) ;   
		rlBingLi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				System.out.println("==打开病历==");
				
				FragmentTransaction   transaction  =manager.beginTransaction();
				// Using add rather than replace keeps this fragment in place under
				// IllnessFragment; addToBackStack lets IllnessFragment's back area or the system
				// back key undo the add.
				transaction.add(R.id.content2, new IllnessFragment());
				
				transaction.addToBackStack("add fragment2");  
				transaction.commit(); 
				
			}
		});


	}
}
