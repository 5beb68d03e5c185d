/*
 * Collects a reply as text, either from speech recognition started by a button or typed into the
 * box, and hands it on together with the consultation ID it was opened with. The ID comes from the
 * starting intent and goes back unchanged beside the trimmed text. Recognition errors only show a
 * toast with their code, leaving the edit box open for typing.
 */
package com.iflytek.voicedemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.doctorappdemo.PicConsultDetailActivity;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.norroro.mm.R;

/**
 * 语音回复：识别不到语音时医生直接在iat_text里输入。完成时把收到的"ID"和文字"yuying"交回：
 * 用startActivityForResult打开的作为结果交回，否则重新打开PicConsultDetailActivity。
 */
public class IatDemo2 extends Activity implements View.OnClickListener {
	private EditText mResultText;
	private SpeechRecognizer mIat;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iatdemo2);
		// The ID may be null if the caller sent none; it is passed on unchanged either way.
		id = getIntent().getStringExtra("ID");
		mResultText = (EditText) findViewById(R.id.iat_text);
		mIat = SpeechRecognizer.createRecognizer();
		findViewById(R.id.iat_recognize).setOnClickListener(this);
		findViewById(R.id.iat_stop).setOnClickListener(this);
		findViewById(R.id.iat_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iat_recognize:
			// Errors from this listening session arrive in mRecognizerListener.onError.
			mIat.startListening(mRecognizerListener);
			break;
		case R.id.iat_stop:
			Intent data = new Intent();
			data.putExtra("ID", id);
			data.putExtra("yuying", mResultText.getText().toString().trim());
			// getCallingActivity is non-null only when this screen was started for a result, so
			// exactly one of the two hand-over paths runs.
			if (getCallingActivity() != null) {
				setResult(RESULT_OK, data);
			} else {
				// The same intent, carrying the ID and yuying extras, is reused to open the detail
				// screen.
				data.setClass(this, PicConsultDetailActivity.class);
				startActivity(data);
			}
			// Both stop paths close this screen after handing the text over, while cancel closes
			// it without sending anything.
			finish();
			break;
		case R.id.iat_cancel:
			finish();
			break;
		}
	}

	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onError(SpeechError error) {
			Toast.makeText(IatDemo2.this, error.getErrorDescription() + "，请直接输入文字（错误码:" + error.getErrorCode() + "）", Toast.LENGTH_LONG).show();
		}
	};
}
