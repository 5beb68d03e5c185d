/*
 * Reads and writes typed values in one private preferences file named by
 * ArgsKeyList.SHAREDPREFERENCE_ID, which getUserSharePrerences opens on each call. Writes use
 * commit(), which saves before returning, and ignore its success flag.
 */
package com.easemob.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;


public class SharedPreferenceUtil {

	/**
	 * Returns false until putInfoBoolean stores true under ArgsKeyList.IS_LOGIN.
	 */
	public static boolean isLogin(Context context){
		return getUserSharePrerences(context).getBoolean(ArgsKeyList.IS_LOGIN, false);
	}
	

	
	public static SharedPreferences getUserSharePrerences(Context context) {
		
		return context.getSharedPreferences(ArgsKeyList.SHAREDPREFERENCE_ID,
				Context.MODE_PRIVATE);
	}
	
	public static void putInfoString(Context context, String key, String info) {

		SharedPreferences sharedPreferences = getUserSharePrerences(context);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(key, info);

		editor.commit();
	}
	/**
	 * A missing key returns 0, so a stored 0 and an absent entry look the same.
	 */
	public static int getInfoInt(Context context, String key) {
		return getUserSharePrerences(context).getInt(key, 0);
	}
	public static void putInfoInt(Context context, String key, int info) {

		SharedPreferences sharedPreferences = getUserSharePrerences(context);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putInt(key, info);

		editor.commit();
	}

	public static String getInfoString(Context context, String key) {
		return getUserSharePrerences(context).getString(key, "");
	}
	
	public static void putInfoBoolean(Context context, String key, boolean flag) {

		SharedPreferences sharedPreferences = getUserSharePrerences(context);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putBoolean(key, flag);

		editor.commit();
	}
	
	/**
	 * Unlike isLogin, the caller chooses the default that is returned when the key is absent.
	 */
	public static boolean getInfoBoolean(Context context, String key,boolean flag) {
		
		SharedPreferences sharedPreferences = getUserSharePrerences(context);
		
		return sharedPreferences.getBoolean(key, flag);
	}

}
