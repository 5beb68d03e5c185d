/*
 * Shows the signed-in doctor's QR code image. onCreate starts a background thread that sends a
 * "GetQRCode" SOAP request carrying the doctor ID. It then switches to the UI thread to load the
 * returned string as an image URL into ivPic and hide the loading bar. The thread reads doctorID,
 * context, ivPic and ll_loading, which are only assigned in loadViewLayout and initView.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.util.LinkedHashMap;

public class DoctorPicActivity extends BaseActivity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds the request parameters; a LinkedHashMap keeps the order they were put in.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String doctorID, jsondetail;
	private TextView tvTop;
	private ImageView ivPic;
	private Context context;
	private LinearLayout ll_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The SOAP call blocks on the network, so it runs off the main thread; the image work is
		// handed back through runOnUiThread.
		new Thread() {
			public void run() {

				map.put("appName", "SampleApp");
				map.put("appKey", "YOUR_APP_KEY");
				map.put("doctorID", doctorID);

				System.out.println(doctorID + "doctorIDdoctorIDdoctorID");
				jsondetail = CommonDao.soapRequest("GetQRCode", map, DoctorPicActivity.this, "");

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A null or empty reply leaves the loading layout visible and the image
						// empty.
						if (!TextUtils.isEmpty(jsondetail)) {
							imageLoader.init(ImageLoaderConfiguration.createDefault(context));
							imageLoader.displayImage(jsondetail, ivPic);
							ll_loading.setVisibility(View.INVISIBLE);
						}
					}
				});
			};
		}.start();

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_doctor_pic);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Reads the ID that ForgetPasswordActivity stores under "ID" after a successful password
		// reset.
		doctorID = SharedPreferenceUtil.getInfoString(context, "ID");

		tvTop = (TextView) findViewById(R.id.tvTop);
		ivPic = (ImageView) findViewById(R.id.ivPic);
		ll_loading = (LinearLayout) findViewById(com.easemob.easeui.R.id.ll_loading);
		tvTop.setText("医生二维码");
		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void dealLogicAfterInitView() {

	}

}
