/*
 * Shows the medication entries for the patient record whose ID is stored in shared preferences as
 * "Dandid", filtered by one of three tabs. onStart and each tab click show the progress dialog and
 * start a thread that calls getData with the chosen status. getData sends that status and the
 * record ID with the MyLaboratoryList request, parses the reply into MyLaboratoryList beans and
 * posts them to handler, which binds them and warns when none came back. The status field keeps
 * the last tab picked, so each onStart reloads that tab; initView must run before onStart, since
 * it creates pd. Rows open MedicationsDetailActivity, and the submit button opens
 * SubmitMedicationActivity.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MyLaboratoryList;
import com.example.doctorappdemo.util.MentionUtil;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用药记录
 * 
 */
public class MedicationsActivity extends BaseActivity {
	private TextView tvTop;
	private ImageView ivBack;
	private TextView tvNearby;
	private TextView tvSort;
	private TextView tvFinish;
	private Button butSubmit;
	ProgressDialog pd;
	private ListView lvMyMedications;
	private List<MyLaboratoryList> myLaboratoryLists;
	private DoctorAdapter adapter;
	private Context context;
	/**
	 * dangAnID is read once in initView and sent with every load; imgurl is scratch space that
	 * getView refills for each row.
	 */
	private String dangAnID, imgurl;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Starts as "2", the value for rlAllReport, which initView draws as selected; each tab's
	 * thread overwrites it (rlAllReport "2", rlSortOrder "0", rlFinish "1").
	 */
	private String status = "2";
	/**
	 * Request parameters, written only inside the synchronized getData.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * Runs on the main thread after getData. Every load builds a new adapter over the list that
	 * load filled, which the message carries. After the dialog closes, an empty result also shows
	 * a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				System.out.println(msg.obj + "nonononono");
				// Binds the list carried by the message rather than the field, which a later load
				// may already have replaced.
				adapter = new DoctorAdapter(context, R.layout.laboratory_report_item, (List<MyLaboratoryList>) msg.obj);
				// The new adapter replaces the old one, so the previous tab's rows vanish even
				// when the new list is empty.
				lvMyMedications.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// isEmpty is true when the reply was an empty array, so the toast tells an empty
				// tab apart from a failed load, which posts nothing.
				if (adapter.isEmpty()) {
					MentionUtil.showToast(MedicationsActivity.this, "目前没有相应的用药！！");
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		pd.setMessage("正在加载...");
		pd.show();
		new Thread() {
			public void run() {
				getData(status);
			}
		}.start();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_medications);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Marks the first tab selected at start, matching status's initial "2".
		findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
		myLaboratoryLists = new ArrayList<MyLaboratoryList>();
		dangAnID = SharedPreferenceUtil.getInfoString(context, "Dandid");
		tvTop = (TextView) findViewById(R.id.tvTop);

		// All three fallbacks use the same head drawable that getView sets for rows with no image,
		// so missing, loading and failed images look alike.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default_yixin) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.head_default_yixin)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.head_default_yixin) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();

		tvTop.setText("用药");

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		butSubmit = (Button) findViewById(R.id.butSubmit);
		lvMyMedications = (ListView) findViewById(R.id.lvMyMedications);
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Each tab handler restyles all three tabs so that only the tapped one is highlighted with
		// white text, then reloads in a thread; status is set inside that thread, just before
		// getData.
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources()
						.getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));

				pd.setMessage("正在加载...");
				pd.show();
				new Thread() {
					public void run() {
						// The field keeps this choice, so an onStart after returning from another
						// screen loads the same tab again.
						status = "2";
						getData(status);
					}
				}.start();
			}
		});
		findViewById(R.id.rlSortOrder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources()
						.getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));

				pd.setMessage("正在加载...");
				pd.show();
				new Thread() {
					public void run() {
						status = "0";
						getData(status);
					}
				}.start();
			}
		});
		findViewById(R.id.rlFinish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_right_check_zhong));
				tvNearby.setTextColor(getResources()
						.getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));
				pd.setMessage("正在加载...");
				pd.show();
				new Thread() {
					public void run() {
						status = "1";
						getData(status);
					}
				}.start();
			}
		});
		butSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the submit screen for a result with request code 40; when this screen
				// comes back, onStart reloads the current tab.
				Intent intent = new Intent(MedicationsActivity.this, SubmitMedicationActivity.class);
				startActivityForResult(intent, 40);
			}
		});
	}

	/**
	 * Binds one MyLaboratoryList to each row of the layout it is given, using the activity's
	 * imageLoader, options and imgurl.
	 */
	class DoctorAdapter extends ArrayAdapter<MyLaboratoryList> {
		int resourceId;

		LayoutInflater inflater;

		public DoctorAdapter(Context context, int textViewResourceId, List<MyLaboratoryList> objects) {
			super(context, textViewResourceId, objects);
			this.resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyLaboratoryList bean = getItem(position);
			// A recycled row passed in by the list view is reused, so its text, image and
			// listeners must all be set again below.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
			TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);
			ImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);
			// the url is per row; don't carry over the previous row's image
			imgurl = null;
			try {
				// Imgs must hold a JSON array of strings, and the loop keeps only the last entry,
				// so ["a.jpg","b.jpg"] shows "b.jpg". An empty array leaves imgurl null, and an
				// Imgs of "" from a missing key makes this constructor throw, which also leaves
				// imgurl null.
				JSONArray imgArray = new JSONArray(bean.Imgs);
				for (int i = 0; i < imgArray.length(); i++) {
					imgurl = (String) imgArray.get(i);
					System.out.println(imgurl + "imgurlimgurlimgurl========");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A missing Demo comes back from optString as "", so the row shows just the label.
			tvMessage.setText("留言：" + bean.Demo);
			tvTime.setText(bean.Addtime);
			if (!TextUtils.isEmpty(imgurl)) {
				// The loader gets a default configuration before displayImage, which needs one.
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(imgurl, ivPhoto, options);
			} else {
				// a reused view: no load still running for an earlier row may land in it
				imageLoader.cancelDisplayTask(ivPhoto);
				ivPhoto.setImageResource(R.drawable.head_default_yixin);
			}

			// Listeners are set on every bind, so a recycled row opens the entry it now shows; ID
			// 7 is sent as the string "7".
			ViewHolder.get(convertView, R.id.butcheck).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MedicationsDetailActivity.class);
					intent.putExtra("ID", "" + bean.ID);
					startActivity(intent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the row opens the detail for a result with request code 22; the
					// check button above uses a plain startActivity.
					Intent intent = new Intent(context, MedicationsDetailActivity.class);
					intent.putExtra("ID", "" + bean.ID);
					((Activity) context).startActivityForResult(intent, 22);
				}
			});
			return convertView;
		}
	}

	private synchronized void getData(String status) {
		// Loads run one at a time, as they share the map. The same three keys are written on
		// every call, in insertion order, so values from an earlier request never leak into a
		// new one. types is always "3".
		map.put("dangAnID", dangAnID + "");
		map.put("status", status);
		map.put("types", "3");
		String jsonReport = CommonDao.soapRequestdangan("MyLaboratoryList", map, context, "");
		try {
			if (jsonReport != null) {
				// The map is cleared and a fresh list is filled only after a non-null reply, so
				// the list a shown adapter holds never changes here. A null reply posts no message.
				map.clear();
				myLaboratoryLists = new ArrayList<MyLaboratoryList>();
				JSONArray array = new JSONArray(jsonReport);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MyLaboratoryList myLaboratoryList = new MyLaboratoryList();
					// optInt and optString give 0 or "" for a missing key, so one incomplete entry
					// still makes a row.
					myLaboratoryList.setID(object.optInt("ID"));
					myLaboratoryList.setDangAnID(object.optInt("DangAnID"));
					myLaboratoryList.setStatus(object.optInt("Status"));
					myLaboratoryList.setAddtime(object.optString("Addtime"));
					myLaboratoryList.setDemo(object.optString("Demo"));
					myLaboratoryList.setName(object.optString("Name"));
					myLaboratoryList.setImgs(object.optString("Imgs"));
					myLaboratoryList.setReply(object.optString("Reply"));
					myLaboratoryLists.add(myLaboratoryList);
				}
				handler.obtainMessage(1, myLaboratoryLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
