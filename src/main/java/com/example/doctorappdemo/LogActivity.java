/*
 * Lists the daily log entries for the ID stored under Dandid and opens MyLogDetailActivity for the
 * chosen entry. onCreate starts one background thread that calls getData. getData requests
 * MyDailyMessageList through CommonDao.soapRequestdangan, parses the JSON array and appends the
 * entries to mDailyMessageLists. When parsing ends, handler binds a new DoctorAdapter over that
 * list on the activity's thread and shows a toast if the list is empty. The list loads once per
 * created activity.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.doctorappdemo.bean.MyDailyMessageList;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.ViewHolder;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogActivity extends BaseActivity {
	private Context context;
	private TextView tvTop;
	private ListView lvMyLog;
	private ImageView ivBack;
	/**
	 * Only getData fills this list, and the handler reads it after the load message. initView
	 * creates it, so initView must run before getData appends to it.
	 */
	private List<MyDailyMessageList> mDailyMessageLists;
	private DoctorAdapter adapter;
	private String dangAnID;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads in the background as soon as the activity is created. getData reads context,
		// dangAnID and the list, which loadViewLayout and initView set.
		new Thread() {
			@Override
			public void run() {
				getData();
			};
		}.start();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_log);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	private String jsonStr;

	@Override
	public void initView() {
		mDailyMessageLists = new ArrayList<MyDailyMessageList>();
		dangAnID = SharedPreferenceUtil.getInfoString(context, "Dandid");
		lvMyLog = (ListView) findViewById(R.id.lvMyLog);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("日志");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogActivity.this.finish();
			}
		});
	}

	/**
	 * Sends dangAnID as the only parameter. A null response or a JSONException leaves the list
	 * unbound and sends no message.
	 */
	private void getData() {
		map.put("dangAnID", dangAnID);
		String jsonRe = CommonDao.soapRequestdangan("MyDailyMessageList", map, context, jsonStr);
		try {
			if (jsonRe != null) {
				System.out.println(jsonRe + "获取日志========================");
				JSONArray jsonArray = new JSONArray(jsonRe);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject infoObj = jsonArray.getJSONObject(i);
					MyDailyMessageList mDailyMessageList = new MyDailyMessageList();
					mDailyMessageList.setAtime(infoObj.optString("Atime"));
					mDailyMessageList.setDescr1(infoObj.optString("Descr1"));
					mDailyMessageList.setID(infoObj.optInt("ID"));
					mDailyMessageList.setDangAnID(infoObj.optInt("DangAnID"));
					mDailyMessageList.setNum1(infoObj.optInt("num1"));
					mDailyMessageList.setNum2(infoObj.optInt("num2"));
					mDailyMessageList.setNum3(infoObj.optInt("num3"));
					// Appends without clearing the list first, and a missing key gets 0 or the
					// empty string from optInt and optString.
					mDailyMessageLists.add(mDailyMessageList);
					Log.d("bbb", "`````````hh``" + mDailyMessageLists);
				}
				// Message what 1 carries no object, so the handler reads the mDailyMessageLists
				// field instead.
				handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {// 数据加载完成，刷新列表
				System.out.println(mDailyMessageLists + "nonononono");
				adapter = new DoctorAdapter(context, R.layout.log_item, mDailyMessageLists);
				lvMyLog.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Empty when the JSON array had no elements.
				if (mDailyMessageLists.isEmpty()) {
					Toast.makeText(LogActivity.this, "暂时还没有该记录的内容", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	class DoctorAdapter extends ArrayAdapter<MyDailyMessageList> {
		LayoutInflater inflater;
		int resourceId;

		public DoctorAdapter(Context context, int resource, List<MyDailyMessageList> objects) {
			super(context, resource, objects);
			resourceId = resource;
			inflater = getLayoutInflater();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final MyDailyMessageList daList = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			// 用holder方法获取各组件
			TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
			TextView tvName = ViewHolder.get(convertView, R.id.tvName);

			tvName.setText(daList.Descr1);
			tvTime.setText(daList.Atime);
			// Each row that is bound writes its ID under ZixunID, so the stored value is the ID of
			// the row bound last, which changes as the list scrolls.
			SharedPreferenceUtil.putInfoString(context, "ZixunID", daList.ID + "");

			// ivCheck opens the detail with startActivity, while a tap elsewhere on the row uses
			// startActivityForResult with request code 22. Both pass the entry ID as a string.
			ViewHolder.get(convertView,
					R.id.ivCheck).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, MyLogDetailActivity.class);
							intent.putExtra("ID", daList.ID + "");
							startActivity(intent);
						}
					});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyLogDetailActivity.class);
					intent.putExtra("ID", daList.ID + "");
					((Activity) context).startActivityForResult(intent, 22);
				}
			});

			return convertView;
		}

	}

}
