/*
 * Builds a side-menu panel whose rows each open a screen, plus a logout row that asks for
 * confirmation first. onCreateView inflates the layout into the inherited view field and then has
 * initView attach one click listener per row, using the inherited context. Confirming logout
 * stores "1" under the "islogin" preference key and opens RegisterActivity. A separate static
 * helper deletes the files in the app's shared_prefs directory.
 */
package com.example.doctorappdemo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.doctorappdemo.DoctorForumActivity;
import com.example.doctorappdemo.MyMessageActivity;
import com.example.doctorappdemo.MyTwoCodeActivity;
import com.example.doctorappdemo.PersonalInfoActivity;
import com.example.doctorappdemo.RegisterActivity;
import com.example.doctorappdemo.RevampPasswordActivity;
import com.example.doctorappdemo.ServeItemActivity;
import com.example.doctorappdemo.util.MyDialog;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

import java.io.File;

public class SlidingmenuLeftFragment extends SuperFragment {
	/**
	 * Holds the flag value written at logout and is assigned only in the confirm handler.
	 */
	private String islogin;
	/**
	 * Kept as a field so the confirm listener can dismiss the dialog it belongs to, and each
	 * logout click replaces it with a new dialog.
	 */
	private MyDialog myDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be assigned before initView runs, because every row lookup there goes through
		// it.
		view = inflater.inflate(R.layout.fragment_doctor_left, container, false);
		initView();
		return view;
	}

	private void initView() {
		//个人资料
		view.findViewById(R.id.llAdddata).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,PersonalInfoActivity.class);
				startActivity(intent);
			}
		});
		//服务项目
		view.findViewById(R.id.llServe).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,ServeItemActivity.class);
				startActivity(intent);
			}
		});
		/**
		 * 修改密码
		 */
		view.findViewById(R.id.llRevampPassword).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intents = new Intent(context,RevampPasswordActivity.class);
				startActivity(intents);
			}
		});
		/**
		 * 医护论坛
		 */
		view.findViewById(R.id.llDoctorForum).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intents = new Intent(context,DoctorForumActivity.class);
				startActivity(intents);
			}
		});
		/**
		 * 助手消息
		 */
		view.findViewById(R.id.llAssistantNews).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intents = new Intent(context,MyMessageActivity.class);
				startActivity(intents);
			}
		});
		/**
		 * 我的二维码
		 */
		view.findViewById(R.id.llMyDimensionCode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intents = new Intent(context,MyTwoCodeActivity.class);
				startActivity(intents);
			}
		});
		/**
		 * 退出登陆
		 */
		view.findViewById(R.id.llExitLogin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Logout does not act at once; it only opens the confirmation dialog.
				ExitLoginDialog();
			}
		});
	}

	/**
	 * 退出登陆
	 */
	private void ExitLoginDialog() {
		String message = "您确定要退出登陆吗？";
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(context, "提示", message,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The preference is saved before RegisterActivity starts, and the dialog
						// is dismissed only after the new screen is launched.
						islogin = "1";
						SharedPreferenceUtil.putInfoString(context, "islogin", islogin);
						Intent intent = new Intent(context,
								RegisterActivity.class);
						startActivity(intent);
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

	public static void cleanSharedPreference(Context context) {
		// Builds the preference directory path from the package name and removes the files stored
		// there.
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/shared_prefs"));
	}

	private static void deleteFilesByDirectory(File directory) {
		// A missing path or a plain file is ignored, and only direct children of the directory are
		// deleted, without descending into subdirectories.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
}
