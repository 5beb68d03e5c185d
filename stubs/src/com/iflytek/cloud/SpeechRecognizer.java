// Stands in for iFlytek's dictation recognizer (com.iflytek.cloud.SpeechRecognizer): no speech
// service is reachable here, so listening ends at once in an error to the listener and the user
// types the text instead.
package com.iflytek.cloud;

public class SpeechRecognizer {
	public static final int ERROR_NO_NETWORK = 20001;
	public static final int ERROR_NOT_INITIALIZED = 21001;

	public static SpeechRecognizer createRecognizer() {
		return new SpeechRecognizer();
	}

	public void startListening(RecognizerListener listener) {
		if (SpeechUtility.getUtility() == null) {
			listener.onError(new SpeechError(ERROR_NOT_INITIALIZED, "语音组件未初始化"));
		} else {
			listener.onError(new SpeechError(ERROR_NO_NETWORK, "无法连接语音服务"));
		}
	}
}
