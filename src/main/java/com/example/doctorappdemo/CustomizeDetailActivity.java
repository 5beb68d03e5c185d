/*
 * Shows the details of one customization order, identified by the intent's "OrderCode" extra.
 * onCreate starts a GetdateDoctordetail AsyncTask whose background step calls getData. getData
 * sends the order code with the app name and key to the GetDingZhiDetail service and copies the
 * returned JSON fields into a MyDingZhiPaged. The task then fills the text views from that bean on
 * the UI thread, and the back arrow finishes the activity.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MyDingZhiPaged;
import com.norroro.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摘要：定制详情
 */
public class CustomizeDetailActivity extends BaseActivity {
	private TextView tvTop, tvCustomizeNum, tvCustomizeName, tvCustomizeData,
			tvUserName, tvDoctorName, tvCustormizeStatus, tvTaoCanName,
			tvMessage, tvData;
	private ImageView ivBack;
	private Context context;
	private String orderCode, jsonStr, results;
	private GetdateDoctordetail gDoctordetail;
	/**
	 * Starts as a fresh bean, so getData never returns null; after a null response or a JSON error
	 * the caller gets this existing object and the views are filled from it.
	 */
	private MyDingZhiPaged mDingZhiPageds = new MyDingZhiPaged();
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gDoctordetail = new GetdateDoctordetail();
		gDoctordetail.execute();

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_customize_detail);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		orderCode = getIntent().getStringExtra("OrderCode");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvCustomizeNum = (TextView) findViewById(R.id.tvCustomizeNum);
		tvCustomizeName = (TextView) findViewById(R.id.tvCustomizeName);
		tvTaoCanName = (TextView) findViewById(R.id.tvTaoCanName);
		tvCustomizeData = (TextView) findViewById(R.id.tvCustomizeData);
		tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvCustormizeStatus = (TextView) findViewById(R.id.tvCustormizeStatus);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvData = (TextView) findViewById(R.id.tvData);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop.setText("定制详情");

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	// 获得定制详情数据
	private MyDingZhiPaged getData(String result) {
		// orderCode comes from the "OrderCode" extra read in initView; if that extra is absent, a
		// null value is put here.
		map.put("orderCode", orderCode);
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		System.out.println(orderCode + "orderCodeorderCodeorderCode===============");
		String jsondetail = CommonDao.soapRequestUser("GetDingZhiDetail",
				map, this, jsonStr);
		if (jsondetail != null) {
			try {
				System.out.println(jsondetail + "获得预约");
				// new JSONObject throws on malformed text before any field is copied, leaving
				// mDingZhiPageds unchanged; the opt calls below fall back to defaults instead of
				// throwing.
				JSONObject object = new JSONObject(jsondetail);
				MyDingZhiPaged myAskImageTextList = new MyDingZhiPaged();
				myAskImageTextList.setID(object.optInt("ID"));
				myAskImageTextList.setIsRead(object.optInt("IsRead"));
				myAskImageTextList.setOrderCode(object.optString("OrderCode"));
				myAskImageTextList.setDoctorName(object.optString("DoctorName"));
				myAskImageTextList.setUserName(object.optString("UserName"));
				myAskImageTextList.setDingZhiName(object
						.optString("DingZhiName"));

				myAskImageTextList.setFee(object.optString("Fee"));
				myAskImageTextList
						.setStartTime(object.optString("StartTime"));
				myAskImageTextList.setEndTime(object.optString("EndTime"));
				myAskImageTextList.setStatus(object.optString("Status"));
				myAskImageTextList.setATime(object.optString("ATime"));
				myAskImageTextList.setImgs(object.optString("Imgs"));
				myAskImageTextList.setRemark(object.optString("Remark"));
				myAskImageTextList.setTaoCanName(object.optString("TaoCanName"));
				mDingZhiPageds = myAskImageTextList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mDingZhiPageds;
	}

	/**
	 * execute() is called with no arguments and no progress is published, so only the
	 * MyDingZhiPaged result type carries data.
	 */
	class GetdateDoctordetail extends AsyncTask<String, Integer, MyDingZhiPaged> {
		@Override
		protected MyDingZhiPaged doInBackground(String... params) {
			MyDingZhiPaged detail = getData(results);
			System.out.println(detail.toString() + "eeeeeeeeeeeeeeeeeeeeee");
			// getData returns mDingZhiPageds itself, so this is the same object as detail.
			return mDingZhiPageds;

		}

		/**
		 * 这里的参数对应AsyncTask中的第三个参数 (也就是接收doInBackground的返回值)
		 * 在doInBackground方法执行结束之后在运行，
		 * 并且运行在UI线程当中可以对UI控件进行设置
		 */
		@Override
		protected void onPostExecute(MyDingZhiPaged result) {
			System.out.println(result.toString() + "headimg++==================");
			if (null != result) {
				tvCustomizeNum.setText(result.OrderCode);
				tvCustomizeName.setText(result.DingZhiName);
				tvTaoCanName.setText(result.TaoCanName);
				tvCustomizeData.setText(result.ATime);
				tvUserName.setText(result.UserName);
				tvDoctorName.setText(result.DoctorName);
				tvCustormizeStatus.setText(result.Status);
				// The two times are joined with 至; for example, StartTime "A" and EndTime "B"
				// display as "A至B".
				tvData.setText(result.StartTime + "至" + result.EndTime);
				tvMessage.setText(result.Remark);
				
			}
		}
	}
}
