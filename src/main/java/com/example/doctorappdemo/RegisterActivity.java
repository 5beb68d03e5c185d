/*
 * Runs a registration screen that collects name, phone number, verification code and password. The
 * send-code button checks the number against a pattern, then starts two threads: one sends the
 * SOAP request GetMobileCheckCode, the other counts down. The confirm button checks that each
 * field is filled and that a network is present, then sends DoRegister through CommonDao on a
 * worker thread. Worker threads never touch views; they post Messages to the three Handlers, which
 * show toasts, swap the two code buttons or save the result. The countdown thread and gainCode
 * share num and isTimeThread.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MobileCheckCodeList;
import com.example.doctorappdemo.util.DoLoginList;
import com.example.doctorappdemo.util.MentionUtil;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.DoctorApi;
import com.litesuits.android.log.Log;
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

public class RegisterActivity extends BaseActivity {
	String tag= "RegisterActivity";
    private TextView tvTop,tvLogin;
    private EditText etName, etPhoto, etAuthCode, etPassword;
    private Button butConfirm, butSendCode, butCountdown;
    protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private Context context;

	/**
	 * Returns false for null or empty input; otherwise matches() must cover the whole string: 11
	 * digits, the first 1 and the second one of 3, 5, 7 or 8. For example "13812345678" passes,
	 * "14812345678" fails on the second digit and a 10-digit number fails on length.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、
											// 8四个数字，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
		}
	}

	/**
	 * Loop condition of the countdown thread. The send-code click sets it to true before calling
	 * onTimeThread. The thread clears it when the count runs out, and gainCode clears it again on
	 * message 1.
	 */
	boolean isTimeThread = false;

	/**
	 * Each pass first decrements num. While num is still 0 or more, the pass sleeps one second and
	 * posts message 0 so that gainCode shows the new value. Trace from 61: the first pass shows 60
	 * after one second and the last shown value is 0. The next pass gives -1, which stops the
	 * loop, puts num back to 61 and posts message 1 to restore the send button.
	 */
	private void onTimeThread() {
		Log.e(tag, "==点击获取验证码=onTimeThread=" + isTimeThread + "   num=" + num);
		new Thread() {
			public void run() {
				while (isTimeThread) {
					Log.e(tag, "==点击获取验证码=isTimeThread=" + isTimeThread
							+ "  num=" + num);
					--num;
					if (num >= 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						gainCode.sendEmptyMessage(0);
					} else {
						isTimeThread = false;
						// Puts the counter back so that the next press again starts at 60 seconds.
						num = 61;
						gainCode.sendEmptyMessage(1);
					}
				}
			}

		}.start();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_register);
		// Kept for the handler's SharedPreferenceUtil calls and for CommonDao.soapRequest, which
		// run outside the listener scopes.
		context=this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		etName = (EditText) findViewById(R.id.etName);
		etPhoto = (EditText) findViewById(R.id.etPhoto);
		etAuthCode = (EditText) findViewById(R.id.etAuthCode);
		etPassword = (EditText) findViewById(R.id.etPassword);
		butConfirm = (Button) findViewById(R.id.butConfirm);
		butSendCode = (Button) findViewById(R.id.butSendCode);
		butSendCode.setText(" 获取验证码");
		// The second button (butSendCode2) only shows the remaining seconds; gainCode makes either
		// it or butSendCode visible, never both.
		butCountdown = (Button) findViewById(R.id.butSendCode2);
		tvLogin=(TextView) findViewById(R.id.tvLogin);
		tvLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent inten=new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(inten);
				
			}
		});
		butConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks the fields in a fixed order: name, phone, code, password. Only the first
				// empty field gets a toast and the focus, and nothing is sent.
				if (TextUtils.isEmpty((etName.getText().toString()))) {
					MentionUtil.showToast(RegisterActivity.this, "姓名不能为空");
					etName.requestFocus();
				} else if (TextUtils.isEmpty((etPhoto.getText().toString()))) {
					MentionUtil.showToast(RegisterActivity.this, "手机号不能为空");
					etPhoto.requestFocus();
				} else if (TextUtils.isEmpty((etAuthCode.getText().toString()))) {
					MentionUtil.showToast(RegisterActivity.this, "验证码不能为空");
					etAuthCode.requestFocus();
				} else if (TextUtils.isEmpty((etPassword.getText().toString()))) {
					MentionUtil.showToast(RegisterActivity.this, "密码不能为空");
					etPassword.requestFocus();
				} else {
					ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = manager.getActiveNetworkInfo();
					// Sends only when there is an active network that reports itself available. A
					// null NetworkInfo, meaning no active network, leads to the no-network toast.
					if (networkInfo != null && networkInfo.isAvailable()) {
						// 有网络
						new Thread() {
							public void run() {
								getData();
							};
						}.start();
					} else {
						Toast.makeText(RegisterActivity.this,
								"无网络,请检查设置网络!", Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
		butSendCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty((etPhoto.getText().toString()))) {
					MentionUtil.showToast(RegisterActivity.this, "手机号不能为空");
					etPhoto.requestFocus();

				} else {
					Log.e(tag, "==点击获取    手机号码==" + etPhoto.getText().toString());
					if (isMobileNO(etPhoto.getText().toString())) {
						// Clears any earlier code so that the user types the new one.
						etAuthCode.setText("");
						Log.e(tag, "==点击获取验证码==");
						new Thread() {
							@Override
							public void run() {
								getCode();
							}
						}.start();
						// Must be set before onTimeThread starts its thread; otherwise the while
						// loop sees false and ends at once.
						isTimeThread = true;
						onTimeThread();
						etAuthCode.requestFocus();
					} else {
						MentionUtil.showToast(RegisterActivity.this, "请正确的输入手机号码");
					}
				}
			}
		});
		// Touching this view hides the soft keyboard through the window token of the view that has
		// focus. It returns the result of hideSoftInputFromWindow, so the touch counts as consumed
		// only when the keyboard was actually hidden.
		findViewById(R.id.hide_input1).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						return imm.hideSoftInputFromWindow(RegisterActivity.this
								.getCurrentFocus().getWindowToken(), 0);
					}
				});

	}

	// 注册 获取验证码
	private Handler handlerCode = new Handler() {

		// Receives message 1 from getCode on the main thread. Status "0" shows a fixed "code sent"
		// toast, status "1" shows the server's msg, and any other status, including the empty
		// string that optString gives for a missing key, shows nothing.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				MobileCheckCodeList mCodeList = (MobileCheckCodeList) msg.obj;
				if (mCodeList.getStatus().equals("0")) {

					Toast.makeText(getApplicationContext(), "验证码已发送，请耐心等待！",
							Toast.LENGTH_SHORT).show();

					System.out.println(mCodeList.getMsg() + "djssssssssssss");

				} else if (mCodeList.getStatus().equals("1")) {

					Toast.makeText(getApplicationContext(),
							mCodeList.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	// 获取验证码的动态值
	private Handler gainCode = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.e(tag, "==获取验证码的动态值=num=" + num + "  what=" + msg.what);
			if (msg.what == 0) {

				butSendCode.setVisibility(View.GONE);
				butCountdown.setVisibility(View.VISIBLE);
				butCountdown.setText(" " + num + "秒");
			} else if (msg.what == 1) {
				butSendCode.setVisibility(View.VISIBLE);
				butSendCode.setText(" 重新获取");
				butCountdown.setVisibility(View.GONE);
				isTimeThread = false;
			}
		}
	};
	/**
	 * Starts one above the first value shown, because the countdown thread decrements before it
	 * posts.
	 */
	int num = 61;

	/**
	 * Builds a SOAP 1.1 envelope holding only the trimmed mobile number. The dotNet flag sets
	 * ksoap2's .NET-style encoding, and the call goes to DoctorApi.public_customer. Transport and
	 * parse errors are only printed, so the code goes on to read the response. No response means
	 * only a log line; otherwise the reply text is parsed as JSON holding msg and status. Called
	 * from a worker thread, and it hands its result to handlerCode as message 1.
	 */
	private void getCode() {

		SoapObject soapObject = new SoapObject("http://tempuri.org/",
				"GetMobileCheckCode");
		soapObject.addProperty("mobile", etPhoto.getText().toString().trim());
		Log.e(tag, "==getCode=手机号是="+etPhoto.getText().toString().trim());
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

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		try {	
			Log.e(tag, "==getCode=envelope="+envelope.toString());
			if (envelope.getResponse() != null) {
				String jsoncode = envelope.getResponse().toString();
				Log.e(tag, "==getCode=jsoncode="+jsoncode);
				// A reply that is not JSON throws JSONException, caught below, and no message is
				// posted; in that case the countdown still runs.
				JSONObject object1 = new JSONObject(jsoncode);
				MobileCheckCodeList mobileCheckCodeList = new MobileCheckCodeList();
				mobileCheckCodeList.setMsg(object1.optString("msg"));
				mobileCheckCodeList.setStatus(object1.optString("status"));
				Message msg = new Message();
				msg.obj = mobileCheckCodeList;
				msg.what = 1;
				handlerCode.sendMessage(msg);
			} else {
				Log.e(tag, "==数据没有获取到=");
			}
		} catch (SoapFault e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	// 注册
	private Handler handler = new Handler() {

		// Receives message 2 from getData. Status "1" shows the server's msg. Status "0" saves
		// status, ID, IsCheck, Tel (under the key "mobile") and IsOpen as strings in shared
		// preferences. It then opens PersonalInfoActivity and finishes, so that Back does not
		// return to this form.
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				DoLoginList doLoginList = (DoLoginList) msg.obj;
				if (doLoginList.getStatus().equals("1")) {
					MentionUtil.showToast(RegisterActivity.this,
							doLoginList.getMsg());
				} else if (doLoginList.getStatus().equals("0")) {
					SharedPreferenceUtil.putInfoString(context, "status",
							doLoginList.getStatus());
					SharedPreferenceUtil.putInfoString(context, "ID",
							doLoginList.getID() + "");
					SharedPreferenceUtil.putInfoString(context, "IsCheck",
							doLoginList.getIsCheck()+"");
					SharedPreferenceUtil.putInfoString(context, "mobile",
							doLoginList.getTel());
					SharedPreferenceUtil.putInfoString(context, "IsOpen",doLoginList.getIsOpen()+"");
					Intent inten = new Intent(RegisterActivity.this,
							PersonalInfoActivity.class);
					startActivity(inten);

					finish();

				}
			}
		}
	};

	/**
	 * Fills the shared map with the request parameters; each key is overwritten on every call, so
	 * repeated presses do not pile up entries, and LinkedHashMap keeps them in insertion order.
	 * When soapRequest returns null, nothing is posted and the user sees no reply.
	 */
	private void getData() {
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("userName", etName.getText().toString().trim());
		map.put("mobile", etPhoto.getText().toString().trim());
		map.put("password", etPassword.getText().toString().trim());
		map.put("checkcode", etAuthCode.getText().toString().trim());
		map.put("fromyaoqing", " ");
		String jsonRegister = CommonDao.soapRequest("DoRegister", map, context, "");
		if (jsonRegister != null) {
			try {
				System.out.println(jsonRegister + "用户注册========================");
				JSONObject object = new JSONObject(jsonRegister);
				DoLoginList bean = new DoLoginList();
				bean.setMsg(object.optString("msg"));
				bean.setStatus(object.optString("status"));
				bean.setTel(object.optString("Tel"));
				// optInt gives 0 for a missing or non-numeric key, so ID, IsCheck and IsOpen are
				// saved as "0" in that case.
				bean.setID(object.optInt("ID"));
				bean.setIsCheck(object.optInt("IsCheck"));
				bean.setMsgCount(object.optInt("MsgCount"));
				bean.setMsgCount_ImageText(object.optInt("MsgCount_ImageText"));
				bean.setMsgCount_Phone(object.optInt("MsgCount_Phone"));
				bean.setMsgCount_YuYue(object.optInt("MsgCount_YuYue"));
				bean.setMsgCount_My(object.optInt("MsgCount_My"));
				bean.setIsOpen(object.optInt("IsOpen"));
				Message msg = new Message();
				msg.obj = bean;
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
