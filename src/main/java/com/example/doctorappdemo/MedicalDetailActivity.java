/*
 * Shows the detail screen for one patient record whose ID arrives as the "Dandid" intent extra.
 * initView stores that ID in shared preferences and in map, and builds the dialog and image
 * options. Each onStart shows the dialog and starts two requests. GetdateDoctordetail runs getData
 * in the background and fills name, age, tvXuexing and the avatar on the UI thread. A plain thread
 * runs getPhone, whose result reaches the phone field through handlerPhone. The tiles open other
 * screens, and the call tile asks for confirmation before dialing phone.
 */
package com.example.doctorappdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.GetDangAnByID;
import com.example.doctorappdemo.bean.PhoneServiceList;
import com.example.doctorappdemo.util.ImageLoaders;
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

public class MedicalDetailActivity extends BaseActivity {
	String tag = "com.example.doctorappdemo.MedicalDetailActivity";
	private RoundedImageView ivPic;
	private TextView tvTop;
	private TextView tvXuexing;
	private TextView tvAge;
	private TextView tvName;
	private RelativeLayout ibConsult;//在线咨询
	private RelativeLayout ibAppointment;//预约咨询
	private RelativeLayout ibLaboratoryReport;//实验报告
	private RelativeLayout ibMedications;//在用药
	private RelativeLayout ibDoctorAdvice;//医嘱
	private RelativeLayout ibPrescription;//处方
	private RelativeLayout ibSelfRecord;//自填病历
	private RelativeLayout ibLog;//日志
	private RelativeLayout ibCall;//电话咨询
	private ImageView ivBack;
	/**
	 * Set to an empty object in initView and replaced only after a successful parse. getData
	 * therefore returns the earlier object, never null, when the request or parse fails.
	 */
	private GetDangAnByID getDangAnByIDs;
	private Context context;
	/**
	 * Read from the "Dandid" extra. It is null if the extra is absent, and it is passed on to
	 * RecordActivity.
	 */
	private String danganid;
   private MyDialog myDialog;
	ProgressDialog pd;
	private GetdateDoctordetail gDoctordetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	
	/**
	 * onStart runs every time the screen becomes visible, so returning here shows the dialog again
	 * and repeats both requests. pd must already exist from initView.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		pd.setMessage("正在加载...");
		pd.show();

		// A new task is made on each start because an AsyncTask instance can be executed only
		// once.
		gDoctordetail = new GetdateDoctordetail();
		gDoctordetail.execute();
		
		// 获取电话网络请求
		Thread p = new Thread() {
			public void run() {
				getPhone();
			}
		};
		p.start();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_medicaldetail);
		context =this;
	}

	@Override
	public void dealLogicBeforeInitView() {}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	public void initView() {
		// The default head image covers three cases: loading, an empty URI and a failed load.
		// Results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.head_default_yixin) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.head_default_yixin)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.head_default_yixin) //设置图片加载/解码过程中错误时候显示的图片   
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
		.build();
		getDangAnByIDs = new GetDangAnByID();
		danganid = getIntent().getStringExtra("Dandid");
		SharedPreferenceUtil.putInfoString(context, "Dandid", danganid);
		// filled before onStart's two requests, which then only read it (getData puts the same value)
		map.put("dangAnID", danganid);
		
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvXuexing= (TextView) findViewById(R.id.tvXuexing);
		tvAge= (TextView) findViewById(R.id.tvAge);
		tvName= (TextView) findViewById(R.id.tvName);
		ibConsult= (RelativeLayout) findViewById(R.id.ibConsult);
		ibAppointment= (RelativeLayout) findViewById(R.id.ibAppointment);
		ibLaboratoryReport= (RelativeLayout) findViewById(R.id.ibLaboratoryReport);
		ibMedications= (RelativeLayout) findViewById(R.id.ibMedications);
		ibDoctorAdvice= (RelativeLayout) findViewById(R.id.ibDoctorAdvice);
		ibPrescription= (RelativeLayout) findViewById(R.id.ibPrescription);
		ibSelfRecord= (RelativeLayout) findViewById(R.id.ibSelfRecord);
		ibLog= (RelativeLayout) findViewById(R.id.ibLog);
		ibCall=(RelativeLayout) findViewById(R.id.ibCall);
		tvTop.setText("病历详情");
		
		ivPic= (RoundedImageView) findViewById(R.id.ivPic);
		
		ivBack= (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Touches outside the dialog do not close it. A back-key cancel closes it, and the empty
		// listener means nothing else reacts.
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
		//电话咨询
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
				// RecordActivity is the only screen opened here that receives the record ID.
				intent.putExtra("Dandid", danganid	);
				startActivity(intent);		
			}
		}); 
		
	}
	/**
	 * Shared by both requests. Its only key is "dangAnID", set in initView and set again in
	 * getData.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String phone;
	
	/**
	 * getPhone calls dispatchMessage directly, which runs handleMessage at once on the calling
	 * worker thread. So phone is written from that thread, not through the main looper.
	 */
	private Handler handlerPhone = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				PhoneServiceList phoneService = (PhoneServiceList) msg.obj;
				if (phoneService != null) {
					    phone  = phoneService.getPhone();
				
				}
				break;
			}
		}
	};
	/**
	 * Expects JSON with a "phone" key. getString throws JSONException when the key is missing;
	 * that is caught, and phone keeps its earlier value.
	 */
	private void getPhone() {
		String jsonPhone = CommonDao.soapRequestUser("GetPhoneService", map,
				context, "");
		JSONObject object;
		try {
			object = new JSONObject(jsonPhone);
			PhoneServiceList phoneService = new PhoneServiceList();
			phoneService.setPhone(object.getString("phone"));
			Message msg = new Message();
			msg.obj = phoneService;
			msg.what = 1;
			handlerPhone.dispatchMessage(msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void callDialog() {
		// phone is filled asynchronously by getPhone. Until that finishes it is null, and
		// concatenation prints it as "null".
		String message = "确定拨打电话" + phone +"?";
		
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(context, "提示", message,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// ACTION_CALL dials straight away without a dialer screen, which needs the
						// CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phone));
						startActivity(intent);
						myDialog.dismiss();
					}
				});
		myDialog.show();

	}
	  ImageLoaders imageLoaders = new ImageLoaders();
	    private DisplayImageOptions options;
	
	 /**
	  * Called from doInBackground, so the blocking request runs off the UI thread. optInt and
	  * optString give 0 and "" for missing keys, so a reply without "Age" still produces an object
	  * and shows "0".
	  */
	 private GetDangAnByID getData() {
			map.put("dangAnID", danganid);
			Log.e(tag, "===map="+map.toString());
			String jsondetail = CommonDao.soapRequestdangan("GetDangAnByID", map,
					this, "");
		
			if (jsondetail != null) {
				JSONObject object;
				GetDangAnByID getDangAnByID = null;
				try {
					Log.e(tag, "===jsondetail="+jsondetail);
					object = new JSONObject(jsondetail);
					getDangAnByID = new GetDangAnByID();
					getDangAnByID.setID(object.optInt("ID"));
					getDangAnByID.setName(object.optString("Name"));
					getDangAnByID.setShengFenCode(object.optString("ShengFenCode"));
					getDangAnByID.setSex(object.optString("Sex"));
					getDangAnByID.setRelation(object.optString("Relation"));
					getDangAnByID.setTel(object.optString("Tel"));
					getDangAnByID.setMinZu(object.optString("MinZu"));
					getDangAnByID.setXueXing(object.optString("XueXing"));
					getDangAnByID.setGuoMinYao(object.optString("GuoMinYao"));
					getDangAnByID.setHistoryBing(object.optString("HistoryBing"));
					getDangAnByID.setShouShu(object.optString("ShouShu"));
					getDangAnByID.setYiChuanBing(object.optString("YiChuanBing"));
					getDangAnByID.setAge(object.optInt("Age"));
					getDangAnByID.setShenGao(object.optInt("ShenGao"));
					getDangAnByID.setWeight(object.optInt("Weight"));
					getDangAnByID.setBMI(object.optString("BMI"));
					getDangAnByID.setJBing(object.optString("JBing"));
					getDangAnByID.setBirthday(object.optString("Birthday"));
					getDangAnByID.setHistoryBingDay(object.optString("HistoryBingDay"));
					getDangAnByID.setShouShuDay(object.optString("ShouShuDay"));
					getDangAnByID.setHeadImg(object.optString("HeadImg"));
					
					// The field is updated only here, after every setter has run, so a
					// JSONException never leaves a half-filled object in it.
					getDangAnByIDs = getDangAnByID;
				
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			return getDangAnByIDs;

		}
/**
 * Takes no parameters and is started with execute(). doInBackground fetches the record and
 * onPostExecute fills the views on the UI thread.
 */
class GetdateDoctordetail extends AsyncTask<String,Integer,GetDangAnByID>{
		
		@Override
		protected GetDangAnByID doInBackground(String... params) {
			  getDangAnByIDs=getData();    
			
			return getDangAnByIDs;
		}
		
		@Override
		protected void onPostExecute(GetDangAnByID result) {
			if (result != null) {
				
				tvName.setText(result.getName());
				tvAge.setText(result.getAge()+"");
				tvXuexing.setText(result.getXueXing());
				android.util.Log.e(tag, "======头像=="+result.getHeadImg());
				// An empty HeadImg skips loading, and the view keeps whatever image it already
				// shows.
				if (!TextUtils.isEmpty(result.getHeadImg())) {
					imageLoader.init(ImageLoaderConfiguration.createDefault(context));
					imageLoader.displayImage(result.getHeadImg(), ivPic, options);
				}
			
			
			// The dialog is closed only inside the non-null branch. getData never returns null, so
			// in practice it is always closed.
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

		super.onPostExecute(result);
	}
	}
}
