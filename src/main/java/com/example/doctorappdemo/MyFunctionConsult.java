/*
 * Shows the stored doctor name, title and avatar above five consultation-type rows. onCreate wires
 * the views, makes the activity the click listener for all five rows, and loads the avatar with
 * Universal Image Loader. onClick then dispatches on the clicked view's ID, and the image-text and
 * voice rows open ActivityConsult with the row's label passed as the title extra.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

public class MyFunctionConsult extends Activity implements OnClickListener {

	private TextView tvTitle;
	private TextView tvTop;
	private TextView tvName;
	ImageView ivBack;
	LinearLayout ll_TeletextConsult;
	LinearLayout ll_VoiceConsult;
	LinearLayout ll_PhoneConsult;
	LinearLayout ll_VideoConsult;
	LinearLayout ll_Orderserve;
	 RoundedImageView imgHead;
	/**
	 * Avatar display options, built in onCreate before displayImage uses them.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfunctionconsult);

		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("服务设置");
		imgHead = (RoundedImageView) findViewById(R.id.imgHead);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvName = (TextView) findViewById(R.id.tvName);
		// Name, title and avatar URL are read from shared preferences under DoctorName, Title and
		// Img once in onCreate, so a change stored elsewhere shows only when this activity is
		// created again.
		tvName.setText(SharedPreferenceUtil.getInfoString(this, "DoctorName"));
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(SharedPreferenceUtil.getInfoString(this, "Title"));
		ll_TeletextConsult = (LinearLayout) findViewById(R.id.ll_TeletextConsult);
		ll_TeletextConsult.setOnClickListener(this);
		ll_VoiceConsult = (LinearLayout) findViewById(R.id.ll_VoiceConsult);
		ll_VoiceConsult.setOnClickListener(this);
		ll_PhoneConsult = (LinearLayout) findViewById(R.id.ll_PhoneConsult);
		ll_PhoneConsult.setOnClickListener(this);
		ll_VideoConsult = (LinearLayout) findViewById(R.id.ll_VideoConsult);
		ll_VideoConsult.setOnClickListener(this);
		ll_Orderserve = (LinearLayout) findViewById(R.id.ll_Orderserve);
		ll_Orderserve.setOnClickListener(this);
		
		// The same default head drawable is shown while loading, for an empty URI and on failure;
		// downloaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_yixin)
		// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.head_default_yixin)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.head_default_yixin)
		// 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)
		// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)
		// 设置下载的图片是否缓存在SD卡中
		.build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is given a default configuration built from the application context before
		// displayImage, which Universal Image Loader refuses to run on an uninitialized loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplication()));
		imageLoader.displayImage(SharedPreferenceUtil.getInfoString(MyFunctionConsult.this, "Img"), imgHead, options);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click. In the image-text and voice cases, the row's label goes
		// into the title extra and ActivityConsult is started with it.
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.ll_TeletextConsult:
			System.out.println("===图文咨询==");
			it.putExtra("title", "图文咨询");
			it.setClass(MyFunctionConsult.this, ActivityConsult.class);
			startActivity(it);
			break;
		case R.id.ll_VoiceConsult:
			System.out.println("===语音咨询==");
			it.putExtra("title", "语音咨询");
			it.setClass(MyFunctionConsult.this, ActivityConsult.class);
			startActivity(it);
			break;
		case R.id.ll_PhoneConsult:
			System.out.println("===电话咨询==");
			it.putExtra("title", "电话咨询");
			break;
		case R.id.ll_VideoConsult:
			System.out.println("===视频咨询==");
			it.putExtra("title", "视频咨询");
			break;
		case R.id.ll_Orderserve:
			System.out.println("===预约咨询==");
			it.putExtra("title", "预约咨询");
			break;
		}
	}
}
