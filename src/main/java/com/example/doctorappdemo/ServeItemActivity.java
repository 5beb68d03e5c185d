/*
 * Shows a terms-of-service page. The screen sets its title and shows a back arrow that finishes
 * the activity. A JavaScript-enabled WebView loads the page at DoctorApi.public_clause.
 */
package com.example.doctorappdemo;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroro.mm.R;
import com.example.doctorappdemo.util.DoctorApi;

public class ServeItemActivity extends BaseActivity {

	private WebView webview;
	private TextView tvTop;
	private ImageView ivBack;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_serveitem);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		tvTop=(TextView) findViewById(R.id.tvTop);
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop.setText("服务条款");
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.loadUrl(DoctorApi.public_clause);
		// Without this client, a tapped link could open outside the app instead of in this view.
		webview.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ServeItemActivity.this.finish();
				
			}
		});
	}
	
	/**
	 * Loads every requested URL into the same WebView and returns true, so the system does not
	 * hand the link to another app.
	 */
	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
