/*
 * Handles doctor sign-in. The login button checks that both fields are filled and a network is
 * active, then shows pd and starts a DoctorBiz request with the trimmed mobile and password.
 * onLongIn takes the parsed DoLoginList; on status "0" it saves the profile to shared preferences
 * and starts a second DoctorBiz request keyed by the stored ID. getEaseLoginData takes the chat
 * name and password, starts chat login on a worker thread, saves both values and opens
 * MainActivity. context is set in loadViewLayout and pd in initView, and both must exist before
 * the click handlers or onLongIn run.
 */
package com.example.doctorappdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.example.doctorapp.bll.DoctorBiz;
import com.example.doctorappdemo.application.UILApplication;
import com.example.doctorappdemo.util.DoLoginList;
import com.example.doctorappdemo.util.MentionUtil;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LoginActivity extends BaseActivity {

	private Button butRegister;
	private Button butLogin;
	private ImageView ivBack;
	private EditText etAccountNumber;
	private EditText etPassword;
	/**
	 * Trimmed password captured when login is clicked; onLongIn saves it under "pwd", so it must
	 * be set before the login response arrives.
	 */
	private String pwd;
	private Context context;
	/**
	 * One dialog shared by the click handler and onLongIn; it is created in initView, so any
	 * dismiss call made before initView would hit null.
	 */
	ProgressDialog pd;
	String TAG = "LoginActivity";
	private String islogin;
	/**
	 * A null result is ignored. Status "1" shows the server message and closes the dialog. Status
	 * "0" is success. Any other status leaves preferences and the dialog untouched.
	 */
	public void onLongIn(DoLoginList result) {

	        if(result!=null){
	        Log.e(TAG, "====解析的结果："+result);
	        	if(result.getStatus().equals("1")){
	        		MentionUtil.showToast(this, result.getMsg());
	        		pd.dismiss();
	        	}else if(result.getStatus().equals("0")){

	        		//登录成功 isLogin 保存为：0
	        		islogin = "0";
	        		
	        		// Numeric fields are turned into strings with +"", so an ID of 42 is stored as
	        		// "42". Img below is the only value stored with putInfoInt.
	        		SharedPreferenceUtil.putInfoString(context, "islogin", islogin);
	        		SharedPreferenceUtil.putInfoString(context, "status", result.getStatus());
	        		SharedPreferenceUtil.putInfoString(context, "ID", result.getID()+"");
	        		SharedPreferenceUtil.putInfoString(context, "IsCheck", result.getIsCheck()+"");
	        		SharedPreferenceUtil.putInfoString(context, "mobile", result.getTel());
		        	// pwd comes from the field filled in the login click handler, not from the
		        	// result.
		        	SharedPreferenceUtil.putInfoString(context, "pwd", pwd);
		        	
		        	SharedPreferenceUtil.putInfoString(context, "IsOpen", result.getIsOpen()+"");
		    		SharedPreferenceUtil.putInfoString(context, "DoctorName", result.getDoctorName());
		    		SharedPreferenceUtil.putInfoInt(context, "Img", result.getImg());
		    		SharedPreferenceUtil.putInfoString(context, "Title", result.getTitle());
		    		SharedPreferenceUtil.putInfoString(context, "QRCodeImgUrl", result.getQRCodeImgUrl());
		    		SharedPreferenceUtil.putInfoString(context, "Hospital", result.getHospital());
		    		
		    		SharedPreferenceUtil.putInfoString(context, "VideoFee", result.getVideoFee()+"");
		    		SharedPreferenceUtil.putInfoString(context, "VoiceFee", result.getVoiceFee()+"");
		    		SharedPreferenceUtil.putInfoString(context, "ZiXunFee", result.getZiXunFee()+"");
		    		//医生是否开启在线咨询
		    		SharedPreferenceUtil.putInfoString(context, "IsOpenZiXun", result.getIsOpenZiXun()+"");
		    		//医生是否开启电话咨询
		    		SharedPreferenceUtil.putInfoString(context, "IsOpenPhoneZiXun", result.getIsOpenPhoneZiXun()+"");
		    		//医生是否开启预约咨询
		    		SharedPreferenceUtil.putInfoString(context, "IsOpenYuYue", result.getIsOpenYuYue()+"");
		    		//医生是否开启视频咨询
		    		SharedPreferenceUtil.putInfoString(context, "IsOpenVideo", result.getIsOpenVideo()+"");
		    		//医生是否开启语音咨询
		    		SharedPreferenceUtil.putInfoString(context, "IsOpenVoice", result.getIsOpenVoice()+"");
		    		
		    		Log.i(TAG, "=="+"voicePrice=="+result.getVoiceFee());
		    		
		    		//登录环信
		    		LinkedHashMap<String,String> map1 = new LinkedHashMap<String,String>();
		    		
		    		// Reads back the ID saved a few lines above, so outuserid is result.getID() as
		    		// text.
		    		String outuserid = SharedPreferenceUtil.getInfoString(LoginActivity.this, "ID");
		    		String easeVersions = "1";
		    		
		    		map1.put("appName", "ExampleApp");
		    		map1.put("appKey", "YOUR_APP_KEY");
		    		map1.put("type", easeVersions);
		    		map1.put("outuserid", outuserid);
		    		
		    		Log.e(TAG, "=="+"map1=="+map1.toString());
		    		// Sent only after the preferences are written. It uses the operation name
		    		// "boolPaaSUser" for both arguments.
		    		new DoctorBiz(LoginActivity.this, map1).execute("boolPaaSUser","boolPaaSUser");
		    		
		    		// Saved with the same value that was sent as "type", so the stored version
		    		// matches the request.
		    		SharedPreferenceUtil.putInfoString(context, "EaseVersions", easeVersions);
	        		
		    		MentionUtil.showToast(this, "正在登陆，请稍后！");
	        		// 登录成功之后，关闭进度圈
						if (!isFinishing()) {
		
							if(pd.isShowing()){
								pd.dismiss();
							}
		
						}
	        	}
	        	
	        }

	}

	@Override
	public void loadViewLayout() {
		// context is used for every preference write in this class, so this must run before
		// initView's listeners and onLongIn.
		setContentView(R.layout.activity_login);
		context =this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		butRegister = (Button) findViewById(R.id.butRegister);
		butLogin = (Button) findViewById(R.id.butLogin);
		etAccountNumber = (EditText) findViewById(R.id.etAccountNumber);
		etPassword = (EditText) findViewById(R.id.etPassword);
		ivBack = (ImageView) findViewById(R.id.ivBack);

		ivBack.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Touching the hide_input view hides the soft keyboard. The listener returns false when no
		// view has focus, so that touch is not consumed.
		findViewById(R.id.hide_input).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						View focus = getCurrentFocus();
						// 没有焦点控件时无需隐藏软键盘
						if (focus == null) {
							return false;
						}
						return imm.hideSoftInputFromWindow(focus
								.getWindowToken(), 0);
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

	/**
	 * Expects the chat user name at index 0 and the password at index 1. An empty name at index 0
	 * ends the method without saving or navigating.
	 */
	public void getEaseLoginData(ArrayList<String> dataList){
		Log.i(TAG, "==登录环信需要的数据=="+(dataList != null ? dataList.size() : 0));
		if(dataList != null && dataList.size() > 0){		
		  if(!TextUtils.isEmpty(dataList.get(0))){	

			// Chat login runs on its own thread. MainActivity opens and this screen finishes
			// without waiting for the login to finish.
			onLoginEase(dataList.get(0), dataList.get(1));
			
			SharedPreferenceUtil.putInfoString(context, "EaseDoctorName", dataList.get(0));
    		SharedPreferenceUtil.putInfoString(context, "EaseDoctorUserPass", dataList.get(1));
    		
    		Log.i(TAG, "==登录环信之后界面跳转=="+SharedPreferenceUtil.getInfoString(this, "EaseDoctorName"));
			
			//界面跳转到主页面：
			Intent inten = new Intent(this, MainActivity.class);
			startActivity(inten);
			
			//关闭登录页面
			finish();
			
		  }			
		}
	    
	}
	
	@Override
	public void dealLogicAfterInitView() {
		// Checks run in order, account first, so only one toast appears. The dismiss calls do
		// nothing if the dialog is not showing.
		butLogin.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (TextUtils.isEmpty(etAccountNumber.getText().toString())) {
					MentionUtil.showToast(LoginActivity.this, "手机号不能为空");
					pd.dismiss();
					etAccountNumber.requestFocus();
				} else if (TextUtils.isEmpty(etPassword.getText().toString())) {
					MentionUtil.showToast(LoginActivity.this, "密码不能为空");
					pd.dismiss();
					etPassword.requestFocus();
				} else {
					//验证网络连接
					ConnectivityManager manager = (ConnectivityManager) 
			        		getSystemService(Context.CONNECTIVITY_SERVICE); 
			                // getActiveNetworkInfo returns null when there is no active network,
			                // which takes the else branch.
			                NetworkInfo networkInfo = manager.getActiveNetworkInfo(); 
							if (networkInfo != null && networkInfo.isAvailable()) { 

							    pd.setMessage("正在登陆...");
								pd.show();
								LinkedHashMap<String, String> map = new LinkedHashMap<String,String>();
								// Kept in the field rather than a local so that onLongIn can save
								// it after the response arrives.
								pwd = etPassword.getText().toString().trim();
								map.put("mobile", etAccountNumber.getText().toString().trim());
								map.put("password", pwd);
								new DoctorBiz(LoginActivity.this, map).execute("DoLogin","DOLOGIN");

							} else { 
								pd.dismiss();
								Toast.makeText(LoginActivity.this, "无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
							} 
				           		}

			}
		});

		// 忘记密码
		findViewById(R.id.tvForgetPassword).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(LoginActivity.this,
								ForgetPasswordActivity.class);
						startActivity(intent);
					}
				});

		// 立即注册
		butRegister
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(LoginActivity.this,
								RegisterActivity.class);
						startActivity(intent);
					}
				});
	}


	// 登陆环信
		public void onLoginEase(String DoctorName,String DoctocPass) {
			Log.i(TAG, "====你按的选项onLoginEase==name="+DoctorName);
			
			// EMChatManager.login is called from a new thread, so the caller on the UI thread
			// returns at once.
			new Thread() {
				public void run() {
					EMChatManager.getInstance().login(DoctorName,DoctocPass,
							new EMCallBack() {// 回调
								@Override
								public void onSuccess() {
									Log.e(TAG, "====你按的选项 登录=");
									// After chat login succeeds, the code registers listeners,
									// loads local groups and conversations, then sets the nick
									// from UILApplication.currentUserNick trimmed. A failed nick
									// update is only logged.
									DemoHelper.getInstance().registerGroupAndContactListener();
							        // ** manually load all local groups and
									// conversations
									EMGroupManager.getInstance().loadAllGroups();
							        EMChatManager.getInstance().loadAllConversations();
									boolean updatenick = EMChatManager.getInstance()
											.updateCurrentUserNick(UILApplication.currentUserNick.trim());

									if (!updatenick) {
										Log.e("LoginActivity", "update current user nick fail");
									}
									Log.e(TAG, "====你按的选项 登录111=");
						        
								}

								@Override
								public void onProgress(int progress, String status) {

								}

								@Override
								public void onError(final int code, final String message) {

								}
							});
				}
			}.start();
		}
}
