/*
 * Shows a doctor's appointment requests in a list, filtered by three tabs. Each tab loads rows
 * from the "MyAskYuYueList" SOAP call with a different status value: "4" for the all tab and the
 * first load, "1" and "2" for the other two. The all tab runs a GetdateApp task, which fills the
 * list in onPostExecute. The other two run a plain thread that posts the filled list to handler
 * with what 1. All loaders share map and defaultLists and hold the lock on map while they reset
 * the list, set doctorID and status, call the service and parse. Every load shows pd first, and
 * showing the list dismisses it. Tapping a row opens MessageDetailActivity with that row's ID and
 * image, for a result with request code 22.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MyAskYuYueList;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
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

public class AppointmentMessageActivity extends BaseActivity {
	/**
	 * Passed unchanged as the last argument of every soapRequest call in this class.
	 */
	private String jsonStr;
	private TextView tvTop, tvNearby, tvFinish, tvSort;
	private ListView lvMyMessage;
	private ImageView ivBack;
	/**
	 * Doctor ID read from shared preferences under key "ID" in initView; sent as doctorID on every
	 * request.
	 */
	private String ID;
	private DoctorAdapter adapter;
	ProgressDialog pd;
	/**
	 * Process-wide singleton returned by ImageLoader.getInstance(), shared by every row the
	 * adapter binds.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;// 显示图片的配置
	private List<MyAskYuYueList> results;
	/**
	 * List the current load appends parsed rows to. Each loader replaces it with a new ArrayList
	 * under the map lock before filling it, and the filled list is handed to a new adapter.
	 */
	private List<MyAskYuYueList> defaultLists;
	private Context context;
	/**
	 * Request parameters for soapRequest, reused by all loads and also used as their lock object.
	 * Being a LinkedHashMap, it keeps doctorID ahead of status in insertion order.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * Most recent all-tab task; a new one is built per load because an AsyncTask instance can only
	 * be executed once.
	 */
	private GetdateApp getApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pd.setMessage("正在加载");
		pd.show();
		// The first load is the all tab (status 4), which matches the checked background initView
		// gives rlAllReport.
		getApp = new GetdateApp();
		getApp.execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_appointment_message);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Starts rlAllReport with its checked drawable so the all tab looks selected when the
		// screen opens.
		findViewById(R.id.rlAllReport).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.check_doctor));
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin) // 图片加载好之前显示的图片
				.showImageForEmptyUri(R.drawable.head_default_yixin) // 图片加载路径为空时显示的图片
				.showImageOnFail(R.drawable.head_default_yixin) // 图片加载失败时显示的图片
				.cacheInMemory(true) // 是否将图片缓存到内存中
				.cacheOnDisc(true) // 是否将图片缓存到磁盘中

				.build();
		// 预约列表
		defaultLists = new ArrayList<MyAskYuYueList>();
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvSort = (TextView) findViewById(R.id.tvSort);
		lvMyMessage = (ListView) findViewById(R.id.lvMyMessage);
		tvTop.setText("预约");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		// Touching outside does not close the dialog, but back still cancels it. The empty
		// listener then does nothing, so the load keeps running and later shows its list.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 所有预约
		findViewById(R.id.rlAllReport).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Each tab click gives its own tab a checked drawable and the other two
						// head_color, and makes its own label white and the others
						// text_head_color, so only the clicked tab looks selected.
						findViewById(R.id.rlAllReport).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.check_doctor));
						findViewById(R.id.rlSortOrder).setBackgroundColor(
								getResources().getColor(R.color.head_color));
						findViewById(R.id.rlFinish).setBackgroundColor(
								getResources().getColor(R.color.head_color));

						tvNearby.setTextColor(getResources().getColor(
								R.color.white));
						tvSort.setTextColor(getResources().getColor(
								R.color.text_head_color));
						tvFinish.setTextColor(getResources().getColor(
								R.color.text_head_color));
						pd.setMessage("正在加载");
						pd.show();

						// Reruns the same status-4 load as onCreate with a new task instance.
						getApp = new GetdateApp();
						getApp.execute();
					}
				});
		// 未完成
		findViewById(R.id.rlSortOrder).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						findViewById(R.id.rlAllReport).setBackgroundColor(
								getResources().getColor(R.color.head_color));
						findViewById(R.id.rlSortOrder).setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.btn_zhong_check));
						findViewById(R.id.rlFinish).setBackgroundColor(
								getResources().getColor(R.color.head_color));

						tvNearby.setTextColor(getResources().getColor(
								R.color.text_head_color));
						tvSort.setTextColor(getResources().getColor(
								R.color.white));
						tvFinish.setTextColor(getResources().getColor(
								R.color.text_head_color));

						pd.setMessage("正在加载");
						pd.show();
						// Each load fills a fresh list, with map cleared and loads taken one at a
						// time, so the new status does not mix with rows or keys from another tab
						// and the list the shown adapter holds is never changed here.
						new Thread() {
							public void run() {
								synchronized (map) {
									map.clear();
									defaultLists = new ArrayList<MyAskYuYueList>();
									getDataOrder();
								}
							}
						}.start();

					}
				});
		// 完成
		findViewById(R.id.rlFinish).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundColor(
						getResources().getColor(R.color.head_color));
				findViewById(R.id.rlSortOrder).setBackgroundColor(
						getResources().getColor(R.color.head_color));
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.btn_right_check_zhong));

				tvNearby.setTextColor(getResources().getColor(
						R.color.text_head_color));
				tvSort.setTextColor(getResources()
						.getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));

				pd.setMessage("正在加载");
				pd.show();

				// Same locked reset as the unfinished tab, then getDataFinish loads status 2 on
				// this worker thread.
				new Thread() {
					public void run() {
						synchronized (map) {
							map.clear();
							defaultLists = new ArrayList<MyAskYuYueList>();
							getDataFinish();
						}
					}
				}.start();

			}
		});
	}

	/**
	 * Shows one row per MyAskYuYueList entry, reading from the list passed to its constructor.
	 */
	class DoctorAdapter extends BaseAdapter {

		private List<MyAskYuYueList> daList;
		private Context context;

		public DoctorAdapter(Context context, List<MyAskYuYueList> daList) {
			this.context = context;
			this.daList = daList;

		}

		@Override
		public int getCount() {
			return daList.size();
		}

		@Override
		public Object getItem(int position) {

			return daList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row carries its ViewHolder in its tag. Otherwise messsge_item is inflated
			// and a new holder is stored on it, so findViewById runs once per row view.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.messsge_item, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
				convertView.setTag(holder);
			}
			holder.tvName.setText(daList.get(position).Name);
			holder.tvType.setText(daList.get(position).Status);
			holder.tvTime.setText(daList.get(position).AddTime);
			// Rows with an empty or null Img skip loading and show the default head image. For
			// other rows the loader's options show it while loading and on failure.
			if (!TextUtils.isEmpty(daList.get(position).Img)) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				imageLoader.displayImage(daList.get(position).Img,
						holder.ivPic, options);
			} else {
				holder.ivPic.setImageResource(R.drawable.head_default_yixin);
			}
			// The listener is set again on every bind, so a recycled row opens the entry now at
			// this position rather than the one it showed before.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							MessageDetailActivity.class);
					System.err
							.println(daList.get(position).ID + "ididididiiiiiiiiiiiii");
					// ID is added to an empty string and sent as a String extra, e.g. ID 15
					// becomes "15".
					intent.putExtra("ID", daList.get(position).ID + "");
					intent.putExtra("img", daList.get(position).Img);
					((Activity) context).startActivityForResult(intent, 22);
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView tvName;
			private ImageView ivPic;
			private TextView tvType;
			private TextView tvTime;
		}

	}

	/**
	 * Built as a field on the thread that creates the activity, so handleMessage runs there and
	 * may touch views while the worker threads only send messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 1 is handled; getDataOrder and getDataFinish both send it with their
			// filled list as obj.
			if (msg.what == 1) {
				// msg.obj is the list this load filled; no loader changes it afterwards.
				adapter = new DoctorAdapter(context, (List<MyAskYuYueList>) msg.obj);
				lvMyMessage.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// With no rows the user gets the no-records toast; the second dismiss has no
				// effect after the one above.
				if (adapter.isEmpty()) {
					Toast.makeText(AppointmentMessageActivity.this, "暂时还没有该记录的内容", Toast.LENGTH_SHORT).show();
					pd.dismiss();
				}
			}
		};
	};

	/**
	 * 获取所有预约数据
	 */
	private List<MyAskYuYueList> getData(List<MyAskYuYueList> result) {
		// Puts overwrite the previous load's values for the same keys, so status always matches
		// this tab's "4".
		map.put("doctorID", ID);
		map.put("status", "4");

		String jsondetail = CommonDao.soapRequest("MyAskYuYueList", map, this,
				jsonStr);
		// A null response skips parsing and returns the empty list, which leads to the no-records
		// toast. A JSONException stops parsing but keeps rows already added. For example, with
		// three objects where the second lacks "Img", only the first row is returned.
		if (jsondetail != null) {
			try {
				System.out.println(jsondetail + "获得预约");
				JSONArray array = new JSONArray(jsondetail);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();
					// getInt and getString throw JSONException when a key is missing, which ends
					// the loop for all later entries.
					myAskYuYueList.setID(object.getInt("ID"));
					myAskYuYueList.setNo(object.getString("No"));
					myAskYuYueList.setName(object.getString("Name"));
					myAskYuYueList.setDoctorName(object.getString("DoctorName"));
					myAskYuYueList.setDoctorImg(object.getString("DoctorImg"));
					myAskYuYueList.setAdept(object.getString("Adept"));
					myAskYuYueList.setAddTime(object.getString("AddTime"));
					myAskYuYueList.setStatus(object.getString("Status"));
					myAskYuYueList.setDescr(object.getString("Descr"));
					myAskYuYueList.setImg(object.getString("Img"));
					myAskYuYueList.setNoReadNum(object.getInt("NoReadNum"));
					defaultLists.add(myAskYuYueList);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Rows are appended to defaultLists and that same list is returned, so callers must give
		// it a fresh list first to avoid duplicates.
		return defaultLists;
	}

	/**
	 * Runs the all-tab load off the main thread and hands the list to onPostExecute on the main
	 * thread. doInBackground holds the map lock for the whole request, so it waits while a tab
	 * thread is still loading.
	 */
	class GetdateApp extends AsyncTask<String, Integer, List<MyAskYuYueList>> {

		@Override
		protected List<MyAskYuYueList> doInBackground(String... params) {
			synchronized (map) {
				// Reset before getData because getData appends to defaultLists rather than
				// starting its own list.
				defaultLists = new ArrayList<MyAskYuYueList>();
				List<MyAskYuYueList> appointments = getData(results);
				System.out.println(appointments.toString() + "eeeeeeeeeeeeeeeeeeeeee");
				return appointments;
			}
		}

		@Override
		protected void onPostExecute(List<MyAskYuYueList> result) {
			System.out.println(result.toString() + "headimg++==================");
			// result is the fresh list this load filled.
			adapter = new DoctorAdapter(context, result);
			lvMyMessage.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// An empty result gets the no-records toast; the dialog is already closed by the check
			// above.
			if (result.isEmpty()) {
				pd.dismiss();
				Toast.makeText(AppointmentMessageActivity.this, "暂时还没有该记录的内容", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 获取未完成数据
	 */
	private void getDataOrder() {
		// Loads the unfinished tab with status "1". It is called on a worker thread that already
		// holds the map lock, and it delivers its list through handler rather than returning it.
		map.put("doctorID", ID);
		map.put("status", "1");

		String jsondetail = CommonDao.soapRequest("MyAskYuYueList", map, this,
				jsonStr);
		try {
			// A null response leaves defaultLists empty, so the message below still sends an empty
			// list and the no-records toast shows.
			if (jsondetail != null) {
				System.out.println(jsondetail + "获得预约");
				JSONArray array = new JSONArray(jsondetail);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();
					myAskYuYueList.setID(object.getInt("ID"));
					myAskYuYueList.setNo(object.getString("No"));
					myAskYuYueList.setName(object.getString("Name"));
					myAskYuYueList.setDoctorName(object.getString("DoctorName"));
					myAskYuYueList.setDoctorImg(object.getString("DoctorImg"));
					myAskYuYueList.setAdept(object.getString("Adept"));
					myAskYuYueList.setAddTime(object.getString("AddTime"));
					myAskYuYueList.setStatus(object.getString("Status"));
					myAskYuYueList.setDescr(object.getString("Descr"));
					myAskYuYueList.setNoReadNum(object.getInt("NoReadNum"));
					myAskYuYueList.setImg(object.getString("Img"));
					defaultLists.add(myAskYuYueList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 让handler发送消息，失败时也关闭加载框
		handler.obtainMessage(1, defaultLists).sendToTarget();
	}

	/**
	 * 获得完成数据
	 */

	private void getDataFinish() {
		// Loads the finished tab with status "2", the same way as getDataOrder. On a parse error
		// it also sends only the rows read before the bad entry.
		map.put("doctorID", ID);
		map.put("status", "2");

		String jsondetail = CommonDao.soapRequest("MyAskYuYueList", map, this,
				jsonStr);
		try {
			if (jsondetail != null) {
				System.out.println(jsondetail + "获得预约");
				JSONArray array = new JSONArray(jsondetail);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MyAskYuYueList myAskYuYueList = new MyAskYuYueList();
					myAskYuYueList.setID(object.getInt("ID"));
					myAskYuYueList.setNo(object.getString("No"));
					myAskYuYueList.setName(object.getString("Name"));
					myAskYuYueList.setDoctorName(object.getString("DoctorName"));
					myAskYuYueList.setDoctorImg(object.getString("DoctorImg"));
					myAskYuYueList.setAdept(object.getString("Adept"));
					myAskYuYueList.setAddTime(object.getString("AddTime"));
					myAskYuYueList.setStatus(object.getString("Status"));
					myAskYuYueList.setDescr(object.getString("Descr"));
					myAskYuYueList.setImg(object.getString("Img"));
					myAskYuYueList.setNoReadNum(object.getInt("NoReadNum"));
					defaultLists.add(myAskYuYueList);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.obtainMessage(1, defaultLists).sendToTarget();
	}
}
