/*
 * Shows one patient record: it reads the record id and avatar URL from the launching Intent, then
 * fetches the record's name, sex, blood type and age and a contact phone number over SOAP through
 * CommonDao. An AsyncTask fetches the record and writes it to the text views in onPostExecute. A
 * plain thread fetches the phone number and hands it to the main thread through handlerPhone. Both
 * requests take the record id from the shared map field. Tiles open related screens, and the call
 * tile asks for confirmation before dialing the stored number, or shows a toast if no number has
 * arrived.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.GetDangAnByID;
import com.example.doctorappdemo.bean.MessageDetailPhone2;
import com.example.doctorappdemo.bean.PhoneServiceList;
import com.example.doctorappdemo.util.MyDialog;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.view.RoundedImageView;
import com.litesuits.android.log.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen setup is split across the BaseActivity hooks loadViewLayout, initView,
 * dealLogicBeforeInitView and dealLogicAfterInitView; the network requests are started from
 * onCreate once super.onCreate has returned.
 */
public class MessageMedicalActivity extends BaseActivity {
	

	/**
	 * Record id from the "ids" Intent extra; it is sent as dangAnID, persisted under "Dandid" in
	 * shared preferences and forwarded to RecordActivity.
	 */
	private String Ids;
	/**
	 * Avatar URL from the "img" Intent extra; when it is null or empty no image load is started.
	 */
	private String img;
	private GetdateMessagedetail getMessagedetail2;
	private RelativeLayout ibConsult;
	private RelativeLayout ibAppointment;
	private RelativeLayout  ibLaboratoryReport;
	private RelativeLayout ibMedications;
	private RelativeLayout ibDoctorAdvice;
	private RelativeLayout  ibPrescription;
	private RelativeLayout  ibSelfRecord;
	private RelativeLayout  ibLog;
	private RelativeLayout  ibCall;
	private ImageView ivBack;
	/**
	 * Avatar display options: the default head drawable is shown while loading, for an empty URI
	 * and on failure, and loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions options1;
	private RoundedImageView ivPic2;
	private TextView tvBlood;
	private TextView tvAge;
	private TextView tvSex;
	private TextView tvName;
	
	private Context context;
	/**
	 * Last successfully parsed record, written by getRecordDetail on the AsyncTask worker thread;
	 * it stays null until a reply parses.
	 */
	private MessageDetailPhone2 mDetailPhone;
	String tag = "com.example.doctorappdemo.MessageMedicalActivity";
	private String jsonStr;
	protected ImageLoader imageLoader1 = ImageLoader.getInstance();
	/**
	 * This map is shared by both SOAP requests. initView stores "dangAnID" before either request
	 * thread starts, so getRecordDetail's put only replaces that value while GetPhoneService reads it.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<>();


	/**
	 * Keeps the activity as context, which initView, the click listeners and callDialog use for
	 * the image loader, preferences, intents and the dialog.
	 */
	@Override 
	public void loadViewLayout() {		
		
		setContentView(R.layout.activity_medicaldetail2);
		context = this;
		
		Log.e(tag, "---getData-AAAA-请求数据");
		
	}
	
	/**
	 * Starts both requests: the record detail through GetdateMessagedetail and the phone number on
	 * a separate thread. They run concurrently, so either may finish first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvBlood = (TextView)findViewById(R.id.tvBlood);
		tvAge = (TextView)findViewById(R.id.tvAge);
		tvSex= (TextView)findViewById(R.id.tvSex);
		tvName = (TextView)findViewById(R.id.tvName);
		Log.e(tag, "---getData-CCC-请求数据");
		getMessagedetail2 = new GetdateMessagedetail();
		getMessagedetail2.execute();
		new Thread(){
			public void run() {
				getPhone();
			};
		}.start();
	}

	
	/**
	 * Runs on a worker thread through doInBackground and blocks on the GetDangAnByID SOAP request.
	 * optString yields an empty string for a missing key, so absent fields show blank instead of
	 * failing. On a null reply or malformed JSON the field is left as it was, so the previous
	 * result is returned, which is null on the first call.
	 */
	private MessageDetailPhone2 getRecordDetail() {
		map.put("dangAnID", Ids);
		Log.e(tag, "---getData-XXXXXXX11-请求数据"+map.toString());
		String jsondetail = CommonDao.soapRequestdangan("GetDangAnByID", map,this,jsonStr );
		Log.e(tag, "---getData-XXXXXXX1122-请求数据"+jsondetail);
		if (jsondetail != null) {
			try {
				Log.e(tag, "---getData-XXXXXXX22-请求数据"+jsondetail.toString());
				JSONObject object = new JSONObject(jsondetail);
				MessageDetailPhone2 detailpic = new MessageDetailPhone2();
				detailpic.setName(object.optString("Name"));
				detailpic.setSex(object.optString("Sex"));
				detailpic.setXueXing(object.optString("XueXing"));
				detailpic.setAge(object.optString("Age"));
				
				System.out.println(detailpic + "添加到集合的内容++++++++++++++++++");
				mDetailPhone = detailpic;
				Log.e(tag, "---getData-XXXXXXX33-请求数据"+mDetailPhone.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	return mDetailPhone;
}
	
	@Override
	public void initView() {
		Log.e(tag, "---getData-BBB-请求数据");
		
		options1 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_yixin)  
		.showImageForEmptyUri(R.drawable.head_default_yixin)  
		.showImageOnFail(R.drawable.head_default_yixin)  
		.cacheInMemory(true)  
		.cacheOnDisc(true)  
		.build();
		Log.e(tag, "---handler-aa-initView=" );
		  
		// A missing extra gives null, which is then persisted and put into the map as the dangAnID
		// value; LinkedHashMap accepts null values.
		Ids= getIntent().getStringExtra("ids");
		SharedPreferenceUtil.putInfoString(context, "Dandid", Ids);
		map.put("dangAnID", Ids);
		System.out.println(Ids+"IdsIdsIds=====");
		img= getIntent().getStringExtra("img");
		Log.e(tag, "---handler-000-="+img);
		ivPic2 = (RoundedImageView)findViewById(R.id.ivPic2);
		tvBlood = (TextView)findViewById(R.id.tvBlood);
		tvAge = (TextView)findViewById(R.id.tvAge);
		tvSex= (TextView)findViewById(R.id.tvSex);
		tvName = (TextView)findViewById(R.id.tvName);
		
		ibConsult = (RelativeLayout)findViewById(R.id.ibConsult);
		ibAppointment = (RelativeLayout)findViewById(R.id.ibAppointment);
		ibLaboratoryReport = (RelativeLayout)findViewById(R.id.ibLaboratoryReport);
		ibMedications = (RelativeLayout)findViewById(R.id.ibMedications);
		ibDoctorAdvice = (RelativeLayout)findViewById(R.id.ibDoctorAdvice);
		ibPrescription = (RelativeLayout)findViewById(R.id.ibPrescription);
		ibSelfRecord = (RelativeLayout)findViewById(R.id.ibSelfRecord);
		ibLog = (RelativeLayout)findViewById(R.id.ibLog);
		ibCall = (RelativeLayout)findViewById(R.id.ibCall);
		// ImageLoader is a process-wide singleton; it is initialised with the default
		// configuration only here, just before the first displayImage, and only when there is a
		// URL to show.
		if(!TextUtils.isEmpty(img)){
			imageLoader1.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader1.displayImage(img,  ivPic2,options1); 
		}
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		// The back arrow is made visible and simply finishes this activity.
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});

		
		Log.e(tag, "--111-initView--初始化完毕-");
	}
	
	/**
	 * Fetches the same GetDangAnByID record, but parses it into GetDangAnByID and posts it to
	 * handler instead of returning it. ID and Age are read with optInt, so a missing or
	 * non-numeric value becomes 0. Like getRecordDetail it blocks on a SOAP request.
	 */
	private void getData() {
		map.put("dangAnID", Ids);
		
		Log.e(tag, "---getData-222-请求数据"+map.toString());
		
		String jsondetail = CommonDao.soapRequestdangan("GetDangAnByID", map,this,jsonStr);
		
		if (jsondetail != null) {
			try {
				Log.e(tag, "---getData-333-请求数据jsondetail="+jsondetail.toString());
				JSONObject object = new JSONObject(jsondetail);
				GetDangAnByID getDangAnByID = new GetDangAnByID();
				getDangAnByID.setID(object.optInt("ID"));
				getDangAnByID.setName(object.optString("Name"));
				getDangAnByID.setSex(object.optString("Sex"));
				getDangAnByID.setAge(object.optInt("Age"));
				getDangAnByID.setXueXing(object.optString("XueXing"));
				Message msg = new Message();
				msg.obj = getDangAnByID;
				msg.what = 1;
				// what 1 selects the branch in handler that fills the four text views.
				handler.sendMessage(msg);
				
			} catch (JSONException e) {
				e.printStackTrace();

			}
	}
		
	}
	@Override
	public void dealLogicBeforeInitView() {

	}

	/**
	 * Wires each tile to its screen. Only the self-record tile forwards the record id, as
	 * "Dandid"; the other screens start with no extras, and the call tile goes through callDialog.
	 */
	@Override
	public void dealLogicAfterInitView() {
		ibConsult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,ConsultActivity.class);
				startActivity(intent);
			}
		});
		
		ibAppointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,AppointmentActivity.class);
				startActivity(intent);
				
			}
		});
		ibCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				callDialog();
			}
		});
		
		ibLaboratoryReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,LaboratoryReportActivity.class);
				startActivity(intent);
			}
		});
		ibMedications.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,MedicationsActivity.class);
				startActivity(intent);
				
			}
		});
		ibDoctorAdvice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,DoctorAdviceActivity.class);
				startActivity(intent);
				
			}
		});
		ibPrescription.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,PrescriptionActivity.class);
				startActivity(intent);
				
			}
		});
		ibLog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,LogActivity.class);
				startActivity(intent);
				
			}
		});
		
		
		ibSelfRecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,RecordActivity.class);
				intent.putExtra("Dandid", Ids);
				startActivity(intent);
			}
		});
	}
	/**
	 * Moves getRecordDetail off the main thread and delivers its result to the views on the main
	 * thread; the String params are not read.
	 */
	class GetdateMessagedetail extends AsyncTask<String, Integer, MessageDetailPhone2>{

		@Override
		protected MessageDetailPhone2 doInBackground(String... params) {
			
			getRecordDetail();
			return mDetailPhone;
		}
		@Override
		protected void onPostExecute(MessageDetailPhone2 result) {
			
			// A null result, from a failed request or unparsable JSON, leaves the text views
			// unchanged.
			if(result != null){
				tvName.setText(result.getName());
				tvSex.setText(result.getSex());
				tvBlood.setText(result.getXueXing());
				// Appending "" makes a String, so setText uses the text overload rather than
				// treating a number as a resource id.
				tvAge.setText(result.getAge()+"");
			}
			
			
			super.onPostExecute(result);
		}

	}
	/**
	 * Written only by handlerPhone and read by callDialog from a click, both on the main thread.
	 * It stays null until GetPhoneService answers with a "phone" field.
	 */
	private String phone;
	private MyDialog myDialog;
	/**
	 * Message what 1 carries a PhoneServiceList whose number is stored for callDialog.
	 */
	private Handler  handlerPhone = new Handler(){
		// The handler is built with the no-argument constructor during activity construction, so
		// it is bound to the main looper and this method runs on the UI thread.
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 1:
				PhoneServiceList phoneService = (PhoneServiceList) msg.obj;
				if(phoneService!=null){
					
					phone = phoneService.getPhone();
					System.out.println(phoneService.getPhone()+"============photophotophotophotophoto");
					
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Runs on the thread started in onCreate and sends GetPhoneService with the same map as the
	 * record request. getString throws when "phone" is absent, so that reply, like a null reply or
	 * bad JSON, sends no message and phone stays null.
	 */
	private void getPhone() {
		String jsonPhone = CommonDao.soapRequestUser("GetPhoneService", map,context,jsonStr);
		if(jsonPhone !=null) {
		try {
			JSONObject object = new JSONObject(jsonPhone);
			PhoneServiceList phoneService = new PhoneServiceList();
			phoneService.setPhone(object.getString("phone"));
			Message msg = new Message();
			msg.obj = phoneService;
			msg.what= 1;
			handlerPhone.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}
	
	/**
	 * Asks for confirmation before calling the stored number. When phone is still null, because
	 * the request failed or has not returned yet, a toast asks the user to check the network
	 * instead.
	 */
	private void callDialog() {
		if(phone!=null){
			final String message = "确定拨打电话"+ phone + "?";
			android.util.Log.e(tag, "===phone="+phone);
			TextView textView = new TextView(context);
		    textView.setText(message);
		    textView.setTextColor(Color.TRANSPARENT);
		    
		      android.util.Log.e(tag, "===phone111="+phone);
				myDialog = new MyDialog(context, "提示", message, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// ACTION_CALL dials at once rather than opening the dialer and needs the
						// CALL_PHONE permission; for a phone of 123 the URI becomes tel:123.
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						startActivity(intent);
						myDialog.dismiss();
					}
				});
				android.util.Log.e(tag, "===phone22="+phone);
				myDialog.show();
				android.util.Log.e(tag, "===phone33="+phone);
				
			}else{
				Toast.makeText(context, "没有获到患者的手机号码，请检查网络", Toast.LENGTH_LONG).show();
			}
		}
	/**
	 * Receives getData's parsed record as what 1 and fills the text views on the main thread;
	 * other what values and a null object are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 1:
				GetDangAnByID gd = (GetDangAnByID) msg.obj;
				if(gd!=null){
					
					Log.e(tag, "---handler-555-=" + gd.toString());
					Log.e(tag, "---handler-6655-=" +gd.getName());
					tvName.setText(gd.getName());
					Log.e(tag, "---handler-666-=" +gd.getSex());
					tvSex.setText(gd.getSex());
					tvBlood.setText(gd.getXueXing());
					// As in onPostExecute, appending "" sends text to setText even when the age is
					// numeric, since an int argument would be read as a string resource id.
					tvAge.setText(gd.getAge()+"");
				}
				break;
			default:
				break;
			}
		}
	};

	
}
