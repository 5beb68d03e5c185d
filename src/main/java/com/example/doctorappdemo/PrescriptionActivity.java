/*
 * Lists the prescription records for the patient file id kept in shared preferences, filtered by
 * one of three status tabs. onStart and each tab click show the progress dialog and start a worker
 * thread that calls getData. getData sends the "MyLaboratoryList" request, parses the JSON array
 * into MyLaboratoryList beans and posts them to the handler. The handler binds them through a new
 * DoctorAdapter on the UI thread and dismisses the dialog. Rows open PrescriptionsDetailActivity
 * with the record ID, and the submit button opens SubmitPrescrptionActivity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class PrescriptionActivity extends BaseActivity{
	private ImageView ivBack;
	private Context context;
	private TextView tvTop, tvFinish, tvSort,tvNearby;
	private Button butSubmit;
	private ListView lvPrescription;
	String tag = "PrescriptionActivity";
	private List<MyLaboratoryList> myLaboratoryLists;
	/**
	 * Read in initView from the "Dandid" preference; getData appends "" to it, so a null id is
	 * sent as the string "null".
	 */
	private String dangAnID;
	/**
	 * Shared by every row bind; getView resets it to null before parsing each row's images.
	 */
	private String imgurl;
	private DoctorAdapter adapter;
	ProgressDialog pd;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set to "2" by the rlAllReport tab, "0" by rlSortOrder and "1" by rlFinish; onStart reloads
	 * with whichever tab was chosen last.
	 */
	private String status="2";
	/**
	 * Request parameters shared by all loads; getData fills it and clears it after a non-null
	 * response.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	 
	@Override
	protected void onStart() {
		super.onStart();
		// pd is created in dealLogicAfterInitView, so that method must already have run when
		// onStart uses it. onStart also runs again when the user returns from the submit or detail
		// screens, so the list reloads each time.
		pd.setMessage("正在加载...");
		pd.show();
		new Thread(){
			public void run() {
				getData(status);
			}
		}.start();
	}
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_prescription);
		 context = PrescriptionActivity.this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		findViewById(R.id.rlAllReport).setBackgroundDrawable(
				getResources().getDrawable(R.drawable.check_doctor));
		 // A placeholder until the first load; each successful getData replaces this list with a
		 // new one.
		 myLaboratoryLists = new ArrayList<MyLaboratoryList>();   //处方列表
		dangAnID =  SharedPreferenceUtil.getInfoString(context,"Dandid");
		tvTop = (TextView) findViewById(R.id.tvTop);
		// The same default head image is used while loading, for an empty URI and on failure;
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
	 	 	.showImageOnLoading(R.drawable.head_default_yixin)
	 		.showImageForEmptyUri(R.drawable.head_default_yixin)
	 		.showImageOnFail(R.drawable.head_default_yixin).cacheInMemory(true)
			.cacheOnDisc(true).build();
		tvTop.setText("处方");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvFinish=(TextView) findViewById(R.id.tvFinish);
		tvSort=(TextView) findViewById(R.id.tvSort);
		tvNearby=(TextView) findViewById(R.id.tvNearby);
		butSubmit = (Button) findViewById(R.id.butSubmit);
		lvPrescription=(ListView) findViewById(R.id.lvPrescription);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PrescriptionActivity.this.finish();
			}
		});
		// Each tab marks its own background as checked and the other two as unchecked, turns its
		// text white, and reloads with its status.
		findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.check_doctor));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.white));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
				pd.setMessage("正在加载...");
				pd.show();
				new Thread() {
					public void run() {
						// status is written on the worker thread just before the load, so a later
						// onStart reuses this tab's value.
						status = "2";
						getData(status);
					};
				}.start();
			}
		});
		findViewById(R.id.rlSortOrder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_check));
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_right));
				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.white));
				tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
				pd.setMessage("正在加载...");
				pd.show();
				new Thread() {
					public void run() {
						status = "0";
						getData(status);
					};
				}.start();
			}
		});
		findViewById(R.id.rlFinish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.rlAllReport).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_left));
				findViewById(R.id.rlSortOrder).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_zhong_no));
				findViewById(R.id.rlFinish).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.btn_right_check_zhong));
				tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
				tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
				tvFinish.setTextColor(getResources().getColor(R.color.white));
				pd.setMessage("正在加载...");
				pd.show();
				new Thread() {
					public void run() {
						status = "1";
						getData(status);
					};
				}.start();
			}
		});
		findViewById(R.id.butSubmit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						SubmitPrescrptionActivity.class);
				// Request code 50; returning from this screen runs onStart, which reloads the
				// list.
				startActivityForResult(intent, 50);
			}
		});
		
		// Built after the listeners; the cancel listener is empty, so cancelling only hides the
		// dialog while the worker thread keeps running.
		pd = new ProgressDialog(PrescriptionActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}
	
	  /**
	   * Runs on a worker thread because the request blocks, one load at a time as loads share the
	   * map. Rows are parsed into a fresh myLaboratoryLists here, and only the handler touches
	   * views. The map keeps insertion order, so dangAnID, status and types are always passed to
	   * the request in that order.
	   */
	  private synchronized void getData(String status) {
		  map.put("dangAnID", dangAnID + "");
		  map.put("status", status);
		  map.put("types", "2");
		  // If the response is null, nothing is parsed, no message is posted and the map is not
		  // cleared; the next call overwrites the same three keys.
		  String jsonReport = CommonDao.soapRequestdangan("MyLaboratoryList", map, context, "");
		  try {
				if (jsonReport != null) {
					map.clear();
					// Each load builds a new list, so the list held by the current adapter is
					// never changed from this worker thread.
					myLaboratoryLists = new ArrayList<MyLaboratoryList>();
					JSONArray array = new JSONArray(jsonReport);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						       MyLaboratoryList myLaboratoryList = new MyLaboratoryList();
						       // optInt gives 0 and optString gives "" when a field is missing, so
						       // a partial record still produces a bean.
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
					// what 1 carries the parsed list as obj to the UI-thread handler.
					handler.obtainMessage(1, myLaboratoryLists).sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	 }
	  /**
	   * Created during field initialisation on the main thread, so handleMessage runs on the UI
	   * thread, where views may be touched.
	   */
	  private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Log.e(tag, "=====labor=" + msg.obj);
					// A new adapter replaces the old one on every load rather than updating it in
					// place.
					adapter = new DoctorAdapter(context,
							R.layout.laboratory_report_item,
							(List<MyLaboratoryList>) msg.obj);
					lvPrescription.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if(pd.isShowing()){
						pd.dismiss();
					}
					// The adapter is empty when the response was an empty array; the dialog is
					// already dismissed before the toast.
					if (adapter.isEmpty()) {
						MentionUtil.showToast(PrescriptionActivity.this,
								"目前没有相应的处方！！");
					}
				}
			};
		};
		class DoctorAdapter extends ArrayAdapter<MyLaboratoryList> {
			int resourceId;
			LayoutInflater inflater;
			public DoctorAdapter(Context context, int resource,
					List<MyLaboratoryList> objects) {
				super(context, resource, objects);
				resourceId = resource;
				inflater = PrescriptionActivity.this.getLayoutInflater();
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final MyLaboratoryList bean = getItem(position);
				if (convertView == null) {
					convertView = inflater.inflate(resourceId, parent,
							false);
				}
				// ViewHolder.get looks up the child views on the recycled row.
				TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
				TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);
				ImageView ivPhoto = ViewHolder.get(convertView, R.id.ivPhoto);
				// With no reset, a row without images would show the previous row's URL.
				imgurl = null;
				//解析Imgs图片
				  try {
						// Only the last entry is kept: Imgs ["a.jpg","b.jpg"] leaves imgurl
						// "b.jpg". An empty or invalid Imgs string throws JSONException, imgurl
						// stays null and the placeholder is shown.
						JSONArray imgArray = new JSONArray(bean.Imgs);
					       for(int i=0;i<imgArray.length();i++){
					    	imgurl=(String) imgArray.get(i);
					 		System.out.println(imgurl+"imgurlimgurlimgurl========");
					       }
					} catch (JSONException e) {
						e.printStackTrace();
					}
		         tvMessage.setText("留言："+bean.Demo);
				 tvTime.setText(bean.Addtime);
				 if (!TextUtils.isEmpty(imgurl)) {
					    // init is called on every bind that has a URL, just before the image is
					    // displayed with the shared options.
					    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
						imageLoader.displayImage(imgurl,ivPhoto ,options);
				 } else {
						// a reused view: the placeholder, and no load for an earlier row
						imageLoader.cancelDisplayTask(ivPhoto);
						ivPhoto.setImageResource(R.drawable.head_default_yixin);
				 }
				// The check button opens the detail screen with startActivity, without asking for
				// a result.
				ViewHolder.get(convertView, R.id.butcheck).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(context,
										PrescriptionsDetailActivity.class);
								intent.putExtra("ID",bean.ID+"");
								startActivity(intent);
							}
						});
				// Tapping the whole row opens the same detail screen, but with
				// startActivityForResult and request code 22; both pass ID as a string.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,
								PrescriptionsDetailActivity.class);
						intent.putExtra("ID",	bean.ID+"");
						((Activity) context).startActivityForResult(intent, 22);
					}
				});
				return convertView;
			}
		}
}
