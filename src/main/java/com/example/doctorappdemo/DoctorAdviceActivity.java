/*
 * Shows a list of records for the archive ID kept in shared preferences, filtered by a status
 * value picked with three tab buttons, and opens a detail screen for any row. onStart and each tab
 * click start a worker thread that calls getData, which sends the request through CommonDao,
 * parses the JSON array into MyLaboratoryList beans and posts them to the handler. On the main
 * thread the handler binds a new DoctorAdapter, dismisses the progress dialog and shows a toast
 * when nothing came back. The worker threads share map, myLaboratoryLists and status, so getData
 * is synchronized on the activity. onStart needs pd, which initView creates, to already exist.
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

public class DoctorAdviceActivity extends BaseActivity{
	/**
	 * Set in loadViewLayout and used by getData and the adapter to start activities; it is always
	 * this activity.
	 */
	private Context context;
	private ImageView ivBack;
	private TextView tvFinish,tvSort,tvNearby;
	private ListView lvDoctorAdvice;
	String tag="DoctorAdviceActivity";
	/**
	 * Starts at "2", the value of the tab that initView highlights, so the first load in onStart
	 * matches the selected tab.
	 */
	private String status="2",dangAnID;
	ProgressDialog pd;
	private List<MyLaboratoryList> myLaboratoryLists;
	private DoctorAdapter adapter;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Request parameters, reused across loads; getData fills it before each request and clears it
	 * once a response arrives.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String,String>();
	/**
	 * Written by getView for each row in turn; it ends up holding the last URL in that row's Imgs
	 * array, or null.
	 */
	private String imgurl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. Worker threads
	 * post message 1 with the fresh list they filled.
	 */
	private Handler handler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				// A new adapter is built on every load, over the list that load filled.
				adapter=new DoctorAdapter(context, R.layout.laboratory_report_item,(List<MyLaboratoryList>) msg.obj);
				lvDoctorAdvice.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pd.isShowing()) {
					pd.dismiss();
				}
				if (adapter.isEmpty()) {
					MentionUtil.showToast(DoctorAdviceActivity.this, "目前没有相应的医嘱！！");
				}
			}
		}
		
	};
	@Override
	protected void onStart() {
		super.onStart();
		// The static flag decides whether the dialog appears only for this automatic load; tab
		// clicks always show it.
		if (MainActivity.isDialog) {
			pd.setMessage("正在加载...");
			pd.show();
		}
		// The request runs off the main thread. Because onStart reloads with the current status,
		// coming back from the submit or detail screen refreshes the tab that was last chosen.
		new Thread(){
			public void run() {
				getData(status);
			};
		}.start();
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_doctor_advice);
		context=DoctorAdviceActivity.this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		// Highlights the tab whose status, "2", is the default.
		findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
		myLaboratoryLists=new ArrayList<MyLaboratoryList>();
		// If nothing is stored, getData's dangAnID+"" sends the text "null" as the parameter.
		dangAnID=SharedPreferenceUtil.getInfoString(context, "Dandid");
		TextView tv = (TextView)findViewById(R.id.tvTop);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_yixin) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.head_default_yixin) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.head_default_yixin) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.build(); // 创建配置过得DisplayImageOption对象
		tv.setText("医嘱");
		ivBack =(ImageView)findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvFinish =(TextView)findViewById(R.id.tvFinish);
		tvSort =(TextView)findViewById(R.id.tvSort);
		tvNearby =(TextView)findViewById(R.id.tvNearby);
		lvDoctorAdvice =(ListView)findViewById(R.id.lvDoctorAdvice);
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// The listener is empty, so a cancelled dialog does not stop the load; the list still
		// rebinds when data arrives.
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
			public void onClick(View v) {
				finish();
			}
		});
		// Each tab highlights its own background and text and greys the other two, then loads with
		// its own status value.
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
				pd.setMessage("正在加载...");
				pd.show();
				new Thread(){
					public void run() {
						// status is set on the worker thread just before the load, so a later
						// onStart reloads this tab.
						status="2";
						getData(status);
					};
				}.start();
			}
		});
		findViewById(R.id.rlSortOrder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
				pd.setMessage("正在加载...");
				pd.show();
				new Thread(){
					public void run() {
						// Only this tab empties the map and starts a fresh list before the request;
						// the others rely on getData doing so once a response arrives.
						synchronized (DoctorAdviceActivity.this) {
							map.clear();
							myLaboratoryLists = new ArrayList<MyLaboratoryList>();
							status="0";
							getData(status);
						}
					};
				}.start();
				
			}
		});
		findViewById(R.id.rlFinish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right_check_zhong));
				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));
				pd.setMessage("正在加载...");
				pd.show();
				new Thread(){
					public void run() {
						status="1";
						getData(status);
					};
				}.start();
				
			}
		});
		// The submit screen is opened with request code 60. The list reloads through onStart when
		// this activity comes back to the front.
		findViewById(R.id.butSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,SubmitDoctorAdviceActivity.class);
				startActivityForResult(intent, 60);
			}
		});
	}
	
	
	/**
	 * Runs on a worker thread, one load at a time as loads share the map. It fills a fresh list
	 * and hands it to the handler; a null response sends no message.
	 */
	private synchronized void getData(String state) {
		// LinkedHashMap keeps the order dangAnID, status, types. Each put replaces any stale value
		// under the same key, so a map left filled by a failed call is still correct for the next
		// one.
		map.put("dangAnID", dangAnID+"");
		map.put("status", state);
		map.put("types", "4");
		String json =CommonDao.soapRequestdangan("MyLaboratoryList",map, context,"");
		JSONArray array;
		try {
			// With a null response the map is not cleared and no message goes out, so the progress
			// dialog stays until the user cancels it.
			if (json!=null) {
				JSONObject object;
				map.clear();
				// A fresh list, so the one a shown adapter holds never changes off the UI thread.
				myLaboratoryLists = new ArrayList<MyLaboratoryList>();
				array = new JSONArray(json);
				// optInt gives 0 and optString gives "" for a missing key. For example, an object
				// without "Reply" yields an item with an empty reply.
				for (int i = 0; i < array.length(); i++) {
					object =array.getJSONObject(i);
					MyLaboratoryList	myLaboratoryList = new MyLaboratoryList();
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
				// The message carries the list just built; the handler casts msg.obj back to
				// List<MyLaboratoryList>.
				handler.obtainMessage(1, myLaboratoryLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Row adapter over one load's list; every row opens the detail screen with
	 * the item's ID as a string.
	 */
	class DoctorAdapter extends ArrayAdapter<MyLaboratoryList>{
		int resourceId;
		LayoutInflater inflater;
		public DoctorAdapter(Context context, int resourceId,List<MyLaboratoryList> data) {
			super(context, resourceId, data);
			this.resourceId =resourceId;
			// The inflater comes from the activity, so rows inflate with its theme.
			inflater =getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// bean is final so the click listeners below capture the item of this position, not of
			// a later reuse of the view.
			final MyLaboratoryList bean = getItem(position);
			// Views are reused when Android passes one in; every field below is reset, so no text
			// or image is carried over from the row the view showed before.
			if (convertView==null) {
				convertView = inflater.inflate(resourceId, parent,false);
			}
			final TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
			final TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);
			final ImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);
			// The reset keeps a row from inheriting the previous row's URL. For example, Imgs
			// ["a","b"] leaves "b", while an Imgs of "" fails to parse and leaves null, so the row
			// gets the placeholder.
			imgurl = null;
			JSONArray arr;
			try {
				arr = new JSONArray(bean.Imgs);
				for (int i = 0; i < arr.length(); i++) {
					imgurl = (String)arr.get(i);
					System.out.println(imgurl+"imgurlimgurlimgurl========");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			tvMessage.setText("留言："+bean.Demo);
			tvTime.setText(bean.Addtime);
			// An image is loaded only when the URL is non-empty; otherwise the (possibly reused)
			// view gets the placeholder, and no load still running for an earlier row lands in it.
			if (!TextUtils.isEmpty(imgurl)) {
				// The options built in initView show the default head image while loading, on an
				// empty URI and on failure, and cache in memory and on disk.
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(imgurl, ivPhoto, options);
			} else {
				imageLoader.cancelDisplayTask(ivPhoto);
				ivPhoto.setImageResource(R.drawable.head_default_yixin);
			}
			// The button opens the detail screen without waiting for a result, while a tap on the
			// row itself uses request code 22.
			ViewHolder.get(convertView, R.id.butcheck).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(context,DoctorAdviceDetailActivity.class);
					// The ID is sent as a string, so ID 15 arrives as the extra "15".
					intent.putExtra("ID", bean.ID+"");
					startActivity(intent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(context,DoctorAdviceDetailActivity.class);
					intent.putExtra("ID", bean.ID+"");
					((Activity)context).startActivityForResult(intent, 22);
				}
			});
			return convertView;
		}
		
	}

}
