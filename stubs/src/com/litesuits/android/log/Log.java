// Stands in for the litesuits log helper (com.litesuits.android.log.Log): the levels the app calls,
// handed on to android.util.Log.
package com.litesuits.android.log;

public class Log {
	private static final String TAG = "Log";

	public static int i(String msg) {
		return android.util.Log.i(TAG, msg);
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}
}
