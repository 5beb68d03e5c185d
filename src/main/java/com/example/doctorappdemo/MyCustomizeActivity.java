/*
 * Lists order records (order code, user and doctor names, item name, date range, apply time,
 * status) fetched for the doctor ID stored in shared preferences, with three header tabs that
 * reload the list under a different status filter. Each load runs a new GetdateDoctordetail task.
 * Its doInBackground clears the shared request map and starts a fresh row list. getData then sends
 * a blocking SOAP request through CommonDao and parses the JSON array into MyDingZhiPaged rows,
 * and onPostExecute puts that list behind a new DoctorAdapter. The status field is the state the
 * tabs share with the task: a click sets it first, then the task reads it while building the
 * request.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MyDingZhiPaged;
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
 * 我的定制
 * 
 */
public class MyCustomizeActivity extends BaseActivity
{

	private ListView lvMyCustomize;
	private TextView tvTop, tvFinish, tvSort, tvNearby;
	private ImageView ivBack;
	private DoctorAdapter adapter;
	private Context context;

	/**
	 * The list the running background task appends rows to. Each load starts a fresh one, so the
	 * list an adapter already shows is never changed.
	 */
	private List<MyDingZhiPaged> mZhiPageds;
	/**
	 * Read from shared preferences under "ID" in initView and sent as the doctorID request
	 * parameter on every load.
	 */
	private String doctorID;
	/**
	 * Filter sent as the status parameter: "-1" from onCreate and the first tab, "1" from the
	 * second tab, "2" from the third. It must be assigned before execute, because the task reads
	 * it on its background thread.
	 */
	private String status;
	private String results, jsonStr;
	/**
	 * Request parameters, reused by every load and cleared at the start of each one; being a
	 * LinkedHashMap, its keys iterate in the order getData puts them.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * Each tab click replaces this with a new task, since an AsyncTask instance can be executed
	 * only once.
	 */
	private GetdateDoctordetail gDoctordetail;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Uses the same filter as the first tab, so the opening list matches the first tab's load.
		status = "-1";
		gDoctordetail = new GetdateDoctordetail();
		gDoctordetail.execute();
	}

	@Override
	public void loadViewLayout()
	{
		setContentView(R.layout.activity_my_customize);
		// The adapter and the row click handler use this context; the row handler casts it back to
		// Activity to call startActivityForResult.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		// doctorID and the empty list are set here; the task reads doctorID, and onPostExecute
		// needs lvMyCustomize found below.
		doctorID = SharedPreferenceUtil.getInfoString(context, "ID");
		mZhiPageds = new ArrayList<MyDingZhiPaged>();
		lvMyCustomize = (ListView) findViewById(R.id.lvMyCustomize);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("我的定制");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
	}

	@Override
	public void dealLogicAfterInitView()
	{
		ivBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		// Each of the three tab handlers gives its own container the check_doctor drawable and its
		// label white text, resets the other two containers to head_color with text_head_color
		// labels, then sets status and starts a new load. The first tab's label is tvNearby.
		findViewById(R.id.rlAllReport).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				findViewById(R.id.rlAllReport).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlSortOrder).setBackgroundColor(getResources().getColor(R.color.head_color));
				findViewById(R.id.rlFinish).setBackgroundColor(getResources().getColor(R.color.head_color));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
				status ="-1";
				gDoctordetail = new GetdateDoctordetail();
				gDoctordetail.execute();
			}
		});
		findViewById(R.id.rlSortOrder).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlAllReport).setBackgroundColor(getResources().getColor(R.color.head_color));
				findViewById(R.id.rlFinish).setBackgroundColor(getResources().getColor(R.color.head_color));
				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
				status ="1";
				gDoctordetail = new GetdateDoctordetail();
				gDoctordetail.execute();
			}
		});
		findViewById(R.id.rlFinish).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				findViewById(R.id.rlFinish).setBackgroundDrawable(getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlAllReport).setBackgroundColor(getResources().getColor(R.color.head_color));
				findViewById(R.id.rlSortOrder).setBackgroundColor(getResources().getColor(R.color.head_color));
				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));
				status = "2";
				gDoctordetail = new GetdateDoctordetail();
				gDoctordetail.execute();
			}
		});
	}

	/**
	 * Runs on the task's background thread: fills map, makes the MyDingZhiPaged SOAP call, appends
	 * one row per array element to mZhiPageds and returns that same list.
	 */
	private List<MyDingZhiPaged> getData(String result)
	{
		
		// String.valueOf turns a null doctorID or status into the text "null" instead of throwing.
		map.put("doctorID", String.valueOf(doctorID));
		map.put("status",  String.valueOf(status));
		map.put("appName", "YuKang365");
		map.put("appKey", "YOUR_APP_KEY");
		String jsondetail = CommonDao.soapRequest("MyDingZhiPaged", map, this, jsonStr);
		System.out.println(jsondetail + "获得预约");
		// A failed request gives null, which shows as an empty list.
		if (jsondetail == null) return mZhiPageds;

		try
		{
			// The reply must be a top-level JSON array. Other text throws JSONException, which is
			// caught, so the list comes back empty. If an element is not an object, getJSONObject
			// throws and rows added before it stay: for [obj, obj, 5], two rows are returned.
			JSONArray array = new JSONArray(jsondetail);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject object = array.getJSONObject(i);
				MyDingZhiPaged myAskImageTextList = new MyDingZhiPaged();
				// optInt and optString fall back to 0 and an empty string for a missing key, so a
				// row without IsRead shows as unread in the adapter.
				myAskImageTextList.setID(object.optInt("ID"));
				myAskImageTextList.setIsRead(object.optInt("IsRead"));
				myAskImageTextList.setOrderCode(object.optString("OrderCode"));
				myAskImageTextList.setDoctorName(object.optString("DoctorName"));
				myAskImageTextList.setUserName(object.optString("UserName"));
				myAskImageTextList.setDingZhiName(object.optString("DingZhiName"));
				myAskImageTextList.setFee(object.optString("Fee"));
				myAskImageTextList.setStartTime(object.optString("StartTime"));
				myAskImageTextList.setEndTime(object.optString("EndTime"));
				myAskImageTextList.setStatus(object.optString("Status"));
				myAskImageTextList.setATime(object.optString("ATime"));
				mZhiPageds.add(myAskImageTextList);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return mZhiPageds;
	}

	/**
	 * Binds each MyDingZhiPaged to the row layout it is given. The backing list is the one a
	 * load filled.
	 */
	class DoctorAdapter extends ArrayAdapter<MyDingZhiPaged>
	{
		LayoutInflater inflater;
		int resourceId;

		public DoctorAdapter(Context context, int resource, List<MyDingZhiPaged> objects)
		{
			super(context, resource, objects);
			this.resourceId = resource;
			// getLayoutInflater here is the enclosing activity's inflater, reachable because
			// DoctorAdapter is an inner class.
			inflater = getLayoutInflater();// 初始化
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final MyDingZhiPaged daList = getItem(position);
			// Inflates only when no recycled view is given; a recycled row keeps its old views, so
			// every field below must be overwritten for each position.
			if (convertView == null)
			{
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvCustomerNum = ViewHolder.get(convertView, R.id.tvCustomerNum);//订单号
			TextView tvStatus = ViewHolder.get(convertView, R.id.tvStatus);//状态
			TextView tvUserName = ViewHolder.get(convertView, R.id.tvUserName);//用户名称
			TextView tvDoctorName = ViewHolder.get(convertView, R.id.tvDoctorName);//医生名称
			TextView tvCustomerName = ViewHolder.get(convertView, R.id.tvCustomerName);//定制名称
			TextView tvData = ViewHolder.get(convertView, R.id.tvData);//日期
			TextView tvCustomerTime = ViewHolder.get(convertView, R.id.tvCustomerTime);//申请时间
			ImageView ivSee = ViewHolder.get(convertView, R.id.ivSee);//查看
			tvCustomerNum.setText(daList.OrderCode);
			tvStatus.setText(daList.Status);
			tvUserName.setText(daList.UserName);
			tvDoctorName.setText(daList.DoctorName);
			tvCustomerName.setText(daList.DingZhiName);
			// Joins start and end times with the 至 separator and no spaces.
			tvData.setText(daList.StartTime+"至"+daList.EndTime);
			tvCustomerTime.setText(daList.ATime);
			// IsRead 0 shows the red_weidu drawable and any other value shows btnsee.
			// setBackground needs API level 16, and the NewApi lint check is suppressed on
			// getView.
			if(daList.IsRead==0){
				ivSee.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_weidu));
			}else{
				ivSee.setBackground(getResources().getDrawable(R.drawable.btnsee));
			}
			// Written each time a row is bound, so the stored ZixunID is the ID of whichever row
			// getView bound last.
			SharedPreferenceUtil.putInfoString(context, "ZixunID", String.valueOf(daList.ID));
			// The icon and the whole row both open CustomizeDetailActivity with the row's
			// OrderCode. The icon uses startActivity; the row uses startActivityForResult with
			// request code 22.
			ViewHolder.get(convertView, R.id.ivSee).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, CustomizeDetailActivity.class);
					intent.putExtra("OrderCode", daList.OrderCode);
					startActivity(intent);
				}
			});
			convertView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(context, CustomizeDetailActivity.class);
					intent.putExtra("OrderCode", daList.OrderCode);
					System.out.println(daList.OrderCode + "OrderCodeOrderCodeOrderCodeOrderCode");
					((Activity) context).startActivityForResult(intent, 22);
				}
			});
			return convertView;
		}
	}

	/**
	 * Loads the filtered rows off the main thread, then installs them on lvMyCustomize on the main
	 * thread.
	 */
	class GetdateDoctordetail extends AsyncTask<String, Integer, List<MyDingZhiPaged>>
	{

		@Override
		protected List<MyDingZhiPaged> doInBackground(String... params)
		{
			// The map and list are emptied here, on the task's thread, because getData only
			// appends; without this, rows from the previous tab would stay above the new ones.
			// Tasks run one at a time, so no other load touches them meanwhile.
			map.clear();
			mZhiPageds = new ArrayList<MyDingZhiPaged>();
			List<MyDingZhiPaged> dingZhiList = getData(results);
			System.out.println(dingZhiList.toString() + "eeeeeeeeeeeeeeeeeeeeee");
			// Returns the list this load filled, which is the same object getData returned.
			return dingZhiList;
		}

		@Override
		protected void onPostExecute(List<MyDingZhiPaged> result)
		{
			// getData always returns a list, never null, so result is a list here. After a failed
			// request it is empty, and setting the adapter leaves the list view blank.
			System.out.println(result.toString() + "headimg++==================");
			if (result != null)
			{
				// A new adapter is built on each load over the list that load filled.
				adapter = new DoctorAdapter(context, R.layout.customize_item, result);
				lvMyCustomize.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
				
				super.onPostExecute(result);
			}
		}
	}
}
