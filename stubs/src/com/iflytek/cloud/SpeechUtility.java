// Stands in for iFlytek's SpeechUtility (com.iflytek.cloud): registers the app with the speech cloud
// stand-in. No speech service is reachable here; see SpeechRecognizer.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility();
		return utility;
	}

	static synchronized SpeechUtility getUtility() {
		return utility;
	}
}
