/*
 * Turns JSON reply strings into beans, one method per reply shape, each building a fresh object.
 * Fields are read with optString and optInt, so a missing key gives an empty string or 0 instead
 * of an error. When the text is not valid JSON the exception is caught and the bean is returned
 * with whatever fields were set before the failure. The instance keeps no state beyond its log
 * tag.
 */
package com.example.doctorapp.bll;

import android.util.Log;

import com.example.doctorappdemo.bean.ConsultContent;
import com.example.doctorappdemo.bean.DoctorByIDList;
import com.example.doctorappdemo.bean.GetState;
import com.example.doctorappdemo.bean.HuanXiMassageBean;
import com.example.doctorappdemo.util.DoLoginList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorJsonParser {
	String TAG="DoctorJsonParser";
	public DoctorJsonParser() {

	}
	/**
	 * Only JSONException is caught here, while the later methods catch any Exception.
	 */
	public 	GetState onGetState(String result){

		GetState getState=new GetState();
		Log.i(TAG, "==返回的数据="+result);
		try {
			JSONObject jsonObject=new JSONObject(result);
			getState.setStatus(jsonObject.optString("status"));
			getState.setMsg(jsonObject.optString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "==解析到的="+getState.toString());
		return getState;
	}
	public DoctorByIDList dByIDList(String result){

		DoctorByIDList doctorByIDList=new DoctorByIDList();
		try {
			JSONObject jsonObject=new JSONObject(result);
			doctorByIDList.setAdept(jsonObject.optString("Adept"));
			doctorByIDList.setScore(jsonObject.optString("Score"));
			doctorByIDList.setTel(jsonObject.optString("Tel"));
			doctorByIDList.setDemo(jsonObject.optString("Demo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return doctorByIDList;
	}
	public DoLoginList doLoginList(String result){
		DoLoginList bean = new DoLoginList();
		try {
			JSONObject jsonObject=new JSONObject(result);
			bean.setMsg(jsonObject.optString("msg"));
			bean.setStatus(jsonObject.optString("status"));
			// optInt also converts numeric strings, so "Account":"12" gives 12, while a
			// non-numeric value gives 0.
			bean.setAccount(jsonObject.optInt("Account"));
			bean.setTel(jsonObject.optString("Tel"));
			bean.setID(jsonObject.optInt("ID"));
			bean.setIsCheck(jsonObject.optInt("IsCheck"));
			bean.setMsgCount(jsonObject.optInt("MsgCount"));
			bean.setMsgCount_ImageText(jsonObject.optInt("MsgCount_ImageText"));
			bean.setMsgCount_Phone(jsonObject.optInt("MsgCount_Phone"));
			bean.setMsgCount_YuYue(jsonObject.optInt("MsgCount_YuYue"));
			bean.setVideoFee(jsonObject.optInt("VideoFee"));
			bean.setVoiceFee(jsonObject.optInt("VoiceFee"));
			bean.setZiXunFee(jsonObject.optInt("ZiXunFee"));
			bean.setMsgCount_My(jsonObject.optInt("MsgCount_My"));
			bean.setIsOpen(jsonObject.optInt("IsOpen"));
			bean.setDoctorName(jsonObject.optString("DoctorName"));
			bean.setImg(jsonObject.optString("Img"));
			bean.setTitle(jsonObject.optString("Title"));
			bean.setHospital(jsonObject.optString("Hospital"));
			bean.setQRCodeImgUrl(jsonObject.optString("QRCodeImgUrl"));
			bean.setIsOpenZiXun(jsonObject.optInt("IsOpenZiXun"));
			bean.setIsOpenPhoneZiXun(jsonObject.optInt("IsOpenPhoneZiXun"));
			bean.setIsOpenYuYue(jsonObject.optInt("IsOpenYuYue"));
			bean.setIsOpenVideo(jsonObject.optInt("IsOpenVideo"));
			bean.setIsOpenVoice(jsonObject.optInt("IsOpenVoice"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Returns username then password in that order. A reply that is not a JSON object yields an
	 * empty list, and missing keys yield empty strings, so size 2 means both keys were read and
	 * size 0 means parsing failed.
	 */
	public ArrayList<String> getEaseLoginData(String result){
		ArrayList<String> dataList = new ArrayList<String>();

		try {
			JSONObject jsonObject = new JSONObject(result);
			String EaseName = jsonObject.optString("username");
			dataList.add(EaseName);
			String EasePass = jsonObject.optString("password");
			dataList.add(EasePass);
		} catch (Exception e) {

		}

		Log.i(TAG, "===dataList size="+dataList.size());
		return dataList;
	}

	public HuanXiMassageBean doHuanXiMassage(String result){

		HuanXiMassageBean huanXiMassageBean=new HuanXiMassageBean();

		Log.i(TAG, "===content="+result);
		try {
			JSONObject jsonObject=new JSONObject(result);
			huanXiMassageBean.setUserId(jsonObject.optString("UserId"));
			huanXiMassageBean.setName(jsonObject.optString("Name"));
			huanXiMassageBean.setHeadImg(jsonObject.optString("HeadImg"));


		} catch (Exception e) {

		}

		Log.e(TAG, "====content result咨询内容="+huanXiMassageBean.toString());
		return huanXiMassageBean;
	}
	public ConsultContent doConsultContent(String result){
		ConsultContent consultContent=new ConsultContent();
		// ArrayImg is created before parsing, so the returned list exists, possibly empty, even
		// when parsing fails.
		consultContent.ArrayImg=new ArrayList<String>();
		Log.i(TAG, "===content="+result);

		try {
			JSONObject jsonObject=new JSONObject(result);
			consultContent.setID(jsonObject.optInt("ID"));
			consultContent.setDangAnID(jsonObject.optString("DangAnID"));
			consultContent.setTypes(jsonObject.optString("Types"));
			consultContent.setAddTime(jsonObject.optString("AddTime"));
			consultContent.setImgs(jsonObject.optString("Imgs"));
			consultContent.setDemo(jsonObject.optString("Demo"));
			// getJSONArray throws when ArrayImg is missing or not an array; the catch then leaves
			// the scalar fields set and the list empty. Example:
			// {"ID":5,"ArrayImg":["a.jpg","b.jpg"]} gives ID 5, two pictures, and empty strings
			// for the other text fields.
			JSONArray entitys=jsonObject.getJSONArray("ArrayImg");
			Log.i(TAG, "===111content 00pic="+entitys.length());
			for (int i = 0; i < entitys.length(); i++) {
				String pic = entitys.getString(i);
				Log.i(TAG, "===pic="+pic);
				consultContent.ArrayImg.add(pic);
			}

		} catch (Exception e) {

		}

		Log.e(TAG, "====content result咨询内容="+consultContent.toString());
		return consultContent;
	}

}
