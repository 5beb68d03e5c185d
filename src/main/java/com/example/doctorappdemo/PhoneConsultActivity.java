/*
 * Lists a doctor's phone consultations in one of three status tabs. Each load runs getData on a
 * new thread while holding the map lock. getData fills the request map, calls
 * CommonDao.soapRequest with "MyAskPhoneList", parses the JSON array into MyAskImageTextList rows
 * and posts them to the handler with what 1. On the main thread, the handler then shows the rows
 * through a DoctorAdapter and dismisses the progress dialog. The first load uses status "3", and
 * each tab click recolours the tabs before loading its own status; tapping a row opens
 * PhoneConsultDetailActivity with that row's ID.
 */
package com.example.doctorappdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MyAskImageTextList;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.ViewHolder;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneConsultActivity extends BaseActivity {
	private TextView tvNearby, tvSort, tvFinish, tvTop;
	private ImageView ivBack;
	private ListView lvPhoneCousult;
	/**
	 * The list the current load appends to; getData posts this same object, so the adapter ends up
	 * holding it.
	 */
	private List<MyAskImageTextList> mImageTextLists;
	private DoctorAdapter adapter;
	private Context context;
	private String jsonStr;
	/**
	 * The doctor ID read from shared preferences in initView and sent with every request.
	 */
	private String ID;
	/**
	 * The status sent with the next request: "3" for the rlAllReport tab and the first load, "1"
	 * for rlSortOrder and "2" for rlFinish.
	 */
	private String status;
	/**
	 * Holds the parameters getData sends and is also the lock every load thread takes, so status,
	 * the map and the list are set and used by one load at a time.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dialog and ID used by this load are set in initView, so that must have run before pd
		// is used here.
		super.onCreate(savedInstanceState);
		pd.setMessage("正在加载");
		pd.show();
		new Thread() {
			public void run() {
				synchronized (map) {
					// The map and the list are not reset here, because this is the first load and
					// both start empty.
					status = "3";
					getData();
				}
			}
		}.start();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_phone_consult);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		mImageTextLists = new ArrayList<MyAskImageTextList>();
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		lvPhoneCousult = (ListView) findViewById(R.id.lvPhoneCousult);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("电话咨询");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvFinish = (TextView) findViewById(R.id.tvFinish);
		tvSort = (TextView) findViewById(R.id.tvSort);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		// A single dialog is reused by every load; it is shown before each thread starts and
		// dismissed only by the handler.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// Cancelling the dialog only closes it and does not stop the thread, whose result is still
		// shown when it arrives.
		pd.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

			}

		});

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The three tab click handlers follow the same pattern: the clicked tab gets the
		// check_doctor background and white text, the other two get head_color and
		// text_head_color, and then a load for that tab's status starts.
		findViewById(R.id.rlAllReport).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlSortOrder).setBackgroundColor(
						getResources().getColor(R.color.head_color));
				findViewById(R.id.rlFinish).setBackgroundColor(
						getResources().getColor(R.color.head_color));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources()
						.getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(
						R.color.text_head_color));
				pd.setMessage("正在加载");
				pd.show();
				new Thread() {
					public void run() {
						// Each tab reload fills a fresh list, one load at a time, or the new
						// status's rows would be appended after the previous ones; the list the
						// shown adapter holds is never changed here.
						synchronized (map) {
							status = "3";
							map.clear();
							mImageTextLists = new ArrayList<MyAskImageTextList>();
							getData();
						}
					}
				}.start();
			}
		});
		findViewById(R.id.rlSortOrder).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlAllReport).setBackgroundColor(
						getResources().getColor(R.color.head_color));
				findViewById(R.id.rlFinish).setBackgroundColor(
						getResources().getColor(R.color.head_color));
				tvNearby.setTextColor(getResources().getColor(
						R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(
						R.color.text_head_color));
				pd.setMessage("正在加载");
				pd.show();
				new Thread() {
					public void run() {
						synchronized (map) {
							status = "1";
							map.clear();
							mImageTextLists = new ArrayList<MyAskImageTextList>();
							getData();
						}
					}
				}.start();
			}
		});
		findViewById(R.id.rlFinish).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlAllReport).setBackgroundColor(
						getResources().getColor(R.color.head_color));
				findViewById(R.id.rlSortOrder).setBackgroundColor(
						getResources().getColor(R.color.head_color));
				tvNearby.setTextColor(getResources().getColor(
						R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(
						R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));

				pd.setMessage("正在加载");
				pd.show();
				new Thread() {
					public void run() {
						synchronized (map) {
							status = "2";
							map.clear();
							mImageTextLists = new ArrayList<MyAskImageTextList>();
							getData();
						}
					}
				}.start();
			}
		});
	}

	/**
	 * Shows one consultation per row, using the layout resource passed in, and wires each row's
	 * taps to the detail screen.
	 */
	class DoctorAdapter extends ArrayAdapter<MyAskImageTextList> {
		int resourceId;
		LayoutInflater inflater;

		public DoctorAdapter(Context context, int textViewResourceId,
				List<MyAskImageTextList> objects) {
			super(context, textViewResourceId, objects);

			resourceId = textViewResourceId;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyAskImageTextList daList = getItem(position);
			// A recycled row view is reused as it is, so every field and listener is set again
			// below for the current item.
			if (null == convertView) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvName = ViewHolder.get(convertView, R.id.tvName);
			TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
			TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);
			TextView tvType = ViewHolder.get(convertView, R.id.tvType);

			tvName.setText(daList.Name);

			tvTime.setText(daList.AddTime);

			// Only Descr gets a prefix; Name, AddTime and Status are shown as they arrived.
			tvMessage.setText("留言：" + daList.Descr);

			tvType.setText(daList.Status);

			// This runs each time a row is drawn, so the ZixunID value is the ID of whichever row
			// was drawn last.
			SharedPreferenceUtil.putInfoString(context, "ZixunID", daList.ID
					+ "");
			// The butcheck button opens the detail screen without asking for a result, while a tap
			// elsewhere on the row asks for one with request code 22; both pass the ID as a
			// string.
			ViewHolder.get(convertView, R.id.butcheck).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									PhoneConsultDetailActivity.class);
							intent.putExtra("ID", daList.ID + "");
							startActivity(intent);
						}
					});
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PhoneConsultDetailActivity.class);
					intent.putExtra("ID", daList.ID + "");
					startActivityForResult(intent, 22);

				}
			});

			return convertView;
		}
	}

	/**
	 * Created during construction on the main thread, so the list view and dialog are touched
	 * there. Each load builds a new adapter over the list that load filled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if (msg.what == 1) {
				adapter = new DoctorAdapter(context, R.layout.consult_item,
						(List<MyAskImageTextList>) msg.obj);
				lvPhoneCousult.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}

		};
	};

	/**
	 * Runs on a load thread inside the map lock and appends to whichever list mImageTextLists
	 * refers to at that moment.
	 */
	private void getData() {
		// If ID is null, the concatenation sends the text "null" instead of failing.
		map.put("doctorID", ID + "");
		map.put("status", status);
		map.put("month", "0");
		String jsondetail = CommonDao.soapRequest("MyAskPhoneList", map,
				PhoneConsultActivity.this, jsonStr);
		JSONObject tempObject;
		try {
			// When the request returns null, no message is posted, so the list is not replaced and
			// the dialog stays up until it is cancelled.
			if (jsondetail != null) {
				System.out.println(jsondetail + "获得预约");
				JSONArray array = new JSONArray(jsondetail);
				for (int i = 0; i < array.length(); i++) {
					tempObject = array.getJSONObject(i);
					MyAskImageTextList myAskImageTextList = new MyAskImageTextList();
					// optInt gives 0 and optString gives "" for a missing key, so incomplete
					// objects still become rows; for example, an object without an ID opens the
					// detail screen with ID "0".
					myAskImageTextList.setID(tempObject.optInt("ID"));
					myAskImageTextList.setNo(tempObject.optString("No"));
					myAskImageTextList.setDoctorName(tempObject
							.optString("DoctorName"));
					myAskImageTextList.setName(tempObject.optString("Name"));
					myAskImageTextList.setDoctorImg(tempObject
							.optString("DoctorImg"));
					myAskImageTextList.setAdept(tempObject.optString("Adept"));
					myAskImageTextList
							.setAddTime(tempObject.optString("AddTime"));
					myAskImageTextList.setDescr(tempObject.optString("Descr"));
					myAskImageTextList
							.setDemostr(tempObject.optString("Demostr"));
					myAskImageTextList.setStatus(tempObject.optString("Status"));
					myAskImageTextList.setNoReadNum(tempObject
							.optInt("NoReadNum"));
					myAskImageTextList.setIsDoctorSelf(tempObject
							.optInt("IsDoctorSelf"));
					mImageTextLists.add(myAskImageTextList);
				}
				// Only a fully parsed array reaches the handler; an empty array still posts an
				// empty list, which clears the shown rows.
				handler.obtainMessage(1, mImageTextLists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
