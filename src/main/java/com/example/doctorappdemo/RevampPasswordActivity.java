/*
 * Runs a password-change screen for the phone number and doctor ID read from shared preferences,
 * which RegisterActivity writes after a successful registration. The code button runs getCode on a
 * new thread, which sends GetMobileCheckCode for the stored number and posts the reply to
 * handlerCode. The confirm button runs getComfirm on a new thread, which sends PasswordUpdate
 * through CommonDao with the old password, new password and code, and posts the reply to handler.
 * Both handlers run on the main thread and only show toasts or close the screen.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.DoRegisterList;
import com.example.doctorappdemo.bean.MobileCheckCodeList;
import com.example.doctorappdemo.util.MentionUtil;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.DoctorApi;
import com.norroro.mm.R;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class RevampPasswordActivity extends BaseActivity {

	private ImageView ivBack;
	private Button butComfirm;
	
	private Context context;
	private String  jsonStr;
	private TextView tvTop;
	private EditText etOldPassword,etNewPassword1,etCode;
	/** 手机号 */
	private String mobile;
	/** 医生ID */
	private String ID;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_revamp_password);
		context=this;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		// Read once when the views are set up; a missing key gives whatever SharedPreferenceUtil
		// returns by default, and that value is sent as the mobile number.
		mobile=SharedPreferenceUtil.getInfoString(context, "mobile");
		ID=SharedPreferenceUtil.getInfoString(context, "ID");
		etOldPassword=(EditText) findViewById(R.id.etOldPassword);
		etCode=(EditText) findViewById(R.id.etCode);
		etNewPassword1=(EditText) findViewById(R.id.etNewPassword1);
		butComfirm=(Button) findViewById(R.id.butComfirm);
		
		tvTop=(TextView) findViewById(R.id.tvTop);
		tvTop.setText("修改密码");
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RevampPasswordActivity.this.finish();
				
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// The fields are not checked here; empty values are sent as empty strings, and any check
		// on them happens on the server. Each click starts a new thread.
		butComfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				new Thread(){

					@Override
					public void run() {
						
						getComfirm();
					}
					
					
				}.start();
				
			}
		});
		findViewById(R.id.butCode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new Thread(){

					@Override
					public void run() {
						getCode();
					}}.start();}});
	}
	//修改密码
	private void getComfirm() {
		// Each call overwrites the same keys in the shared map, so the map always holds one
		// request's worth of parameters.
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("mobile", mobile);
		map.put("oldpassword", etOldPassword.getText().toString().trim());
		map.put("newpassword", etNewPassword1.getText().toString().trim());
		map.put("checkcode", etCode.getText().toString().trim());
		String jsonRegister = CommonDao.soapRequest("PasswordUpdate", map, context, jsonStr);
		// A null result from soapRequest ends the method without a message, so the user gets no
		// reply.
		if (jsonRegister != null) {
			try {
				System.out.println(jsonRegister + "用户注册========================");
				JSONObject object = new JSONObject(jsonRegister);
				DoRegisterList dList = new DoRegisterList();
				dList.setMsg(object.optString("msg"));
				dList.setStatus(object.optString("status"));
				Message msg = new Message();
				msg.obj = dList;
				msg.what = 1;
				handler.sendMessage(msg);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	private Handler handler = new Handler() {

		// Receives message 1 from getComfirm. Status "1" shows the server's msg. Status "0" closes
		// the screen and shows a success toast. Other statuses do nothing.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				DoRegisterList doRegisterList = (DoRegisterList) msg.obj;
				if (doRegisterList.getStatus().equals("1")) {
					MentionUtil.showToast(RevampPasswordActivity.this,
							doRegisterList.getMsg());
				} else if (doRegisterList.getStatus().equals("0")) {
					finish();
					MentionUtil.showToast(RevampPasswordActivity.this,"密码修改成功！！");
				}
			}
		}
	};
	
		//设置密码查看手机验证码
		    /**
		         * 获取验证码
		         */
				
				private void getCode() {
			
					// Sends the stored mobile, not a typed number, in a SOAP 1.1 envelope with the
					// .NET flag set. The steps match RegisterActivity's getCode, but the result is
					// posted as message 2, which is the value handlerCode below checks.
					SoapObject soapObject = new SoapObject("http://tempuri.org/",
							"GetMobileCheckCode");
					soapObject.addProperty("mobile", mobile);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.bodyOut = soapObject;
					envelope.dotNet = true;
					envelope.setOutputSoapObject(soapObject);
					HttpTransportSE httpTranstation = new HttpTransportSE(DoctorApi.public_customer);
					httpTranstation.debug = true;
					try {
						httpTranstation.call("http://tempuri.org/GetMobileCheckCode",
								envelope);
			
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
			
					try {
						Object result = envelope.getResponse();
						if (result == null) { // the call failed: no reply to show
							return;
						}
						String jsoncode = result.toString();
						System.out.println(jsoncode + "shuju");
						JSONObject object1 = new JSONObject(jsoncode);
						MobileCheckCodeList mobileCheckCodeList = new MobileCheckCodeList();
						mobileCheckCodeList.setMsg(object1.optString("msg"));
						mobileCheckCodeList.setStatus(object1.optString("status"));
						Message msg = new Message();
						msg.obj = mobileCheckCodeList;
						msg.what = 2;
						handlerCode.sendMessage(msg);
					} catch (SoapFault e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
			
				}
		
				/**
				 * Status "0" shows a fixed "code sent" toast and status "1" shows the server's
				 * msg. Any other status, or a message whose what is not 2, is ignored.
				 */
				private Handler handlerCode = new Handler() {
			
					public void handleMessage(Message msg) {
						if (msg.what == 2) {
							MobileCheckCodeList mCodeList = (MobileCheckCodeList) msg.obj;
							if (mCodeList.getStatus().equals("0")) {
			
			
			
								Toast.makeText(getApplicationContext(), "验证码已发送，请耐心等待！",
										Toast.LENGTH_SHORT).show();
			
								System.out.println(mCodeList.getMsg() + "djssssssssssss");
			
			
			
							} else if (mCodeList.getStatus().equals("1")) {
			
			
								Toast.makeText(getApplicationContext(),
										mCodeList.getMsg(), Toast.LENGTH_SHORT).show();
			
								System.out.println(mCodeList.getMsg()
										+ "MsgMsgMsgMsgMsg");
			
			
							}
			
						}
			
					}
				};
}
