/*
 * Shows the doctor's saved profile: hospital, department, specialty and introduction text from
 * shared preferences, plus the decoded qualification photos. Tapping any of the five rows replaces
 * person_content with PersonageGoodFragment and passes a label naming which part to edit. The back
 * icon closes the whole activity.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctorappdemo.util.ArgsKeyList;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

/**
 * 个人信息: 显示PersonageGoodFragment保存的医院、科室、擅长、介绍和资历照片, 点击某一行进入编辑
 */
@SuppressLint("NewApi")
public class PersonalInfoFragment extends Fragment implements OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_info, container, false);
		((TextView) view.findViewById(R.id.tvTop)).setText("个人信息");
		view.findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		((TextView) view.findViewById(R.id.tvHospital)).setText(SharedPreferenceUtil.getInfoString(getActivity(), ArgsKeyList.HospitalInfo));
		((TextView) view.findViewById(R.id.tvDepartments)).setText(SharedPreferenceUtil.getInfoString(getActivity(), ArgsKeyList.DepartmentsInfo));
		((TextView) view.findViewById(R.id.tvGood)).setText(SharedPreferenceUtil.getInfoString(getActivity(), ArgsKeyList.FeaturesInfo));
		((TextView) view.findViewById(R.id.tvIntroduce)).setText(SharedPreferenceUtil.getInfoString(getActivity(), ArgsKeyList.IntroduceInfo));
		showPhotos((LinearLayout) view.findViewById(R.id.llDoctorPic));
		view.findViewById(R.id.rlHospital).setOnClickListener(this);
		view.findViewById(R.id.rlDivision).setOnClickListener(this);
		view.findViewById(R.id.rlGood).setOnClickListener(this);
		view.findViewById(R.id.rlIntroduce).setOnClickListener(this);
		view.findViewById(R.id.rl_doc_pic).setOnClickListener(this);
		return view;
	}

	/** 资历照片以逗号分隔的Base64字符串保存, 逐张解码成缩略图; 没有照片时为空串 */
	private void showPhotos(LinearLayout llDoctorPic) {
		// Thumbnails are 60dp square converted to pixels: at density 2.0 that is 120px, with a
		// 12px right gap.
		int size = (int) (60 * getResources().getDisplayMetrics().density);
		// Splitting an empty string yields one empty piece, which the blank check skips, so having
		// no photos adds no views.
		for (String base64 : SharedPreferenceUtil.getInfoString(getActivity(), ArgsKeyList.PhotographInfo).split(",")) {
			if (base64.trim().length() == 0) {
				continue;
			}
			// Malformed Base64 input makes decode throw IllegalArgumentException.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			// Bytes that do not decode as an image give null and add no view.
			if (bitmap != null) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = size / 10;
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
				llDoctorPic.addView(imageView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String param;
		// The label decides what PersonageGoodFragment edits; rl_doc_pic, and any other id, falls
		// to the default upload-qualifications label.
		switch (v.getId()) {
		case R.id.rlHospital:
			param = "医院";
			break;
		case R.id.rlDivision:
			param = "科室";
			break;
		case R.id.rlGood:
			param = "擅长";
			break;
		case R.id.rlIntroduce:
			param = "介绍";
			break;
		default:
			param = "上传资历";
			break;
		}
		// Not added to the back stack, so this fragment is dropped rather than kept to return to.
		getFragmentManager().beginTransaction()
				.replace(R.id.person_content, PersonageGoodFragment.newInstance(param)).commit();
	}
}
