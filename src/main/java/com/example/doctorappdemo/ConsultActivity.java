/*
 * Shows a doctor's list of image-and-text consultations in three tabs, each filled by the same
 * remote call "GetCustomerAskImageTextList" with only the status parameter changed. onCreate
 * starts a background thread for the first tab (status 2). Each tab click restyles the tabs, then
 * starts a thread that clears the shared parameter map, makes a new list and calls one of three
 * loaders. Each loader puts doctor and record IDs plus a status into map, parses the returned JSON
 * array into beans and posts the list to handler. On the main thread, handler builds a fresh
 * DoctorAdapter for the ListView. Every loader runs inside synchronized (map), so at most one
 * loads at a time.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.GetCustomerAskImageTextList;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.ViewHolder;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loaders read ID, dangAnID and cImageTextLists, so initView must have set them before any
 * loader runs; a null list would throw on the first parsed row.
 */
public class ConsultActivity extends BaseActivity {
	private ImageView ivBack;
	private ListView lvMyCousult;
	/**
	 * Both come from shared preferences in initView and are sent on every request; with a missing
	 * value, ID + "" sends the text "null".
	 */
	private String ID,dangAnID;
	private Context context;
	/**
	 * Each tab thread replaces this with a new list before loading, so an adapter built earlier
	 * keeps its own list and never sees the next tab's rows appended to it.
	 */
	private List<GetCustomerAskImageTextList> cImageTextLists;
	/**创建LinkedHashMap容器接收数据*/
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String jsonStr;
	private String idd;
	/**
	 * Replaced on every handled message rather than refilled.
	 */
	private DoctorAdapter adapter;
	private TextView tvTop,tvNearby,tvSort,tvFinish;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The first load runs off the main thread under the map lock, so it cannot interleave with
    	// a load started by a tab click.
    	super.onCreate(savedInstanceState);
    	new Thread(){
    		public void run(){
    			synchronized (map) {
    				getData();
    			}
    		}
    	}.start();
    	
    }
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_consult);
		// Kept for the adapter, toasts, preference calls and intents that follow.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Read under the keys "ID" and "Dandid"; these feed the doctorID and dangAnID request
		// parameters.
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		dangAnID = SharedPreferenceUtil.getInfoString(context, "Dandid");
		cImageTextLists = new ArrayList<GetCustomerAskImageTextList>();
		// Marks the first tab selected at start, matching the status 2 load begun in onCreate.
		findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
		lvMyCousult = (ListView) findViewById(R.id.lvMyCousult);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("咨询");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The back arrow just closes this screen.
				finish();
				
			}
		});
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The pressed tab gets its checked drawable and white text, and the other two go
				// back to their plain look; the other two handlers repeat this pattern for their
				// own tab.
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
				new Thread(){
					public void run(){
						// Clearing the map and starting a fresh list drops the previous tab's
						// parameters and rows, one loader at a time. Without it, the new results
						// would be appended to the old ones.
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
				// This tab loads with status 0.
				new Thread() {

					public void run() {
						synchronized (map) {
							map.clear();
							cImageTextLists = new ArrayList<GetCustomerAskImageTextList>();
							getDataOrder();
						}
					};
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
				// This tab loads with status 1.
				new Thread(){
					public void run(){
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
	 * Puts the three request parameters, calls the service, and turns each JSON object into one
	 * bean. put replaces an existing key and keeps its place, so map holds exactly these three
	 * keys even without clearing.
	 */
	private void getData() {

		map.put("doctorID", ID + "");
		map.put("dangAnID", dangAnID + "");
		map.put("status", "2");
		// Debug print of the two IDs to standard output.
		System.out.println(ID+"llllllllllllllll"+dangAnID);

		// If the result is null, no message is posted, so the ListView keeps the previous rows and
		// no toast appears.
		String jsondetail = CommonDao.soapRequest("GetCustomerAskImageTextList",
				map, this, jsonStr);
		try {
			if (jsondetail != null) {
				System.out.println(jsondetail + "获得预约");
				// Text that is not a JSON array throws JSONException, caught below; any rows added
				// before the error are never posted.
				JSONArray array = new JSONArray(jsondetail);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GetCustomerAskImageTextList cAskImageTextList = new GetCustomerAskImageTextList();
					// The opt getters never throw on missing keys: optInt gives 0 and optString
					// gives "". A numeric string is coerced, so {"ID":"15"} sets 15.
					cAskImageTextList.setID(object.optInt("ID"));
					cAskImageTextList.setNo(object.optString("No"));
					cAskImageTextList.setName(object.optString("Name"));
					cAskImageTextList.setDoctorName(object.optString("DoctorName"));
					cAskImageTextList.setDoctorImg(object.optString("DoctorImg"));
					cAskImageTextList.setAdept(object.optString("Adept"));
					cAskImageTextList.setAddTime(object.optString("AddTime"));
					cAskImageTextList.setDescr(object.optString("Descr"));
					cAskImageTextList.setDemostr(object.optString("Demostr"));
					cAskImageTextList.setStatus(object.optString("Status"));
					cAskImageTextList.setNoReadNum(object.optInt("NoReadNum"));
					cAskImageTextList.setIsDoctorSelf(object.optInt("IsDoctorSelf"));
					cImageTextLists.add(cAskImageTextList);
				}
				// what 1 matches the only case in handler; the filled list travels as msg.obj and
				// is used on the thread that owns handler.
				handler.obtainMessage(1, cImageTextLists).sendToTarget();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as getData except status "0" and no ID print.
	 */
	private void getDataOrder() {

		map.put("doctorID", ID + "");
		map.put("dangAnID", dangAnID + "");
		map.put("status", "0");

		String jsondetail = CommonDao.soapRequest("GetCustomerAskImageTextList",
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
					cAskImageTextList.setDoctorName(object.optString("DoctorName"));
					cAskImageTextList.setDoctorImg(object.optString("DoctorImg"));
					cAskImageTextList.setAdept(object.optString("Adept"));
					cAskImageTextList.setAddTime(object.optString("AddTime"));
					cAskImageTextList.setDescr(object.optString("Descr"));
					cAskImageTextList.setDemostr(object.optString("Demostr"));
					cAskImageTextList.setStatus(object.optString("Status"));
					cAskImageTextList.setNoReadNum(object.optInt("NoReadNum"));
					cAskImageTextList.setIsDoctorSelf(object.optInt("IsDoctorSelf"));
					cImageTextLists.add(cAskImageTextList);
				}
				handler.obtainMessage(1, cImageTextLists).sendToTarget();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as getData except status "1" and no ID print.
	 */
	private void getDataFinish() {

		map.put("doctorID", ID + "");
		map.put("dangAnID", dangAnID + "");
		map.put("status", "1");

		String jsondetail = CommonDao.soapRequest("GetCustomerAskImageTextList",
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
					cAskImageTextList.setDoctorName(object.optString("DoctorName"));
					cAskImageTextList.setDoctorImg(object.optString("DoctorImg"));
					cAskImageTextList.setAdept(object.optString("Adept"));
					cAskImageTextList.setAddTime(object.optString("AddTime"));
					cAskImageTextList.setDescr(object.optString("Descr"));
					cAskImageTextList.setDemostr(object.optString("Demostr"));
					cAskImageTextList.setStatus(object.optString("Status"));
					cAskImageTextList.setNoReadNum(object.optInt("NoReadNum"));
					cAskImageTextList.setIsDoctorSelf(object.optInt("IsDoctorSelf"));
					cImageTextLists.add(cAskImageTextList);
				}
				handler.obtainMessage(1, cImageTextLists).sendToTarget();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Binds each consultation to one row of the layout passed in; the activity creates it with
	 * consult_item.
	 */
	class DoctorAdapter extends ArrayAdapter<GetCustomerAskImageTextList> {
		int resourceId;
		LayoutInflater inflater;
		public DoctorAdapter(Context context, int resource,
				List<GetCustomerAskImageTextList> objects) {
			super(context, resource, objects);
			this.resourceId = resource;
			// Uses the activity's inflater, so rows inflate with this activity's theme.
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so both click listeners below open the detail screen for this row's item.
			final	GetCustomerAskImageTextList daList = getItem(position);
			// A recycled row is reused, and only its texts and listeners are reset below.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvName = ViewHolder.get(convertView, R.id.tvName);
			TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
			TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);
			// Name, AddTime and Descr are read as fields on the bean; Descr is shown after a fixed
			// prefix.
			tvName.setText(daList.Name);
			tvTime.setText(daList.AddTime);
			tvMessage.setText("留言："+daList.Descr);
			// This runs each time a row is bound, so the stored ZixunID ends up as the ID of
			// whichever row was drawn last.
			SharedPreferenceUtil.putInfoString(context, "ZixunID", daList.ID+"");

			// The button opens the detail screen with startActivity, while a tap on the rest of
			// the row uses startActivityForResult with request code 22.
			ViewHolder.get(convertView, R.id.butcheck).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The consultation ID is passed as a string extra under "ID".
					Intent it = new Intent(context,PicConsultDetailActivity.class);
					it.putExtra("ID",daList.ID+"");
					startActivity(it);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same extra as the button; only the launch call differs.
					Intent it = new Intent(context,PicConsultDetailActivity.class);
					it.putExtra("ID",daList.ID+"");
					((Activity)context).startActivityForResult(it, 22);
				}
			});
			return convertView;

		}

	}
	/**
	 * Created with the activity, so messages run on the main thread, where the ListView may be
	 * changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 1 is handled; other messages are ignored.
			switch (msg.what) {
			case 1:
				// Each load builds a new adapter over the list its loader filled, sent in msg.obj.
				// An empty result still replaces the old rows, and the toast below is shown.
				adapter = new DoctorAdapter(context, R.layout.consult_item,
						(List<GetCustomerAskImageTextList>) msg.obj);
				lvMyCousult.setAdapter(adapter);
				// Called on an adapter that was just set; the list is already filled, so rows
				// appear from setAdapter alone.
				adapter.notifyDataSetChanged();
				// Empty when the list has zero items, as when the service returns "[]"; the old
				// rows are still cleared because the new adapter is already set.
				if (adapter.isEmpty()) {
					Toast.makeText(ConsultActivity.this, "暂时还没有该记录的内容", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

}
