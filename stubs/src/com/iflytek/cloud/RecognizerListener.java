// Stands in for iFlytek's RecognizerListener (com.iflytek.cloud): hears how a dictation ends.
package com.iflytek.cloud;

public interface RecognizerListener {
	void onError(SpeechError error);
}
