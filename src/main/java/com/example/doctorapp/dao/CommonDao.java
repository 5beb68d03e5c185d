/*
 * Builds SOAP 1.1 requests with ksoap2, sends them to endpoints taken from DoctorApi and returns
 * each response as a string. Each request method follows the same path. It turns the non-empty map
 * entries into properties of a SoapObject named after the service and wraps that object in a
 * .NET-style envelope. It then posts the envelope with the namespace plus serviceName as the
 * SOAPAction and converts envelope.getResponse() to a string. The methods differ in endpoint,
 * transport class, which exceptions they catch and what they return on failure: null, the caller's
 * responseStr, or an empty string. No state is shared between calls.
 */
package com.example.doctorapp.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.example.doctorapp.bll.MyAndroidHttpTransport;
import com.example.doctorappdemo.util.DoctorApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 请求服务器的公共逻辑
 */
@SuppressLint({"ParserError", "ParserError"})
public class CommonDao {

	static String TAG = "CommonDao";

	/**
	 * 判断网络状态是否可用
	 *
	 * @param mContext
	 * @return boolean
	 */

	public static boolean isNetworkAvailable(Context mContext) {
		// Starts false, so a missing ConnectivityManager, a null network array or no connected
		// network all give false.
		boolean isnetwork = false;
		// mContext must be non-null, because getSystemService is called on it without a check.
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo[] ni = connManager.getAllNetworkInfo();
			if (ni != null) {
				// One CONNECTED entry is enough to make the result true; the loop runs to the end,
				// but later entries never set it back to false.
				for (int i = 0; i < ni.length; i++)
					if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
						isnetwork = true;
					}
			}
		}
		return isnetwork;
	}
	// Posts serviceName to the DoctorApi.public_doctor endpoint through MyAndroidHttpTransport and
	// returns the response text, or null when the call or the parse throws IOException or
	// XmlPullParserException.
	public static String soapRequest(String serviceName, LinkedHashMap<String,String> params, Context mContext, String responseStr)
	{
		String responseStr1=null;
		String NAMESPACE = "http://tempuri.org/";
		String serverUrl = DoctorApi.public_doctor;  
		// A null map is replaced by an empty one, so the request goes out with no parameters
		// instead of failing.
		if (params==null) {
			params = new LinkedHashMap<String,String>();
		}
		SoapObject rpc = new SoapObject(NAMESPACE, serviceName);
		if (params != null && !params.isEmpty()) {

			// LinkedHashMap iterates in insertion order, so properties are sent in the order the
			// caller put them in.
			Iterator<String> ire = params.keySet().iterator();
			while (ire.hasNext()) {
				String key = ire.next();
				String value = params.get(key);
				// 考虑到少传的情况，我们手动做个值空判断
				if (!TextUtils.isEmpty(value)) {
					// Example: with {"id":"7","name":""} only id is added; TextUtils.isEmpty
					// treats null and "" alike, so such keys are left out of the request instead
					// of being sent empty.
					rpc.addProperty(key, value);
				}
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true; // .net开发的
		// Sets the same rpc as the body again, so the body matches the bodyOut assignment above.
		envelope.setOutputSoapObject(rpc);

		// 20*1000 = 20000, passed to MyAndroidHttpTransport together with the URL.
		int time=20*1000;
		MyAndroidHttpTransport httpTranstation = new MyAndroidHttpTransport(  
				serverUrl,  
				time);//把解析的地址传过去，解析得到soap 的wsdl文件
		httpTranstation.debug = true;//默认是没有调试的,为true时可以调试
		try {
			// The SOAPAction is the namespace string followed by serviceName. call() blocks on
			// HTTP I/O, so this must run off the Android main thread.
			httpTranstation.call(NAMESPACE+serviceName, envelope);
			// getResponse() gives the result object of the reply body. A SOAP fault surfaces as an
			// IOException subclass and lands in the first catch.
			responseStr1 = envelope.getResponse().toString();//得到解析的数据
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Null unless both call() and getResponse() succeeded. Runtime exceptions are not caught
		// here and reach the caller.
		return responseStr1;
	}

	/*
	 **  医生设置可预约时间
	 */
	public static String onSetDoctorVisitTime(String serviceName, LinkedHashMap<String,String> params, Context mContext,
			String responseStr) {
		// Uses the same flow against DoctorApi.public_doctor, but on failure it returns the
		// caller's responseStr unchanged, so that argument serves as the fallback value.
		String NAMESPACE = "http://tempuri.org/";
		String serverUrl = DoctorApi.public_doctor;
		if (params == null) {
			params = new LinkedHashMap<String, String>();
		}
		SoapObject rpc = new SoapObject(NAMESPACE, serviceName);
		if (params != null && !params.isEmpty()) {

			Iterator<String> ire = params.keySet().iterator();
			while (ire.hasNext()) {
				String key = ire.next();
				String value = params.get(key);
				// 考虑到少传的情况，我们手动做个值空判断
				if (!TextUtils.isEmpty(value)) {
					rpc.addProperty(key, value);
				}
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// // 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// // 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		// 15 * 1000 = 15000 is the second MyAndroidHttpTransport argument here, where soapRequest
		// passes 20000.
		int time = 15 * 1000;
		MyAndroidHttpTransport httpTranstation = new MyAndroidHttpTransport(
				serverUrl, time);

		httpTranstation.debug = true;
		try {

			httpTranstation.call(NAMESPACE + serviceName, envelope);
			// Replaces the fallback only after call() and getResponse() both succeed.
			responseStr = envelope.getResponse().toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Printed on success and on failure alike, so a failed call prints the fallback value.
		System.out.println("==请求拿到的数据="+responseStr);
		return responseStr;
	}

	// Targets DoctorApi.public_customer with a plain HttpTransportSE built from the URL alone.
	// Failure returns the caller's responseStr.
	public static String soapRequestUser(String serviceName, LinkedHashMap<String,String> params, Context mContext, String responseStr)
	{
		isNetworkAvailable(mContext);
		String NAMESPACE = "http://tempuri.org/";
		String serverUrl = DoctorApi.public_customer;

		if (params==null) {
			params = new LinkedHashMap<String,String>();
		}
		SoapObject rpc = new SoapObject(NAMESPACE, serviceName);
		if (params != null && !params.isEmpty()) {

			Iterator<String> ire = params.keySet().iterator();
			while (ire.hasNext()) {
				String key = ire.next();
				String value = params.get(key);
				// 考虑到少传的情况，我们手动做个值空判断
				if (!TextUtils.isEmpty(value)) {
					rpc.addProperty(key, value);
				}
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true; // .net开发的
		envelope.setOutputSoapObject(rpc);
		// Built from the URL only, with no second constructor argument.
		HttpTransportSE httpTranstation = new HttpTransportSE(serverUrl);
		httpTranstation.debug = true;
		if(httpTranstation == null || envelope == null){

		}else{
			try
			{
				httpTranstation.call(NAMESPACE + serviceName, envelope);

				responseStr = envelope.getResponse().toString();
			} catch (Exception e)
			{
				// Because Exception is caught, runtime exceptions from call() or getResponse()
				// also fall back to responseStr instead of reaching the caller.
				e.printStackTrace();
			}
		}

		return responseStr;
	}

	// Sends the request to DoctorApi.public_index. On IOException or XmlPullParserException it
	// returns responseStr unchanged and prints nothing.
	public static String soapRequestindex(String serviceName, LinkedHashMap<String,String> params, Context mContext, String responseStr)
	{
		String NAMESPACE = "http://tempuri.org/";
		String serverUrl = DoctorApi.public_index;
		if (params==null) {
			params = new LinkedHashMap<String,String>();
		}
		SoapObject rpc = new SoapObject(NAMESPACE, serviceName);
		if (params != null && !params.isEmpty()) {

			Iterator<String> ire = params.keySet().iterator();
			while (ire.hasNext()) {
				String key = ire.next();
				String value = params.get(key);
				// 考虑到少传的情况，我们手动做个值空判断
				if (!TextUtils.isEmpty(value)) {
					rpc.addProperty(key, value);
				}
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// // 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// // 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE httpTranstation = new HttpTransportSE(serverUrl);
		// 是否调试，据说设置true可以查看请求信息

		httpTranstation.debug = true;
		try
		{
			if(httpTranstation == null || envelope == null){

			}else{
				httpTranstation.call(NAMESPACE + serviceName, envelope);
				responseStr = envelope.getResponse().toString();
			}
			// Sits inside the try, so it is skipped when call() or getResponse() throws.
			System.out.println(responseStr+"请求拿到的数据");
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		return responseStr;
	}
	// Uses the same flow against DoctorApi.public_dangan. The response is printed only after a
	// successful call, and the two caught exception types return responseStr.
	public static String soapRequestdangan(String serviceName, LinkedHashMap<String,String> params, Context mContext, String responseStr)
	{
		String NAMESPACE = "http://tempuri.org/";
		String serverUrl = DoctorApi.public_dangan;
		if (params==null) {
			params = new LinkedHashMap<String,String>();
		}
		SoapObject rpc = new SoapObject(NAMESPACE, serviceName);
		if (params != null && !params.isEmpty()) {

			Iterator<String> ire = params.keySet().iterator();
			while (ire.hasNext()) {
				String key = ire.next();
				String value = params.get(key);
				// 考虑到少传的情况，我们手动做个值空判断
				if (!TextUtils.isEmpty(value)) {
					rpc.addProperty(key, value);
				}
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// // 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// // 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE httpTranstation = new HttpTransportSE(serverUrl);
		// 是否调试，据说设置true可以查看请求信息
		httpTranstation.debug = true;
		if(httpTranstation == null || envelope == null){
			
		}else{
			try
			{
				httpTranstation.call(NAMESPACE + serviceName, envelope);
				responseStr = envelope.getResponse().toString();
				
				System.out.println(responseStr+"请求拿到的数据");
			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
		}
		
		return responseStr;
	}

	// Sends the request to DoctorApi.public_ease_customer and returns "" on every failure path. It
	// takes a HashMap and has no responseStr fallback.
	public static String soapRequestEaseUser(String serviceName, HashMap<String,String> params, Context mContext)
	{
		String NAMESPACE = "http://tempuri.org/";
		String serverUrl = DoctorApi.public_ease_customer;
		// The empty-string default is returned as is when params or serviceName is null, since
		// then no request is built at all.
		String responseStr = "";
		if (params == null || serviceName == null) {
		} else {
			SoapObject rpc = new SoapObject(NAMESPACE, serviceName);
			if (params != null && !params.isEmpty()) {

				// HashMap iteration order is unspecified, so the property order in the request
				// need not match the order the caller inserted entries.
				Iterator<String> ire = params.keySet().iterator();
				while (ire.hasNext()) {
					String key = ire.next();
					String value = params.get(key);
					// 考虑到少传的情况，我们手动做个值空判断
					if (!TextUtils.isEmpty(value)) {
						rpc.addProperty(key, value);
					}
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			// // 设置是否调用的是.Net开发的WebService
			envelope.dotNet = true;
			// // 等价于envelope.bodyOut = rpc;
			envelope.setOutputSoapObject(rpc);
			HttpTransportSE httpTranstation = new HttpTransportSE(serverUrl);
			// 是否调试，据说设置true可以查看请求信息
			httpTranstation.debug = true;
			if (httpTranstation == null || envelope == null) {

			} else {
				try
				{
					httpTranstation.call(NAMESPACE + serviceName, envelope);
					responseStr = envelope.getResponse().toString();
				}catch (java.io.IOException e) {
					// Separate console markers tell an I/O failure (1) from an XML parse failure
					// (2); both leave the "" result.
					System.out.println("---**1有异常阿");
					e.printStackTrace();
				}catch (XmlPullParserException e) {
					System.out.println("---**2有异常阿");
					e.printStackTrace();
				}
			}
		}

		return responseStr;
	}
}
