package com.example.doctorappdemo.util;

import android.content.Context;
import android.widget.Toast;

public class MentionUtil {
    public static void showToast(Context context, String info) {
        try {
            // A failure is swallowed, and the caller gets no signal.
            Toast.makeText(context, info, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            return;
        }
    }
}
