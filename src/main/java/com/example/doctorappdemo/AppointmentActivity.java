/*
 * Shows a doctor's appointment list on three tabs, each loaded from the GetCustomerAskYuYueList
 * SOAP call with a different status value ("4", "1", "2"). onCreate and each tab click start a
 * background thread that holds the lock on the shared map. That thread fills map with the request
 * parameters, parses the JSON array reply into GetCustomerAskImageTextList rows in
 * cImageTextLists, and posts that list to handler. handler runs on the main thread, wraps the list
 * in a new DoctorAdapter and sets it on the ListView. Tapping a row opens MessageDetailActivity
 * with that row's ID.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.GetCustomerAskImageTextList;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends BaseActivity{
	private Context context;
	private ImageView ivBack;
	private TextView tvTop;
	private ListView lvAppointment;
	private TextView tvSort,tvNearby,tvFinish;
	private DoctorAdapter adapter;
	/**
	 * Read from saved preferences in initView. If a stored value is null, the loaders' ID+"" sends
	 * the text "null".
	 */
	private String ID;
	private String dangAnID;
	/**
	 * Filled by the running loader and handed to the adapter as is. That is why each new load
	 * assigns a fresh list instead of clearing this one.
	 */
	private List<GetCustomerAskImageTextList> cImageTextLists;
	/**
	 * Request parameters for CommonDao.soapRequest, kept in insertion order. All loader threads
	 * share it and also lock on it, so only one load runs at a time.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String jsonStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// soapRequest returns its reply synchronously, so loading runs off the main thread. It
		// uses ID, dangAnID and cImageTextLists, which initView must already have set.
		new Thread() {
			public void run() {
				synchronized (map) {
					getData();
				}
			}
		}.start();
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_appointment);
		context = AppointmentActivity.this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Marks the rlAllReport tab as selected, matching the status "4" load started in onCreate.
		findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		dangAnID = SharedPreferenceUtil.getInfoString(context, "Dandid");
		cImageTextLists = new ArrayList<GetCustomerAskImageTextList>();
		lvAppointment = (ListView) findViewById(R.id.lvAppointment);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvTop.setText("预约");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
	}

	@Override
	public void dealLogicAfterInitView() {
		// Each tab handler highlights its own background and white text, resets the other two
		// tabs, then reloads with its own status value.
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
				// The shared map is cleared and a fresh list started before refetching, one loader at
				// a time. Otherwise rows from the previous tab would stay appended.
				new Thread() {
					public void run() {
						synchronized (map) {
							map.clear();
							cImageTextLists = new ArrayList<GetCustomerAskImageTextList>();
							getData();
						}
					}
				}.start();
			}
		});
		findViewById(R.id.rlSortOrder).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				
				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));

				new Thread() {
					public void run() {
						synchronized (map) {
							map.clear();
							cImageTextLists = new ArrayList<GetCustomerAskImageTextList>();
							getDataOrder();
						}
					}
				}.start();
			}
		});
		findViewById(R.id.rlFinish).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right_check_zhong));
				
				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));
				
				new Thread() {
					public void run() {
						synchronized (map) {
							map.clear();
							cImageTextLists = new ArrayList<GetCustomerAskImageTextList>();
							getDataFinish();
						}
					}
				}.start();		
			}
		});
	}
	/**
	 * Created on the main thread together with the activity, so handleMessage runs there and may
	 * touch views. Each what == 1 builds a new adapter over the list in msg.obj, which its loader
	 * has finished filling.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Replaces the adapter instead of updating the old one. The list in msg.obj is
				// complete, because each loader posts only after its parse loop.
				adapter = new AppointmentActivity.DoctorAdapter(context, (List<GetCustomerAskImageTextList>) msg.obj);
				lvAppointment.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// A reply of [] yields an empty adapter and this Toast; a null reply sends no
				// message, so the previous rows stay.
				if(adapter.isEmpty()){
					Toast.makeText(AppointmentActivity.this, "目前没有相应的预约！！", Toast.LENGTH_SHORT).show();
				}
			}
			
		};
	};
	
	private void getData() {
		// put overwrites existing keys, so the map always holds exactly these three parameters for
		// the request.
		map.put("doctorID", ID+"");
		map.put("dangAnID", dangAnID+"");
		// status is the only difference between getData, getDataOrder and getDataFinish: "4", "1"
		// and "2" in turn.
		map.put("status", "4");

		String jsondetail = CommonDao.soapRequest("GetCustomerAskYuYueList",
				map, this, jsonStr);
		try {
			// A null reply ends the load silently: no message is sent and the ListView keeps its
			// current adapter.
			if (jsondetail != null) {

				System.out.println(jsondetail + "获得预约");

				JSONArray array = new JSONArray(jsondetail);

				// optInt and optString return 0 and "" for missing keys instead of throwing. For
				// example, a row {"ID":7} yields ID 7, empty texts, NoReadNum 0 and IsDoctorSelf
				// 0.
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GetCustomerAskImageTextList cAskImageTextList = new GetCustomerAskImageTextList();

					cAskImageTextList.setID(object.optInt("ID"));
					cAskImageTextList.setNo(object.optString("No"));
					cAskImageTextList.setName(object.optString("Name"));
					cAskImageTextList.setDoctorName(object
							.optString("DoctorName"));
					cAskImageTextList.setDoctorImg(object
							.optString("DoctorImg"));
					cAskImageTextList.setAdept(object
							.optString("Adept"));

					cAskImageTextList.setAddTime(object.optString("AddTime"));

					cAskImageTextList.setDescr(object.optString("Descr"));
					cAskImageTextList.setDemostr(object.optString("Demostr"));
					cAskImageTextList.setStatus(object.optString("Status"));

					cAskImageTextList.setNoReadNum(object.optInt("NoReadNum")); 

					cAskImageTextList.setIsDoctorSelf(object
							.optInt("IsDoctorSelf"));
					cImageTextLists.add(cAskImageTextList);
				}
				// Posted once, after the whole array is parsed, carrying the same list object that
				// the new adapter will read on the main thread.
				handler.obtainMessage(1, cImageTextLists).sendToTarget();
			}
		} catch (JSONException e) {
			// Reached if the reply is not a JSON array or an element is not an object. No message
			// is sent, so rows parsed before the failure are not shown.
			e.printStackTrace();
		}
	}
	private void getDataOrder() {
		map.put("doctorID", ID+"");
		map.put("dangAnID", dangAnID+"");
		// Status "1", loaded by the rlSortOrder tab.
		map.put("status", "1");

		String jsondetail = CommonDao.soapRequest("GetCustomerAskYuYueList",
				map, this, jsonStr);
		try {
			if (jsondetail != null) {

				System.out.println(jsondetail + "获得预约");

				JSONArray array = new JSONArray(jsondetail);

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GetCustomerAskImageTextList cAskImageTextList = new GetCustomerAskImageTextList();

					cAskImageTextList.setID(object.optInt("ID"));
					cAskImageTextList.setNo(object.optString("No"));
					cAskImageTextList.setName(object.optString("Name"));
					cAskImageTextList.setDoctorName(object
							.optString("DoctorName"));
					cAskImageTextList.setDoctorImg(object
							.optString("DoctorImg"));
					cAskImageTextList.setAdept(object
							.optString("Adept"));

					cAskImageTextList.setAddTime(object.optString("AddTime"));

					cAskImageTextList.setDescr(object.optString("Descr"));
					cAskImageTextList.setDemostr(object.optString("Demostr"));
					cAskImageTextList.setStatus(object.optString("Status"));

					cAskImageTextList.setNoReadNum(object.optInt("NoReadNum")); 
					cAskImageTextList.setIsDoctorSelf(object
							.optInt("IsDoctorSelf"));
					cImageTextLists.add(cAskImageTextList);
				}
				handler.obtainMessage(1, cImageTextLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getDataFinish() {
		map.put("doctorID", ID+"");
		map.put("dangAnID", dangAnID+"");
		// Status "2", loaded by the rlFinish tab.
		map.put("status", "2");

		String jsondetail = CommonDao.soapRequest("GetCustomerAskYuYueList",
				map, this, jsonStr);
		try {
			if (jsondetail != null) {

				System.out.println(jsondetail + "获得预约");

				JSONArray array = new JSONArray(jsondetail);

				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GetCustomerAskImageTextList cAskImageTextList = new GetCustomerAskImageTextList();

					cAskImageTextList.setID(object.optInt("ID"));
					cAskImageTextList.setNo(object.optString("No"));
					cAskImageTextList.setName(object.optString("Name"));
					cAskImageTextList.setDoctorName(object
							.optString("DoctorName"));
					cAskImageTextList.setDoctorImg(object
							.optString("DoctorImg"));
					cAskImageTextList.setAdept(object
							.optString("Adept"));

					cAskImageTextList.setAddTime(object.optString("AddTime"));

					cAskImageTextList.setDescr(object.optString("Descr"));
					cAskImageTextList.setDemostr(object.optString("Demostr"));
					cAskImageTextList.setStatus(object.optString("Status"));
					cAskImageTextList.setNoReadNum(object.optInt("NoReadNum")); 
					cAskImageTextList.setIsDoctorSelf(object
							.optInt("IsDoctorSelf"));
					cImageTextLists.add(cAskImageTextList);
				}
				handler.obtainMessage(1, cImageTextLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the caller's list rather than a copy; each load hands it a list of its own.
	 */
	class DoctorAdapter extends BaseAdapter {
		private Context context;
		private List<GetCustomerAskImageTextList> daList;

		public DoctorAdapter(Context context, List<GetCustomerAskImageTextList> daList) {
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
			// The position doubles as the row id; the server ID is read from the row itself when
			// it is clicked.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.appointment_item, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
				holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
				convertView.setTag(holder);
			}
			holder.tvName.setText(daList.get(position).Name);
			holder.tvTime.setText(daList.get(position).AddTime);
			holder.tvMessage.setText("留言："+daList.get(position).Descr);
			holder.tvType.setText(daList.get(position).Status);
			
			// Set on every bind, not only on inflate, so a recycled view opens the row now at this
			// position rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							MessageDetailActivity.class);
					// Sends the ID as a string extra and starts the detail screen with request
					// code 22. The cast needs context to be an Activity, which holds because
					// handler passes this activity.
					intent.putExtra("ID", daList.get(position).ID+"");
					((Activity) context).startActivityForResult(intent, 22);
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			private TextView tvName,tvTime,tvMessage,tvType;
		}
	}

	
}
