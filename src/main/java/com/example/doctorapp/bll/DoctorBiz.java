/*
 * Runs one request through CommonDao off the main thread and hands the parsed reply to the screen
 * that started it. The caller passes itself as obj plus a parameter map, then executes with the
 * first argument for CommonDao and, for most screens, an operation name second. doInBackground
 * picks the request by obj's type and that name and stores the name in method. onPostExecute then
 * runs on the main thread and uses the same type test and method to choose a DoctorJsonParser call
 * and the screen's callback.
 */
package com.example.doctorapp.bll;

import android.os.AsyncTask;
import android.util.Log;

import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.ActivityConsult;
import com.example.doctorappdemo.LoginActivity;
import com.example.doctorappdemo.MainActivity;
import com.example.doctorappdemo.MyTwoCodeActivity;

import java.util.LinkedHashMap;

public class DoctorBiz extends AsyncTask<String, String, String> {
	private Object obj;
	LinkedHashMap<String, String> map;
	String TAG="DoctorBiz";
	/**
	 * Written in doInBackground and read in onPostExecute, where AsyncTask makes the background
	 * write visible. It stays empty when no LoginActivity branch matches, and then no callback
	 * runs.
	 */
	String method="";

	public DoctorBiz(Object obj ,LinkedHashMap<String, String> map) {
		this.obj = obj;
		this.map=map;
		Log.i(TAG, "===map="+map.toString());
	}

	@Override
	protected String doInBackground(String... params) {
		String str = "";
		Log.i(TAG, "===请求的数据：params="+params[0]);
		// MainActivity gets no request and an empty result; MyTwoCodeActivity reads only
		// params[0], while the other screens also read params[1] and need at least two arguments.
		if (obj instanceof MainActivity) {

		}else if (obj instanceof MyTwoCodeActivity) {
			str=CommonDao.soapRequest(params[0], map, null,"");
		}else if (obj instanceof LoginActivity) {
			if ("DOLOGIN".equals(params[1])) {
				str=CommonDao.soapRequest(params[0], map, null,"");
				method=params[1];
				Log.i(TAG, "===result="+str);
			}else if ("boolPaaSUser".equals(params[1])) {
				str=CommonDao.soapRequestEaseUser(params[0], map, null);
				method=params[1];
			}


		}else if (obj instanceof ConversationListFragment) {
			// Here method is set before the checks, so an unknown operation reaches onPostExecute
			// under its own name but matches no callback.
			method=params[1];
			if ("GetZiXunBody".equals(params[1])) {
				Log.i(TAG, "=====获取咨询内容==map="+map.toString());
				str=CommonDao.soapRequestEaseUser(params[0], map, null);
				Log.i(TAG, "=====获取咨询内容==result="+str);
			}else if ("GetHuanXiMassage".equals(params[1])) {
				Log.i(TAG, "=====语音咨询获得推送消息==map="+map.toString());
				str=CommonDao.soapRequestEaseUser(params[0], map, null);
				Log.i(TAG, "=====语音咨询获得推送消息==result="+str.toString());
			}
		}else if (obj instanceof ActivityConsult) {
			method=params[1];
			Log.i(TAG, "===开通服务请求参数1=="+map.toString()+"  method="+method);
			// All three operations make the same call; only the callback chosen in onPostExecute
			// differs.
			if ("SetDortorOpen".equals(params[1])) {
				str=CommonDao.soapRequest(params[0], map, null,"");
			}else if ("SetDortorCost".equals(params[1])) {
				str=CommonDao.soapRequest(params[0], map, null,"");
			}else if ("SetDortorCostJianPang".equals(params[1])) {
				str=CommonDao.soapRequest(params[0], map, null,"");
			}
			Log.i(TAG, "===开通服务功能返回的数据=="+str);
		}
		return str;
	}

	@Override
	protected void onPostExecute(String result) {
		// the boolPaaSUser response carries login credentials
		if (!"boolPaaSUser".equals(method)) {
			Log.i(TAG, "==result="+result);
		}
		if (obj instanceof MainActivity) {

		}else if (obj instanceof MyTwoCodeActivity) {
			// The request has run, but its result is not passed to this screen.
			MyTwoCodeActivity myTwoCodeActivity=(MyTwoCodeActivity) obj;

		}else if (obj instanceof LoginActivity) {
			LoginActivity loginActivity=(LoginActivity) obj;
			if ("DOLOGIN".equals(method)) {
				Log.i(TAG, "===DOLOGIN result="+result);
				// Example: execute(x, "DOLOGIN") sends the request, then calls onLongIn with the
				// DoLoginList parsed from the reply.
				loginActivity.onLongIn(new DoctorJsonParser().doLoginList(result));
			}else if ("boolPaaSUser".equals(method)) {
				Log.i(TAG, "===boolPaaSUser");
				loginActivity.getEaseLoginData(new DoctorJsonParser().getEaseLoginData(result));
			}
		}else if (obj instanceof ConversationListFragment) {
			ConversationListFragment conversationListFragment=(ConversationListFragment) obj;
			if ("GetZiXunBody".equals(method)) {
				Log.i(TAG, "=====获取咨询内容==method="+method);
				conversationListFragment.onVoiceConsultPatient(new DoctorJsonParser().doConsultContent(result));
			}else if ("GetHuanXiMassage".equals(method)) {
				Log.i(TAG, "=====获取推送人信息==method="+method);
				conversationListFragment.onGetHuanXiMassageBody(new DoctorJsonParser().doHuanXiMassage(result));
			}


		}else if (obj instanceof ActivityConsult) {
			ActivityConsult activityConsult=(ActivityConsult) obj;
			if ("SetDortorOpen".equals(method)) {
				activityConsult.onSetDoctorOpen(new DoctorJsonParser().onGetState(result));
			}else if ("SetDortorCost".equals(method)) {
				activityConsult.onSetDortorCostBean(new DoctorJsonParser().onGetState(result));
			}else if ("SetDortorCostJianPang".equals(method)) {
				activityConsult.SetDortorCostJianPangBean(new DoctorJsonParser().onGetState(result));
			}
		}
	}


	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}
}
