/*
 * Resets a password using the mobile number and an SMS check code. Both buttons start worker
 * threads. getCode calls GetMobileCheckCode through ksoap2 and reports the result through
 * handlerCode. getComfirm calls PasswordForget through CommonDao and reports through handler. Each
 * worker parses the JSON reply into a bean and posts it as a Message (what 2 or 1), so toasts,
 * preference writes and navigation happen on the main thread.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MobileCheckCodeList;
import com.example.doctorappdemo.util.DoLoginList;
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

public class ForgetPasswordActivity extends BaseActivity{
	private EditText etOldPassword,etCode,etNewPassword,etMobile;
	private Button butComfirm;
	
	private TextView tvTop;
	private String mobile;
	private Context context;
	private ImageView ivBack;
	/**
	 * A field, so each confirm reuses the same map; putting the same keys again overwrites the
	 * earlier values rather than adding to them.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	private String jsonStr;
	/**
	 * Created with no Looper argument while the activity is built, so it handles messages on the
	 * main thread. Only what == 1 is acted on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				DoLoginList list = (DoLoginList) msg.obj;

				// Status "1" shows the server's message. Status "0" stores the login data and
				// opens MainActivity. Any other status does nothing.
				if (list.getStatus().equals("1")) {
					MentionUtil.showToast(ForgetPasswordActivity.this, list.getMsg());
				} else if (list.getStatus().equals("0")) {
					// These keys are read elsewhere, for example "ID" by DoctorPicActivity. ID and
					// IsCheck are stored as strings through concatenation with "".
					SharedPreferenceUtil.putInfoString(context, "status", list.getStatus());
					SharedPreferenceUtil.putInfoString(context, "ID", list.getID() + "");
					SharedPreferenceUtil.putInfoString(context, "IsCheck", list.getIsCheck() + "");
					SharedPreferenceUtil.putInfoString(context, "mobile", list.getTel());
					Intent inten = new Intent(ForgetPasswordActivity.this, MainActivity.class);
					startActivity(inten);
					// Finishing removes this screen, so back from MainActivity does not return to
					// the reset form.
					finish();

				}
			}
		};
	};
	/**
	 * Receives what == 2 from getCode. Status "0" shows a fixed "code sent" toast, and status "1"
	 * shows the server's message.
	 */
	private Handler handlerCode = new Handler() {
		
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				MobileCheckCodeList mCodeList = (MobileCheckCodeList) msg.obj;
				if (mCodeList.getStatus().equals("0")) {
					
					Toast.makeText(getApplicationContext(), "验证码已发送，请耐心等待！", Toast.LENGTH_SHORT).show();
					System.out.println(mCodeList.getMsg()+"djssssssssssss");

				} else if (mCodeList.getStatus().equals("1")) {
					
					Toast.makeText(getApplicationContext(), mCodeList.getMsg(), Toast.LENGTH_SHORT).show();
					System.out.println(mCodeList.getMsg()+"MsgMsgMsgMsgMsg");
				}
			}
		};
	};
	
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_forget_password);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		etOldPassword =(EditText) findViewById(R.id.etOldPassword);
		etCode =(EditText) findViewById(R.id.etCode);
		etNewPassword =(EditText) findViewById(R.id.etNewPassword);
		etMobile =(EditText) findViewById(R.id.etMobile);
		butComfirm =(Button) findViewById(R.id.butComfirm);
		tvTop =(TextView) findViewById(R.id.tvTop);
		tvTop.setText("修改密码");
		ivBack =(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ForgetPasswordActivity.this.finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		findViewById(R.id.butComfirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The network call must not run on the main thread; every tap starts a new thread.
				new Thread() {
					public void run() {
						getComfirm();
					};
				}.start();

			}
		});
		findViewById(R.id.butCode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new Thread() {

					public void run() {
						getCode();
					};
				}.start();
			}
		});
		

	}

	private void getComfirm() {

		map.put("appName", "SampleApp");
		map.put("appKey", "YOUR_APP_KEY");
		
		map.put("mobile", etMobile.getText().toString().trim());
		map.put("newpassword", etNewPassword.getText().toString().trim());
		map.put("checkcode", etCode.getText().toString().trim());

		// A null reply, which means no response, skips parsing and leaves the screen unchanged.
		String jsonRegister = CommonDao.soapRequest("PasswordForget", map, context, jsonStr);
		if (jsonRegister != null) {

			try {
				System.out.println(jsonRegister + "用户注册========================");
				JSONObject object = new JSONObject(jsonRegister);
				DoLoginList bean = new DoLoginList();
				bean.setMsg(object.optString("msg"));
				bean.setStatus(object.optString("status"));
				bean.setTel(object.optString("Tel"));
				// optInt and optString return 0 and "" for absent keys, so a partial reply still
				// builds a bean.
				bean.setID(object.optInt("ID"));
				bean.setIsCheck(object.optInt("IsCheck"));
				bean.setMsgCount(object.optInt("MsgCount"));
				bean.setMsgCount_ImageText(object.optInt("MsgCount_ImageText"));
				bean.setMsgCount_Phone(object.optInt("MsgCount_Phone"));
				bean.setMsgCount_YuYue(object.optInt("MsgCount_YuYue"));
				bean.setMsgCount_My(object.optInt("MsgCount_My"));
				Message msg = new Message();
				msg.obj = bean;
				msg.what = 1;
				// Posting to handler moves the result onto the main thread before any UI or
				// preference work.
				handler.sendMessage(msg);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	private void getCode() {// 获取验证码

		SoapObject request = new SoapObject("http://tempuri.org/", "GetMobileCheckCode");
		request.addProperty("mobile", etMobile.getText().toString().trim());
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.bodyOut = request;
		// dotNet = true makes ksoap2 encode the request in the form .NET web services expect.
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(request);

		HttpTransportSE httpTranstation = new HttpTransportSE(DoctorApi.public_customer);
		httpTranstation.debug = true;
		// Transport and parse failures are only printed; execution continues, and getResponse then
		// yields nothing usable.
		try {
			httpTranstation.call("http://tempuri.org/" + "GetMobileCheckCode", soapEnvelope);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {

			// getResponse throws SoapFault when the server returned a fault; that is caught below
			// along with bad JSON, so no toast appears in either case.
			Object result = soapEnvelope.getResponse();
			if (result == null) { // the call failed: no reply to show
				return;
			}
			String jsoncode =result.toString();
			System.out.println(jsoncode+"shuju");
			JSONObject object1 = new JSONObject(jsoncode);
			MobileCheckCodeList mobileCheckCodeList = new MobileCheckCodeList();

			mobileCheckCodeList.setMsg(object1.optString("msg"));
			mobileCheckCodeList.setStatus(object1.optString("status"));
			Message msg1 = new Message();
			msg1.obj = mobileCheckCodeList;
			msg1.what = 2;
			handlerCode.sendMessage(msg1);
		} catch (SoapFault e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
