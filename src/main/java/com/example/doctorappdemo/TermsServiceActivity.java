/*
 * Shows the terms of service in a WebView loaded from DoctorApi.public_clause with JavaScript on,
 * keeping followed links inside the view; the next button opens MainActivity and closes this
 * screen, while the back icon only closes it.
 */
package com.example.doctorappdemo;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroro.mm.R;
import com.example.doctorappdemo.util.DoctorApi;

/**
 * 服务条款
 */
public class TermsServiceActivity extends BaseActivity {

	private Button butNext;
	private ImageView ivBack;
	private TextView tvTop;
	private WebView webview;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_termsservice);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		butNext = (Button) findViewById(R.id.butNext);
		webview = (WebView) findViewById(R.id.webview);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("服务条款");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(DoctorApi.public_clause);
	    webview.setWebViewClient(new HelloWebViewClient ());
	    butNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TermsServiceActivity.this,
						MainActivity.class);
				startActivity(intent);
				// Finishing after the start drops the terms screen from the back stack, so back
				// from MainActivity does not return here.
				finish();
			}
		});
	}
	 /**
	  * Loading the URL itself and returning true keeps each followed link in this WebView instead
	  * of an external browser.
	  */
	 class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url);
	        return true;
	    }
	}

	@Override
	public void dealLogicAfterInitView() {
		// ivBack is found in initView, so this must run after it.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
