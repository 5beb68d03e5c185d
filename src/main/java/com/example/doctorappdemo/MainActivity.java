/*
 * Hosts the doctor's home screen: a nine-item option list above a chat conversation list, with
 * sliding menus on both sides. On start it signs in to the chat SDK and sends a DoLogin request
 * through DoctorBiz. On resume it rechecks the doctor's status and refreshes the unread-message
 * badge, and chat events keep that badge current through onEvent. A help menu offers a callback
 * request, a phone-call prompt or a message form. Each of these requests is built in the shared
 * map, sent through CommonDao.soapRequest off the main thread, and answered through AsyncTask
 * callbacks or the handler. An update path downloads an APK, checks its signature against this app
 * and opens the installer.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.MyMainActivity;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.example.doctorapp.bll.DoctorBiz;
import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.adapter.DialogAdapter;
import com.example.doctorappdemo.adapter.OptionsAdapter;
import com.example.doctorappdemo.application.UILApplication;
import com.example.doctorappdemo.bean.CheckDoctorStatus;
import com.example.doctorappdemo.bean.DialogBean;
import com.example.doctorappdemo.bean.DoRegisterList;
import com.example.doctorappdemo.fragment.SlidingmenuLeftFragment;
import com.example.doctorappdemo.fragment.SlidingmenuRightFragment;
import com.example.doctorappdemo.util.DoLoginList;
import com.example.doctorappdemo.util.DownLoadManager;
import com.example.doctorappdemo.util.MentionUtil;
import com.example.doctorappdemo.util.MyDialog;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.view.RoundedImageView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SlidingFragmentActivity implements EMEventListener{
	/**
	 * Assigned only true in this class, when the voice-consult item opens the chat screen;
	 * onResume then hides the chat badge. Being static, it stays set across new instances of this
	 * activity within the same process.
	 */
	static boolean isShowNew;
	public static int state = -1;
	public static boolean isDialog = true;
	// 使用SlidingMenu题单
	private SlidingMenu slidingMenu;
	String TAG = "MainActivity";
	private RadioButton rbDoctor;
	private RadioButton rbCaseHistory;
	private TextView tvTitle,tvName;
	private ImageView ivTitleBtnLeft;
	private ImageView ivTitleBtnRight;
	private TextView tv_new_mes;
	private TextView tv_new_mes1;
	
	private RoundedImageView ivPhoto;
	private Context context;
	private Dialog dialog;
	
	private String contents;
	private String status;
	private String ID;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starts at 0, so the
	 * first press always shows the hint.
	 */
	private long mExitTime;
	private int width;
	/**
	 * Shared request parameters. It is a field, so keys put by onStart, getCheck, getYiPhone and
	 * getConfirm stay in it, and each later request is handed every key added so far.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * Last parsed status reply, written by both getCheck and getYiPhone. When there is no network,
	 * a null reply or a JSON error, those methods return whatever object was stored before,
	 * starting with this empty instance.
	 */
	private CheckDoctorStatus chDoctorStatus = new CheckDoctorStatus();
	private boolean ischecked = false;  
	ListView listview;
	private List<DialogBean> categoryBeans;
    
	private String IsOpen;
	private MyDialog myDialog;
	private String AccountNumber,Password;
	private String url;
	private String localVersion;
	private int ScreenW,ScreenH;
	private String ischeck;
	 private DisplayMetrics dm;
	private int[] mX;
	private int[] mY;
	private int mW,mH;
	float scaleW;

	
	//handler刷新处理
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 2 carries the DoRegisterList parsed by getConfirm. Status "0" thanks the user
			// and closes the message dialog. Status "1" shows the server's msg and closes both
			// dialogs. Any other status, or a null reply, is left unhandled.
			if (msg.what == 2) {
				DoRegisterList reply = (DoRegisterList) msg.obj;
				if (reply != null) {
					if (reply.getStatus().equals("0")) {
						MentionUtil.showToast(MainActivity.this, "回复成功，谢谢您的反馈！");
						dialog.dismiss();
					} else if (reply.getStatus().equals("1")) {
						MentionUtil.showToast(MainActivity.this, reply.getMsg());
						if (myDialog != null) {
							myDialog.dismiss();
						}
						dialog.dismiss();
					}
				}
			} else if (msg.what == DOWN_ERROR) {
				// 下载apk失败
				Toast.makeText(getApplicationContext(), "下载新版本失败",Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Message code posted by downLoadApk's worker thread on any download, signature or install
	 * failure.
	 */
	private final int DOWN_ERROR = 4;
	OptionsAdapter optionsAdapter;
	private DisplayImageOptions options;
	
	public void updataNew(DoLoginList result) {
	}
	//更新新消息状态
	public void updataEaseNew(String EaseNewNum,boolean isEaseShow) {
		Log.e(TAG, "==isEaseShow状态值："+isEaseShow);
		optionsAdapter.setEaseNews(" "+EaseNewNum, isEaseShow);
		optionsAdapter.notifyDataSetChanged();
		 
	}
    /**
     * Passed to OptionsAdapter's constructor in onCreate.
     */
    String news = "1";
    /**
     * Scales nine grid positions and one cell size to the current screen and stores them in the
     * "new_word" preferences. The x array repeats three column fractions and the y array repeats
     * each row fraction three times, giving three rows of three cells. For example, with a 1000 px
     * wide screen, mX[0] is (int)(1000 × 0.07685185) = 76. With a 2000 px tall screen, mH is
     * (int)(2000 × 0.1578125) = 315.
     */
    private void getScreenInfo() {
 		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		 ScreenW = dm.widthPixels;
		 ScreenH = dm.heightPixels;
 		Log.e(TAG, "=屏幕宽高=w="+ScreenW+"==h="+ScreenH);
		
		 mX = new int[]{(int) (ScreenW * 0.07685185f),(int) (ScreenW * 0.36018518f),(int) (ScreenW * 0.6435185f),
				                (int) (ScreenW * 0.07685185f),(int) (ScreenW * 0.36018518f),(int) (ScreenW * 0.6435185f),
				                (int) (ScreenW * 0.07685185f),(int) (ScreenW * 0.36018518f),(int) (ScreenW * 0.6435185f)   };

   		 mY = new int[]{(int) (ScreenH* 0.61718750f),(int) (ScreenH* 0.61718750f),(int) (ScreenH* 0.61718750f),
				                (int) (ScreenH* 0.77656250f),(int) (ScreenH* 0.77656250f),(int) (ScreenH* 0.77656250f),
				                (int) (ScreenH* 0.80572915f),(int) (ScreenH* 0.80572915f),(int) (ScreenH* 0.80572915f)};
 		 
		   mW = (int) (ScreenW * 0.28055555f);
		   mH = (int) (ScreenH * 0.15781250f);

           SharedPreferences myShare =  getSharedPreferences("new_word", Context.MODE_PRIVATE);  
           SharedPreferences.Editor mEdit =myShare.edit();
           mEdit.putInt("Status_Size", mX.length);
           // For each index, clears any old "Status_i" entry and writes fresh
           // "StatusXi"/"StatusYi" pairs. Status_Size records the count, 9, so readers know how
           // many pairs to read.
           for (int i = 0; i < mX.length; i++) {
       		mEdit.remove("Status_"+i);
	       	mEdit.putInt("StatusX"+i, mX[i]);
	       	mEdit.putInt("StatusY"+i, mY[i]);	
 			}
       	mEdit.putInt("StatusW", mW);
       	mEdit.putInt("StatusH", mH);
           // commit writes synchronously, so the values are on disk before onCreate continues.
           mEdit.commit();
	 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main4);
		// Reports disk and network access on the main thread to the log only, and does not crash.
		// The synchronous soapRequest calls are therefore kept on worker threads.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder() .detectDiskReads()  
	              .detectDiskWrites()
	              .detectNetwork()  
	              .penaltyLog()
	              .build());
		// The application context is used here. Dialogs built from it, such as the ProgressDialog
		// in downLoadApk, have no activity window token.
		context = getApplication();
		
		  //获取屏幕宽高
		getScreenInfo();
		
		Log.e(TAG, "--onCreate--");
		
		// Embeds the chat conversation list. Its setUpView stores the conversation count in
		// EaseAmount, which onResume reads.
		ConversationListFragment111 conversationListFragment = new ConversationListFragment111();
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container1, conversationListFragment).commit();
		
		//设置左侧滑动菜单 
		setBehindContentView(R.layout.main_left_layout);
		FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
		Fragment mFrag = new SlidingmenuLeftFragment();
		mFragementTransaction.replace(R.id.main_left_fragment, mFrag);
		mFragementTransaction.commit();
		// getSlidingMenu()使用slidingMenu对象
		slidingMenu = getSlidingMenu();
		// Leaves 100 px of the main content visible when either menu is open. LEFT_RIGHT mode
		// enables the secondary (right) menu set below.
		slidingMenu.setBehindOffset(100);
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// 设置右侧滑动菜单
		slidingMenu.setSecondaryMenu(R.layout.main_right_layout);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment frag = new SlidingmenuRightFragment();
		fragmentTransaction.replace(R.id.main_right_fragment, frag);
		fragmentTransaction.commit();
		slidingMenu.setFadeDegree(0.35f);
		
		// The nine labels line up with the nine drawables by index. MyOnItemClickListener
		// dispatches on the same positions, so reordering this array changes which screen each row
		// opens.
		String[] ArrayName = {"我的患者", "图文咨询", "语音咨询", "电话咨询","视频咨询", "预约服务", "私人医生", "服务设置", "患者签到"};
		optionsAdapter = new OptionsAdapter(MainActivity.this, ArrayName, news,new int[]{R.drawable.img_001, R.drawable.img_002, R.drawable.img_003, R.drawable.img_004, R.drawable.img_005, R.drawable.img_006, R.drawable.img_007, R.drawable.img_008, R.drawable.img_009,});
	
		listview = (ListView) findViewById(R.id.itemlist1);  
		listview.setAdapter(optionsAdapter);  
		listview.setOnItemClickListener(new MyOnItemClickListener());
		
		
		// Must run before the listeners below, because it assigns ivTitleBtnLeft and
		// ivTitleBtnRight. Without it, setOnClickListener would be called on null.
		initView();

		// Toggles between content and the left menu. If either menu is showing, it returns to
		// content instead of switching sides.
		ivTitleBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 判断侧面菜单展示状态
				boolean meunshowing = slidingMenu.isMenuShowing();
				Log.e(TAG, "--左边按钮--meunshowing="+meunshowing);
				if (meunshowing) {
					slidingMenu.showContent();
				} else {
					slidingMenu.showMenu();
				}

			}
		});
		//设置滑动事件
		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
		    @Override
		    public void onOpen() {
		    	Log.e(TAG, "滑动事件");
		     }
		});
		ivTitleBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//右边按钮点击事件
				boolean meunshowing = slidingMenu.isMenuShowing();
				Log.e(TAG, "--右边按钮--meunshowing="+meunshowing);
				if (meunshowing) {
					slidingMenu.showContent();
				} else {
					slidingMenu.showSecondaryMenu();
				}
			}
		});
		
	}
	/**
	 * Runs the chat SDK login on a new thread so the call never blocks the UI. On success it
	 * registers listeners, then loads groups and conversations into memory before updating the
	 * nickname, so unread counts read later see loaded conversations.
	 */
	public void onLoginEase(String DoctorName, String DoctocPass) {
		Log.i(TAG, "====你按的选项onLoginEase==name="+DoctorName);
		//调用sdk登陆方法登陆聊天服务器
		new Thread() {
			
			@Override
			public void run() {
				EMChatManager.getInstance().login(DoctorName, DoctocPass, new EMCallBack() {
					
					@Override
					public void onSuccess() {
						Log.e(TAG, "====你按的选项 登录=");
						// 加载所有会话到内存
						DemoHelper.getInstance().registerGroupAndContactListener();
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(UILApplication.currentUserNick.trim());
						if (!updatenick) {
							Log.i("LoginActivity","update current user nick fail");
						}
						Log.i(TAG, "====你按的选项 登录111=");
					}
					
					@Override
					public void onProgress(int arg0, String arg1) {
					}
					
					@Override
					public void onError(int arg0, String arg1) {
					}
				});
			};
			
			
			
		}.start();
	}

	// 初始化控件
	public void initView() {
		AccountNumber = SharedPreferenceUtil.getInfoString(context, "mobile");
		Password = SharedPreferenceUtil.getInfoString(context, "pwd");
		try {
			localVersion = getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		IsOpen = SharedPreferenceUtil.getInfoString(context, "IsOpen");
		ischeck = SharedPreferenceUtil.getInfoString(context, "IsCheck");
		// 手机屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels; showDialog sizes its list and header to half of this.
		width = dm.widthPixels;
		status = SharedPreferenceUtil.getInfoString(context, "status");
		ID = SharedPreferenceUtil.getInfoString(context, "ID");

		// fragment_container顶部的两个项
		rbDoctor = (RadioButton) findViewById(R.id.rbDoctor);
		tvName = (TextView) findViewById(R.id.tvName);
		tvName.setText(SharedPreferenceUtil.getInfoString(MainActivity.this,
				"DoctorName"));
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(SharedPreferenceUtil
				.getInfoString(MainActivity.this, "Title"));
		//异步调用图片
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin).cacheInMemory(true)
				.cacheOnDisc(true).build();

		rbCaseHistory = (RadioButton) findViewById(R.id.rbCaseHistory);

		ivPhoto = (RoundedImageView) findViewById(R.id.ivPhoto2);
		
		// The loader is initialised before displayImage. If the "Img" URL is empty or fails to
		// load, the head_default_yixin drawable from options is shown.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(SharedPreferenceUtil.getInfoString(MainActivity.this, "Img"), ivPhoto, options); 
		
		// slidemenu左边按钮
		ivTitleBtnLeft = (ImageView) findViewById(R.id.tvTitleBtnLeft);
		// slidemenu右边按钮
		ivTitleBtnRight = (ImageView) findViewById(R.id.tvTitleBtnRight);
		tv_new_mes = (TextView) findViewById(R.id.tv_new_mes);
		tv_new_mes1 = (TextView) findViewById(R.id.tv_new_mes1);
		
		findViewById(R.id.rbDoctor).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rbDoctor.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.doctor_check));
				rbCaseHistory.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.case_no));
			}
		});
		// Builds the three help options fresh on each click, because showDialog reads
		// categoryBeans. Their ids "0", "1" and "2" are the keys showDialog dispatches on.
		findViewById(R.id.rbCaseHistory).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				categoryBeans = new ArrayList<DialogBean>();
				categoryBeans.add(new DialogBean("0","请医助回电话",ischecked));
				categoryBeans.add(new DialogBean("1","呼叫医生助理",ischecked));
				categoryBeans.add(new DialogBean("2","给安和留言",ischecked));
				showDialog();
				
			}
		});

	}
	@Override
	protected void onStart() {
		// Signs in to chat only when a chat user name is saved. It then sends DoLogin with the
		// stored mobile and password, provided a network is available.
		super.onStart();
		//医生环信
		String easeName = SharedPreferenceUtil.getInfoString(getApplicationContext(), "EaseDoctorName");
		String easePass = SharedPreferenceUtil.getInfoString(getApplicationContext(), "EaseDoctorUserPass");
		Log.i(TAG, "====环信==   easeName="+easeName);
		if (!TextUtils.isEmpty(easeName)) {
			onLoginEase(easeName, easePass);
		}			
		SharedPreferenceUtil.getInfoString(MainActivity.this, "EaseShowUnreadNews");
			//获取登陆账号和密码
			map.put("mobile", AccountNumber);
			map.put("password", Password);
			//获取手机联网状态
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				DoctorBiz register = new DoctorBiz(MainActivity.this, map);
            	register.execute("DoLogin");
			}		
	}
	/**
	 * 获取当前软件版本号
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}
	

	
	//医生端验证接口
	private CheckDoctorStatus getCheck() {
		// Concatenating with "" turns a null ID into the string "null" instead of a null value.
		map.put("doctorID", ID + "");
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		//判断联网状态；
		ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			String jsoncheck = CommonDao.soapRequest("CheckDoctorStatus", map, MainActivity.this, "");
			if (jsoncheck != null) {
				try {
					JSONObject objects = new JSONObject(jsoncheck);
					CheckDoctorStatus checkDoctorStatus = new CheckDoctorStatus();
					checkDoctorStatus.setMsg(objects.optString("msg"));
					checkDoctorStatus.setStatus(objects.optString("status"));
					chDoctorStatus = checkDoctorStatus;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return chDoctorStatus;
	}
	
	/**
	 * Fetches the doctor status on a worker thread and hands it to onPostExecute on the main
	 * thread. Only status "1" is copied into the status field; "0" and anything else leave it
	 * unchanged.
	 */
	class GetdateCheckDoctorStatus extends AsyncTask<String, Integer, CheckDoctorStatus>{

		@Override
		protected CheckDoctorStatus doInBackground(String... params) {
			
			getCheck();
			return chDoctorStatus;
		}

		@Override
		protected void onPostExecute(CheckDoctorStatus result) {
			
			if (result!=null && result.getStatus() != null) {
				if (result.getStatus().equals("1")) {
					status = result.getStatus();
					System.out.println(result.getMsg()+"充公成功");
				}else if (result.getStatus().equals("0")) {
				}
			}
			super.onPostExecute(result);
		}
		
	}
    @SuppressLint("NewApi")
	private void showDialog() {

		
		// 加载选项对话框的布局
		View viewD = getLayoutInflater().inflate(
				R.layout.recruit_choose_dialog, null);
		dialog = new Dialog(this,com.easemob.easeui.R.style.transparentFrameWindowStyle);
		dialog.setCanceledOnTouchOutside(true); 
		// 找到listview控件
		final ListView lvAllCategory = (ListView) viewD
				.findViewById(R.id.lvAllCategory);
		lvAllCategory.setCacheColorHint(Color.TRANSPARENT);

		RelativeLayout top = (RelativeLayout) viewD.findViewById(R.id.top);
		RelativeLayout rlTops = (RelativeLayout) viewD.findViewById(R.id.rlTops);
		// Half of the width saved by initView. For example, 1080 px gives 540 px.
		lvAllCategory.getLayoutParams().width = width / 2;
		top.getLayoutParams().width = width / 2;
		rlTops.getLayoutParams().width = width / 2;

		// 构建listview适配项，同时设置监听;
		DialogAdapter dialogAdapter = new DialogAdapter(MainActivity.this,categoryBeans, new DialogAdapter.ItemClickEvent() {

			@Override
			public void eventType(DialogBean categoryBean) {
			
					if (categoryBean.id.equals("0")) {
						callBackDialog();
					}
					else if(categoryBean.id.equals("1")){
						showPhoneDialog();
					}
		
					else if (categoryBean.id.equals("2")){
						messageDialog();
					}
			}
		});
				lvAllCategory.setAdapter(dialogAdapter);

				// requestWindowFeature must come before setContentView, or the Dialog throws
				// because content has already been added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The content view is half the display's width and half its height.
				dialog.setContentView(viewD, new ActionBar.LayoutParams(getWindowManager().getDefaultDisplay().getWidth()/2, getWindowManager().getDefaultDisplay().getHeight()/2));
				Window window = dialog.getWindow();
				window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 500;     //  这两行设置了对话框的位置
				wl.y = 1500;
				dialog.onWindowAttributesChanged(wl);

				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				//对话框dismiss监听
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						rbDoctor.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.doctor_check));
						rbCaseHistory.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.case_no));
						
					}
				});

	}
    
    /**
     * Asks for confirmation and then starts GetdateData, which sends the CallAssistant request.
     * The request only runs when the dialog's confirm action is tapped.
     */
    private void callBackDialog() {
    		String message = "请耐心等待，客服马上给您回电！";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
    			myDialog = new MyDialog(this, "提示",message , new View.OnClickListener() {
			 
			@Override
			public void onClick(View arg0) {
				//联网
				GetdateData getdateData = new GetdateData();
				getdateData.execute();
				myDialog.dismiss();
			}
		});
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
	}
    /**
     * Runs synchronously on GetdateData's worker thread. It parses the CallAssistant reply into
     * chDoctorStatus the same way getCheck does, so the two share that field and the map.
     */
    private CheckDoctorStatus getYiPhone() {
		map.put("doctorID", ID + "");
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		//判断联网状态；
		ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			// 呼叫客服
			String jsonpp = CommonDao.soapRequest("CallAssistant", map, MainActivity.this, "");
			if (jsonpp != null) {
				try {
					System.out.println(jsonpp+"shif tonghhh");
					JSONObject object = new JSONObject(jsonpp);
					CheckDoctorStatus checkDoctorStatus = new CheckDoctorStatus();
					checkDoctorStatus.setMsg(object.optString("msg"));
					checkDoctorStatus.setStatus(object.optString("status"));
					chDoctorStatus = checkDoctorStatus;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return chDoctorStatus;
	}
    /**
     * Sends the assistant-call request off the main thread. Status "0" shows a success toast and
     * "1" a failure toast; any other status shows nothing.
     */
    class GetdateData extends AsyncTask<String, Integer, CheckDoctorStatus>{

		@Override
		protected CheckDoctorStatus doInBackground(String... params) {
			getYiPhone();
			return chDoctorStatus;
		}

		@Override
		protected void onPostExecute(CheckDoctorStatus result) {
		
			
			if (result != null && result.getStatus() != null) {
				if (result.getStatus().equals("0")) {
					MentionUtil.showToast(MainActivity.this, "请求成功");
				} else if (result.getStatus().equals("1")) {
					MentionUtil.showToast(MainActivity.this, "请求失败");
				}
			}
			super.onPostExecute(result);
		}
    	
    }
    /**
     * ACTION_CALL places the call directly without the system dialer prompting. This confirmation
     * dialog is the only prompt before dialing.
     */
    private void showPhoneDialog() {
		String message = "是否确定拨打电话4000123456";
		TextView textView = new TextView(this);
		textView.setText(message);
		textView.setTextColor(Color.TRANSPARENT);
		myDialog = new MyDialog(this, "提示",message , new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" +"4000123456"));
				startActivity(intent);
				myDialog.dismiss();
			}
		});
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
		
	}
    /**
     * Shows a horizontal progress dialog and downloads from url on a new thread. The file is kept
     * only if isSignedAsThisApp accepts it. Any exception, including the signature mismatch thrown
     * here, posts DOWN_ERROR to the handler.
     */
    protected void downLoadApk() {
 		final ProgressDialog pd; // 进度条对话框
 		pd = new ProgressDialog(context);
 		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
 		pd.setMessage("正在下载更新");
 		pd.show();
 		new Thread() {
 			@SuppressWarnings("static-access")
 			@Override
 			public void run() {
 				// Gives this worker thread a Looper so code running on it can create handlers.
 				// Looper.loop then keeps the thread alive processing messages after the work ends.
 				Looper.prepare();
 				try {
 					File file = DownLoadManager.getFileFromServer(url, pd);
 					// A file that fails the check is deleted before the exception is thrown, so no
 					// rejected APK remains for installApk.
 					if (!isSignedAsThisApp(file)) {
 						file.delete();
 						throw new SecurityException("apk signature mismatch");
 					}
 					sleep(3000);
 					installApk(file);
 					pd.dismiss(); // 结束掉进度条对话框
 				} catch (Exception e) {
 					Message msg = new Message();
 					msg.what = DOWN_ERROR;
 					handler.sendMessage(msg);
 					e.printStackTrace();
 				}
 				Looper.loop();
 			}
 		}.start();
 	}
    /**
     * Returns true only when the downloaded archive parses, declares this app's package name, has
     * at least one signature, and its signature array equals the installed app's. A null or
     * missing file, an unparsable archive, or a package lookup failure all give false.
     */
    private boolean isSignedAsThisApp(File file) {
    	if (file == null || !file.exists()) {
    		return false;
    	}
    	PackageManager pm = getPackageManager();
    	PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    	if (archive == null || !getPackageName().equals(archive.packageName)) {
    		return false;
    	}
    	try {
    		PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
    		return archive.signatures != null && archive.signatures.length > 0
    				&& installed.signatures != null
    				&& Arrays.equals(archive.signatures, installed.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		return false;
    	}
    }
    /**
     * Hands the file to the system package installer through ACTION_VIEW with the APK MIME type.
     * The user still confirms the install there.
     */
    protected void installApk(File file) {
 		Intent intent = new Intent();
 		// 执行动作
 		intent.setAction(Intent.ACTION_VIEW);
 		// 执行的数据类型
 		intent.setDataAndType(Uri.fromFile(file),
 				"application/vnd.android.package-archive");
 		startActivity(intent);
    }
    
    private EditText etContent;

	@SuppressLint("NewApi")
	private void messageDialog() {
	// 加载留言布局
	View viewD = getLayoutInflater().inflate(
			R.layout.aaaaaaa, null);
	
	dialog = new Dialog(this,com.easemob.easeui.R.style.transparentFrameWindowStyle);

	etContent = (EditText) viewD.findViewById(R.id.etContent);
	TextView tvConfirm = (TextView) viewD.findViewById(R.id.tvConfirm);
	TextView tvCancel = (TextView) viewD.findViewById(R.id.tvCancel);
	LinearLayout ll = (LinearLayout) viewD.findViewById(R.id.ll);
	 DisplayMetrics dm = new DisplayMetrics();
	   getWindowManager().getDefaultDisplay().getMetrics(dm);
	   int screenWidth = dm.widthPixels;
	   int screenHeigh = dm.heightPixels;
	   // Fixes the form area's height relative to the screen. For example, a 1920 px tall screen
	   // gives (int)(1920 × 0.5277778) = 1013 px.
	   float heightRatio = 0.5277778f;
	   ll.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenHeigh*heightRatio)));

	tvConfirm.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// An empty entry shows a toast and closes the form rather than sending, so the user
			// must reopen it to try again.
			if (TextUtils.isEmpty(etContent.getText().toString())) {
				MentionUtil.showToast(MainActivity.this, "内容不能为空");
				etContent.requestFocus();
				if (myDialog != null) {
					myDialog.dismiss();
				}
				dialog.dismiss();
			}else {
				// The form is closed before the worker reads etContent. The EditText keeps its
				// text after dismissal, so getConfirm still sees what was typed.
				dialog.cancel();
				dialog.dismiss();
				//判断联网状态；
				ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					new Thread(){
						@Override
						public void run() {
							getConfirm();
						}
					}.start();
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			        if(imm != null) {
			            imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
			        }
				} else {
					Toast.makeText(MainActivity.this, "无网络,请检查设置网络!",
							Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	});
	tvCancel.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        if(imm != null) {
	            imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
	        }
			dialog.cancel();
		}
	});

	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(viewD, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
	Window window = dialog.getWindow();
	// Together with toggleSoftInput after show, this makes the keyboard appear as soon as the form
	// opens.
	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
	WindowManager.LayoutParams wl = window.getAttributes();
	wl.width = WindowManager.LayoutParams.MATCH_PARENT;
	wl.height = WindowManager.LayoutParams.MATCH_PARENT;
	dialog.onWindowAttributesChanged(wl);

	dialog.setCanceledOnTouchOutside(true);
	dialog.show();
	
	etContent.requestFocus();
	InputMethodManager inputManager = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

}
    
    //医生留言
    private void getConfirm() {
		contents = etContent.getText().toString().trim();
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("doctorID", ID + "");
		map.put("content", contents);
		// 获取手机连网状体
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			// soap请求提交医生留言;
			String jsonReply = CommonDao.soapRequest("SubmitMessage", map,
					this, "");
			if (jsonReply != null) {
				try {
					System.out.println(jsonReply+"医生留言=========");
					JSONObject object = new JSONObject(jsonReply);
					DoRegisterList doRegisterList = new DoRegisterList();
					doRegisterList.setStatus(object.optString("status"));
					doRegisterList.setMsg(object.optString("msg"));
					Message msg = new Message();
					msg.obj = doRegisterList;
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - mExitTime > 2000) {
				MentionUtil.showToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}
		return true;
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "--onResume--");
		//判断联网状态；
		ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			// Rebinds the header views and refreshes saved profile fields each time the screen
			// returns with a network, then rechecks the doctor's status.
			initView();
			GetdateCheckDoctorStatus gDoctorStatus = new GetdateCheckDoctorStatus();
		    gDoctorStatus.execute();
		} else {
			MentionUtil.showToast(this, "网络不太好，请重试!");
		}					
		
		// The badge is set in three steps that may overwrite each other. First comes the live
		// unread count, then the conversation count when the chat screen has not been visited, and
		// last a hidden badge once isShowNew is set.
		updateUnreadLabel();
		// Subscribes this activity to new, offline and conversation-list events, which arrive in
		// onEvent.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] { 
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage, 
						EMNotifierEvent.Event.EventConversationListChanged });
//		EaseAmount初始更新集合数目值为0
		if (EaseAmount > 0 && !isShowNew) {
			updataEaseNew(""+EaseAmount, true);
		}
//		isShowNew=true肯定是点击到ease界面后，所得；
		if (isShowNew) {
			updataEaseNew("", false);
		}
		
	}
    /**
     * Number of conversations in the embedded list, set by ConversationListFragment111.setUpView;
     * 0 until that runs.
     */
    int EaseAmount;
    /**
     * Shows the badge only when the count is positive, so a count of 0 hides it.
     */
    public void updateUnreadLabel() {
		int count = getUnreadMsgCountTotal();
		
		updataEaseNew(""+count, count > 0);
   		Log.i(TAG, "==Ease集合长度=count="+count);
	}
	
	/**
	 *  获取未读消息数
	 * 
	 * @return
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal-chatroomUnreadMsgCount;
	}
	
	
	/**
	 * Opens a screen by row position, but only with a network; otherwise it shows a toast.
	 * Positions 3 and 4 have no case, so tapping them opens nothing.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Log.e(TAG, "---监听的选项是-arg2="+arg2);
			System.out.println("==========监听到的阿==========arg2="+arg2);
			//判断联网状态；
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				Intent it = new Intent();
				switch (arg2) {
				case 0: //我的患者
					it.setClass(MainActivity.this, MedicalRecordActivity.class);
					startActivity(it);
					break;
				case 1: // 图文咨询
					it.setClass(MainActivity.this, PicConsultActivity.class);
					startActivity(it);
					break;
				case 2: // 语音咨询
					 // Also sets isShowNew, so every later onResume hides the chat badge.
					 startActivity(new Intent(MainActivity.this, MyMainActivity.class));
					 isShowNew = true;
					 
					break;
				case 5: // 预约服务
					it.setClass(MainActivity.this, AppointmentMessageActivity.class);
					startActivity(it);
					break;
				case 6: // 私人医生
					it.setClass(MainActivity.this, MyCustomizeActivity.class);
					startActivity(it);
					break;
				case 7: // 服务设置
					it.setClass(MainActivity.this, MyFunctionConsult.class);
					startActivity(it);
					break;
				case 8: // 患者签到
					it.setClass(MainActivity.this, PhoneConsultActivity.class);
					startActivity(it);
					break;
				}

			}else {
				Toast.makeText(MainActivity.this, "无网络,请检查设置网络!",
				Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:{ // 普通消息
			System.out.println("==Ease=onEvent=");
			EMMessage data = (EMMessage)event.getData();

			refreshUIWithMessage();
			break;
		}
		case EventOfflineMessage:{ // 离线消息
			
			
			refreshUIWithMessage();
			break;
		}
		case EventConversationListChanged:
			refreshUIWithMessage();
			break;
		
		default:
			break;
		}
	}
	/**
	 * runOnUiThread makes the badge update run on the main thread, whatever thread delivers the
	 * chat event.
	 */
	private void refreshUIWithMessage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateUnreadLabel();
			}
		});
	}
	
	// Public and static, so the framework can create it again when the activity is re-created.
	public static class ConversationListFragment111 extends EaseConversationListFragment{
		@Override
		protected void setUpView() {
			super.setUpView();
			
			MainActivity main = (MainActivity) getActivity();
			// Records the conversation count after the base class has built its list, so
			// conversationList is filled by the time it is read. It casts getActivity() to
			// MainActivity, so the fragment only works inside this activity.
			main.EaseAmount = conversationList.size();
			Log.i(main.TAG, "==Ease集合长度=EaseAmount="+main.EaseAmount);
		}
		
	}
}
