/*
 * An async task that stores a caller object and an insertion-ordered map, printing the map when it
 * is built; its background step prints two arguments and hands an empty string to onPostExecute.
 */
package com.easemob.easeui.dao;

import android.os.AsyncTask;

import java.util.LinkedHashMap;

public class EaseBiz extends AsyncTask<String, String, String> {

	String TAG = "UserBiz";

	String method = "";
	private Object obj;
	LinkedHashMap<String, String> map;


	public EaseBiz(
					Object obj,LinkedHashMap<String, String> map) {
		super();
		this.obj = obj;
		this.map = map;
		System.out.println("=====请求的数据：map="+map.toString()+" ");
	}


	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// Needs at least two arguments to execute, because fewer throw
		// ArrayIndexOutOfBoundsException here.
		System.out.println("=====请求的数据00：params="+params[0]+" "+ params[1]);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}



}
