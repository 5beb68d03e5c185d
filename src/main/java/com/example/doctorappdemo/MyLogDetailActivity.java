/*
 * Shows one log entry's text and time, fetched in the background by the ID passed in the launching
 * Intent. onCreate starts a Getdatelogdetail task. Its doInBackground calls getData, which sends a
 * DailyMessageDetail SOAP request with msgID through CommonDao and parses the JSON object into the
 * detail field. onPostExecute then writes Descr1 and Atime to the two text views.
 */
package com.example.doctorappdemo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.DailyMessageDetail;
import com.norroro.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的日志详情，根据前页面传来的ID获取数据
 * 
 */
public class MyLogDetailActivity extends BaseActivity {

	private TextView tvTop;// 标题

	private TextView tvTime;// 时间

	private TextView tvMessage;// 内容

	private ImageView ivBack;// 返回按钮

	private Getdatelogdetail getdatelogdetail;
	private String results;
	private String jsonStr;
	/**
	 * Holds the last entry parsed without error. After a JSONException it keeps its earlier value,
	 * which is null on the first load, so nothing is shown.
	 */
	private DailyMessageDetail detail;
	/**
	 * Intent extra "ID", read in initView and sent as msgID; a missing extra is sent as the text
	 * "null" by String.valueOf.
	 */
	private String ID;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getdatelogdetail = new Getdatelogdetail();
		getdatelogdetail.execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_mylog_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		ID = getIntent().getStringExtra("ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop.setText("日志详情");

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * For messages with what 1, applies the DailyMessageDetail in msg.obj to the same two views as
	 * onPostExecute; other codes and a null obj change nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				DailyMessageDetail logDetail = (DailyMessageDetail) msg.obj;
				if (logDetail != null) {
					tvMessage.setText(logDetail.getDescr1());
					tvTime.setText(logDetail.getAtime());
				}
			}
		}
	};

	private DailyMessageDetail getData(String result)
	{
		map.put("msgID", String.valueOf(ID));
		String jsondetail = CommonDao.soapRequestdangan("DailyMessageDetail", map, this, jsonStr);

		System.out.println(jsondetail + "请求医生详情的数据");
		try {
			// The reply must be a single JSON object. optInt and optString give 0 and an empty
			// string for a missing key, and key case matters, as in num1 and Atime.
			JSONObject object = new JSONObject(jsondetail);
			DailyMessageDetail dailyMessageDetail = new DailyMessageDetail();
			dailyMessageDetail.setID(object.optInt("ID"));
			dailyMessageDetail.setDangAnID(object.optInt("DangAnID"));
			dailyMessageDetail.setNum1(object.optInt("num1"));
			dailyMessageDetail.setNum2(object.optInt("num2"));
			dailyMessageDetail.setNum3(object.optInt("num3"));
			dailyMessageDetail.setDescr1(object.optString("Descr1"));
			dailyMessageDetail.setAtime(object.optString("Atime"));
			detail = dailyMessageDetail;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return detail;
	}

	class Getdatelogdetail extends AsyncTask<String, Integer, DailyMessageDetail> {
		@Override
		protected DailyMessageDetail doInBackground(String... params)
		{
			DailyMessageDetail logDetail = getData(results);
			System.out.println(logDetail + "eeeeeeeeeeeeeeeeeeeeee");
			// Returns the field rather than the local, but both hold the same object once getData
			// has parsed a reply.
			return detail;
		}

		@Override
		protected void onPostExecute(DailyMessageDetail result) {
			System.out.println(result + "headimg++==================");
			// 请求或解析失败时没有数据
			if (result != null) {
				tvMessage.setText(result.getDescr1());
				tvTime.setText(result.getAtime());
			}
			super.onPostExecute(result);
		}
	}
}
