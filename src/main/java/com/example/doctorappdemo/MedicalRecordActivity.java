/*
 * Lists the patient records of the signed-in doctor and opens one when tapped. Each onStart shows
 * a progress dialog and starts a worker thread. That thread holds the lock on map and runs
 * getData, which sends the doctor ID from shared preferences with the GetDangAnList request and
 * turns the JSON array reply into GetDangAnList beans. getData hands the beans to handler, which
 * binds them on the main thread. initView must run before onStart, because it creates pd and reads
 * ID. Tapping a row or its check button starts MedicalDetailActivity with the record ID in the
 * "Dandid" extra.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.GetDangAnList;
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
 * 我的患者
 *
 */
public class MedicalRecordActivity extends BaseActivity {
	private TextView tvTop;
	private ImageView ivBack;
	private ListView lvMyAppointment;
	private DoctorAdapter adapter;
	private Context context;
	private List<GetDangAnList> lists;
	/**
	 * Doctor ID read from shared preferences in initView and sent as doctorID on every load.
	 */
	private String ID;
	/**
	 * Runs on the main thread. getData posts message 1 with a new list only after it holds the new
	 * entries, so the adapter is attached and the dialog closed only after a successful parse.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter = new DoctorAdapter(context, R.layout.medical_record_item, (List<GetDangAnList>) msg.obj);
				lvMyAppointment.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
	};
	/**
	 * Request parameters for getData, which is called only from onStart's thread while it holds
	 * this map's lock, so two quick restarts don't write it at the same time.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * Created in initView; onStart calls setMessage and show on it, so it must exist by then.
	 */
	ProgressDialog pd;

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
				synchronized (map) {
					getData();
				}
			}
		}.start();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_medicalrecord);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		lists = new ArrayList<GetDangAnList>();
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		lvMyAppointment = (ListView) this.findViewById(R.id.lvMyAppointment);
		adapter = new DoctorAdapter(context, R.layout.medical_record_item, lists);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("患者病历");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lvMyAppointment.setDividerHeight(0);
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

	}

	/**
	 * Binds one GetDangAnList to each row of the layout it is given; a row shows only the Name.
	 */
	class DoctorAdapter extends ArrayAdapter<GetDangAnList> {
		int resourceId;

		LayoutInflater inflater;

		public DoctorAdapter(Context context, int textViewResourceId, List<GetDangAnList> objects) {
			super(context, textViewResourceId, objects);
			this.resourceId = textViewResourceId;
			// getLayoutInflater is the enclosing activity's, reachable because this is an inner
			// class.
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GetDangAnList daList = getItem(position);
			// A recycled row passed in by the list view is reused, so only its text and listeners
			// change.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			TextView tvName = ViewHolder.get(convertView, R.id.tvName);
			tvName.setText(daList.Name);
			// Listeners are set again on every bind, so a recycled row opens the record it now
			// shows, not the one it first showed; record ID 15 goes as the string "15".
			ViewHolder.get(convertView, R.id.butcheck).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MedicalDetailActivity.class);
					intent.putExtra("Dandid", "" + daList.ID);
					startActivity(intent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the row starts the detail screen for a result with request code 22,
					// while the check button above uses a plain startActivity.
					Intent intent = new Intent(context, MedicalDetailActivity.class);
					intent.putExtra("Dandid", "" + daList.ID);
					((Activity) context).startActivityForResult(intent, 22);
				}
			});

			return convertView;
		}
	}

	private void getData() {
		// The same two keys are overwritten on each load; keyword is always a single space.
		map.put("doctorID", ID);
		map.put("keyword", " ");
		String jsondetail = CommonDao.soapRequest("GetDangAnList", map, this, "");
		try {
			if (jsondetail != null) {
				System.out.println(jsondetail + "获得患者档案列表");
				// A reply that isn't a JSON array throws here and is caught below, before any
				// message is posted.
				JSONArray array = new JSONArray(jsondetail);
				// reloaded on every onStart, so start from a new list that the shown adapter does not hold
				lists = new ArrayList<GetDangAnList>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GetDangAnList bean = new GetDangAnList();
					// optInt and optString give 0 and "" for a missing key, so an incomplete entry
					// still becomes a row instead of failing the load.
					bean.setID(object.optInt("ID"));
					bean.setName(object.optString("Name"));
					lists.add(bean);
					System.out.println(lists.get(i).ID + "图片地址");
				}
				// The list travels in the message, so the main thread binds exactly the list this
				// load built.
				handler.obtainMessage(1, lists).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
