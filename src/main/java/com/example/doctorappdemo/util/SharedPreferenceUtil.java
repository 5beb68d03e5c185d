/*
 * Wraps one private SharedPreferences file named "sharedpreference_id". Every getter and putter
 * opens that file through getUserSharePrerences, and each put commits it synchronously. Login
 * state is read from the "islogin" boolean key, which putInfoBoolean can write.
 */
package com.example.doctorappdemo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    public static boolean isLogin(Context context) {
        return getUserSharePrerences(context).getBoolean("islogin", false);
    }

    public static SharedPreferences getUserSharePrerences(Context context) {
        return context.getSharedPreferences("sharedpreference_id", Context.MODE_PRIVATE);
    }

    public static void putInfoString(Context context, String name, String value) {
        SharedPreferences sharePrefence = getUserSharePrerences(context);
        SharedPreferences.Editor edit = sharePrefence.edit();
        edit.putString(name, value);
        // commit() writes to disk on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        edit.commit();
    }

    public static String getInfoString(Context context, String name) {

        // A missing key yields an empty string, never null.
        return getUserSharePrerences(context).getString(name, "");
    }

    public static void putInfoBoolean(Context context, String name, boolean value) {
        SharedPreferences sharePrefence = getUserSharePrerences(context);
        SharedPreferences.Editor edit = sharePrefence.edit();
        edit.putBoolean(name, value);
        edit.commit();
    }

    public static int getInfoInt(Context context, String name) {

        // A missing key yields 0.
        return getUserSharePrerences(context).getInt(name, 0);
    }

    public static void putInfoInt(Context context, String name, String value) {
        SharedPreferences sharePrefence = getUserSharePrerences(context);
        SharedPreferences.Editor edit = sharePrefence.edit();
        // The value is stored as a string entry, so getInfoString is the getter that reads it
        // back.
        edit.putString(name, value);
        edit.commit();
    }

    public static boolean getInfoBoolean(Context context, String name, boolean flag) {
        SharedPreferences share = getUserSharePrerences(context);
        // The flag argument is returned when the key is absent.
        return share.getBoolean(name, flag);
    }

}
