/*
 * Shows a list of laboratory reports filtered by one of three tabs, and loads each list on a
 * background thread. Every load comes from onStart or a tab click and runs getData while holding
 * the lock on map, so only one request fills the shared parameters at a time. getData calls
 * CommonDao.soapRequestdangan with the stored ID and the tab's status, then parses the JSON array
 * into MyLaboratoryList beans. It passes that list to handler, which binds a fresh DoctorAdapter
 * on the activity's thread. Tapping a row opens LaboratoryDetailActivity with that report's ID.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MyLaboratoryList;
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
 * 我的化验单
 */
public class LaboratoryReportActivity extends BaseActivity {
	private Context context;
	private TextView tvTop, tvFinish, tvSort, tvNearby;
	private ListView lvMyreport;
	private ImageView ivBack;
	/**
	 * Every load rebuilds this list, but the handler binds the list carried in the message, not
	 * this field.
	 */
	private List<MyLaboratoryList> myLaboratoryLists;
	private DoctorAdapter adapter;
	/**
	 * All rows share this field, so getView resets it and then sets it from each row's Imgs before
	 * choosing which image to show.
	 */
	private String imgurl;// 图片
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String dangAnID;
	/**
	 * Status code sent with each request: "2" for the rlAllReport tab, which is selected at first,
	 * "0" for rlSortOrder and "1" for rlFinish. Tab clicks change it, so onStart reloads the tab
	 * chosen last.
	 */
	private String status = "2";
	/**
	 * Holds the request parameters and also serves as the lock that keeps loads one at a time.
	 * getData writes the same three keys on every call, so values left by an earlier load are
	 * overwritten.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	String tag = "LaboratoryReportActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from LaboratoryDetailActivity, so the list is
		// reloaded with the current status while the blocking request stays off the main thread.
		new Thread() {
			@Override
			public void run() {
				synchronized (map) {
					getData(status);
				}
			};
		}.start();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_laboratory_report);
		// initView reads context for SharedPreferenceUtil, so this hook must run before initView.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Marks rlAllReport as the selected tab, which matches the initial status "2".
		findViewById(R.id.rlAllReport).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.check_doctor));
		myLaboratoryLists = new ArrayList<MyLaboratoryList>();
		// getData sends this value as the dangAnID parameter.
		dangAnID = SharedPreferenceUtil.getInfoString(context, "Dandid");
		lvMyreport = (ListView) findViewById(R.id.lvMyreport);
		tvTop = (TextView) findViewById(R.id.tvTop);
		// Images are cached in memory and on disc, and getView relies on these placeholder rules.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin).showImageOnFail(R.drawable.head_default_yixin)
				.cacheInMemory(true).cacheOnDisc(true).build();
		tvTop.setText("化验单");
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		Log.e(tag, "--化验单-initView-");
	}

	@Override
	public void dealLogicAfterInitView() {

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LaboratoryReportActivity.this.finish();
			}
		});

		// Each tab click gives its own button the checked background and white text and resets the
		// other two tabs. It then reloads on a new thread with that tab's status.
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));

				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));

				new Thread() {
					@Override
					public void run() {
						// Clear the previous filter's parameters and start a fresh list before
						// fetching the newly chosen tab, one loader at a time.
						synchronized (map) {
							map.clear();
							myLaboratoryLists = new ArrayList<MyLaboratoryList>();
							status = "2";
							getData(status);
						}
					};
				}.start();

			}
		});
		findViewById(R.id.rlSortOrder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));

				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));

				// Same steps as the rlAllReport tab, with status "0".
				new Thread() {
					@Override
					public void run() {
						synchronized (map) {
							map.clear();
							myLaboratoryLists = new ArrayList<MyLaboratoryList>();
							status = "0";
							getData(status);
						}
					};
				}.start();
			}
		});

		findViewById(R.id.rlFinish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_right_check_zhong));

				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));

				// Same steps as the rlAllReport tab, with status "1".
				new Thread() {
					@Override
					public void run() {
						synchronized (map) {
							map.clear();
							myLaboratoryLists = new ArrayList<MyLaboratoryList>();
							status = "1";
							getData(status);
						}
					};
				}.start();
			}
		});
	}

	/**
	 * Called on a worker thread with the map lock held, because it blocks on the request. The
	 * types parameter is "1" on every call.
	 */
	private void getData(String status) {
		map.put("dangAnID", dangAnID + "");
		map.put("status", status);
		map.put("types", "1");
		String jsonRe = CommonDao.soapRequestdangan("MyLaboratoryList", map, context, "");
		try {
			// On a null response no message is sent, so the rows on screen stay as they were.
			if (jsonRe != null) {
				// A new list on each load means the list already handed to a bound adapter is not
				// changed afterwards.
				myLaboratoryLists = new ArrayList<MyLaboratoryList>();
				JSONArray jsonArray = new JSONArray(jsonRe);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject infoObj = jsonArray.getJSONObject(i);
					MyLaboratoryList myLaboratoryList = new MyLaboratoryList();
					// optInt and optString give 0 and the empty string for missing keys. A row
					// with no Imgs therefore gets "", which getView cannot parse, so it shows the
					// placeholder.
					myLaboratoryList.setID(infoObj.optInt("ID"));
					myLaboratoryList.setDangAnID(infoObj.optInt("DangAnID"));
					myLaboratoryList.setStatus(infoObj.optInt("Status"));
					myLaboratoryList.setAddtime(infoObj.optString("Addtime"));
					myLaboratoryList.setDemo(infoObj.optString("Demo"));
					myLaboratoryList.setName(infoObj.optString("Name"));
					myLaboratoryList.setImgs(infoObj.optString("Imgs"));
					myLaboratoryList.setReply(infoObj.optString("Reply"));
					myLaboratoryLists.add(myLaboratoryList);
					Log.d("bbb", "`````````hh``" + myLaboratoryLists);
				}
				// Sends the finished list as msg.obj with what 1. An empty array still sends an
				// empty list, so the toast appears, while a JSONException sends nothing.
				handler.obtainMessage(1, myLaboratoryLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with no Looper argument, so handleMessage runs on the thread that created the
	 * activity, where the ListView may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 数据加载完成，刷新列表
				// A new adapter is bound over the list each load fills, sent in msg.obj. An empty
				// result still replaces the old rows before the toast is shown.
				adapter = new DoctorAdapter(context, R.layout.laboratory_report_item, (List<MyLaboratoryList>) msg.obj);
				lvMyreport.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (adapter.isEmpty()) {
					Toast.makeText(LaboratoryReportActivity.this, "目前没有相应的化验单！！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Binds one MyLaboratoryList per row from the layout passed in, and reuses convertView when
	 * the ListView supplies one.
	 */
	class DoctorAdapter extends ArrayAdapter<MyLaboratoryList> {
		LayoutInflater inflater;
		int resourceId;

		public DoctorAdapter(Context context, int resource, List<MyLaboratoryList> objects) {
			super(context, resource, objects);
			resourceId = resource;
			inflater = getLayoutInflater();
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final MyLaboratoryList bean = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			// 用holder方法获取各组件
			TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
			TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);
			ImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);
			// Reset first so that a row whose Imgs is not a JSON array, which throws
			// JSONException, does not reuse the previous row's URL.
			imgurl = null;

			try {
				JSONArray imgsArray = new JSONArray(bean.Imgs);
				// Only the last element is kept: for Imgs ["a.jpg","b.jpg"] imgurl ends as
				// "b.jpg", and for [] it stays null.
				for (int i = 0; i < imgsArray.length(); i++) {
					imgurl = (String) imgsArray.get(i);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			tvMessage.setText("留言：" + bean.Demo);
			tvTime.setText(bean.Addtime);
			// The loader is configured before each display call. The options show
			// head_default_yixin while loading, for an empty URI and on failure; a row without an
			// image shows it too, so a recycled view keeps no earlier row's image.
			if (!TextUtils.isEmpty(imgurl)) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(imgurl, ivPhoto, options);
			} else {
				imageLoader.cancelDisplayTask(ivPhoto);
				ivPhoto.setImageResource(R.drawable.head_default_yixin);
			}

			// The butcheck button opens the details with startActivity, while a tap elsewhere on
			// the row uses startActivityForResult with request code 22. Both pass the report ID as
			// a string, so ID 15 becomes "15".
			ViewHolder.get(convertView,
					R.id.butcheck).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.e(tag, "--化验单中的查看详情-111-");
							Intent intent = new Intent(context, LaboratoryDetailActivity.class);
							intent.putExtra("ID", bean.ID + "");
							startActivity(intent);
						}
					});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e(tag, "--化验单中的查看详情-222-");
					Intent intent = new Intent(context, LaboratoryDetailActivity.class);
					intent.putExtra("ID", bean.ID + "");
					((Activity) context).startActivityForResult(intent, 22);

				}
			});

			return convertView;
		}

	}

}
