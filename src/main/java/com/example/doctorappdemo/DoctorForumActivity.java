/*
 * Opens the forum topics page in an embedded WebView with JavaScript on, passing the stored mobile
 * number and password as URL-encoded query parameters along with fixed auth and to values; the
 * back icon finishes the activity.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

public class DoctorForumActivity extends BaseActivity {

	private Context context;
	private TextView tvTop;
	private WebView webview;
	private ImageView ivBack;
	private String mobile, pwd, auth, to;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.fragment_doctor_forum);
		
		context = this;

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("名医论坛");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);

		mobile = SharedPreferenceUtil.getInfoString(context, "mobile");
		pwd = SharedPreferenceUtil.getInfoString(context, "pwd");
		auth = "1";
		to = "1";
		System.out.println(mobile+"mobilemobile");
		// Uri.encode escapes the stored values so characters such as & or spaces cannot split the
		// query string; auth and to are literal "1".
		String pathUrl = "https://bbs.example" + "/BBS/1/BBS_Topics.aspx"+"?mobile="+Uri.encode(mobile)+"&pwd="+Uri.encode(pwd)+"&auth="+auth+"&to="+to ;
		
		webview = (WebView) findViewById(R.id.webview);
		// 支持javascript
		webview.getSettings().setJavaScriptEnabled(true);

		webview.loadUrl(pathUrl);
	
		webview.setWebViewClient(new HelloWebViewClient());

	}

	@Override
	public void dealLogicAfterInitView() {

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Loading the URL and returning true keeps each link navigation inside this WebView instead of
	 * handing it to another app.
	 */
	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
