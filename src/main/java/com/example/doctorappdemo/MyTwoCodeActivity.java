/*
 * Shows the signed-in doctor's name, hospital, head photo and QR code image. Each value is read by
 * key through SharedPreferenceUtil, and the images load through ImageLoader. The back arrow closes
 * the screen. The save row calls ScreenShot.shoot for this activity with a file in the DCIM folder
 * of external storage. onStart runs after onCreate, so doctorID is already read when it goes into
 * the parameter map.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.view.RoundedImageView;
import com.lany.screenshot.ScreenShot;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.io.File;
import java.util.LinkedHashMap;

public class MyTwoCodeActivity extends Activity {
	private ImageLoader imageLoader;
	ImageView ivPic;
	RoundedImageView ivDoctorHead;
	TextView ivDoctorName;
	TextView ivPoliclinic;
	TextView tvTop;
	String doctorID;
	String TAG="MyTwoCodeActivity";
	 LinearLayout llSaveTwoCode;
	 ImageView ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytwocode);
		// The loader is initialised with the default configuration before the displayImage calls
		// below.
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		ivPic=(ImageView)findViewById(R.id.ivPic);
		 tvTop=(TextView)findViewById(R.id.tvTop);
		 tvTop.setText("我的二维码");
		ivDoctorName=(TextView)findViewById(R.id.ivDoctorName);
		ivDoctorName.setText(SharedPreferenceUtil.getInfoString(this, "DoctorName")); 
		ivPoliclinic=(TextView)findViewById(R.id.ivHospital);
		ivPoliclinic.setText(SharedPreferenceUtil.getInfoString(this, "Hospital"));
		ivDoctorHead=(RoundedImageView)findViewById(R.id.ivDoctorHead);
		imageLoader.displayImage(SharedPreferenceUtil.getInfoString(this, "Img"),ivDoctorHead);
		imageLoader.displayImage(SharedPreferenceUtil.getInfoString(this, "QRCodeImgUrl"), ivPic);
		doctorID=SharedPreferenceUtil.getInfoString(this, "ID");
		Log.i(TAG,"====doctorID="+doctorID);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		// The shared top bar's back arrow is made visible, and tapping it finishes this activity.
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		llSaveTwoCode=(LinearLayout)findViewById(R.id.llSaveTwoCode);
		llSaveTwoCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "====保存二维码");
				// Every click uses the same fixed path, DCIM/code.png.
				File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/code.png");
				ScreenShot.shoot(MyTwoCodeActivity.this, file);
				Toast.makeText(MyTwoCodeActivity.this, "已经保存到手机内存 DCIM文件夹中", Toast.LENGTH_SHORT).show();
			}
		});
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		// The insertion order of a LinkedHashMap keeps appName, appKey and doctorID in that order.
		map.put("doctorID",doctorID);
	}
}
