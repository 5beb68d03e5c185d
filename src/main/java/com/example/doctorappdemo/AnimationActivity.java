/*
 * Plays a three-step intro animation and, when its button is tapped, routes the user by the saved
 * login flag. initView reads the status and islogin strings through SharedPreferenceUtil and
 * chains the animations through their end listeners: the ivImages fade, then the ivYukang slide,
 * then the button fade. Each step takes 1.5 s, so the sequence runs about 4.5 s. A tap calls init.
 * Using islogin and a first-entry flag in the first_pref preferences, init either opens
 * RegisterActivity or MainActivity and finishes this activity, or rearms the button for a second
 * tap.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.example.doctorappdemo.util.MyDialog;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

public class AnimationActivity extends BaseActivity {
	
	//保存第一次进入标志的Preferences名称
		private static final String SHAREDPREFERENCES_NAME = "first_pref";
		/**
		 * Set in loadViewLayout and used by initView to read preferences, so loadViewLayout must
		 * run first.
		 */
		private Context context;
		private String islogin;
		private ImageView intoguide_button,ivImages,ivYukang;
		private String status;
		private MyDialog myDialog;
		
		private String url;
		private String localVersion;
		private final int DOWN_ERROR = 4;
		
		private boolean isFirstIn = false;

	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.animation4);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		intoguide_button = (ImageView) findViewById(R.id.intoguide_button);
		ivImages = (ImageView) findViewById(R.id.ivImages);
		ivYukang = (ImageView) findViewById(R.id.ivYukang);

		status = SharedPreferenceUtil.getInfoString(context, "status");
		islogin = SharedPreferenceUtil.getInfoString(context, "islogin");
		
		// Attached before any animation starts; init may later replace this listener with one that
		// opens RegisterActivity directly.
		intoguide_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				init();
			}
		});
		
		ivImages.setVisibility(View.VISIBLE);
		AlphaAnimation alphaAni = new AlphaAnimation(0.1f, 1.0f);
		alphaAni.setDuration(1500);
		ivImages.setAnimation(alphaAni);
		
		alphaAni.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				ivYukang.setVisibility(View.VISIBLE);
				// Slides in from 500 pixels left of its resting place; fillAfter keeps it at its
				// end position once the slide stops.
				TranslateAnimation traAni = new TranslateAnimation(
						-500, 0, 0, 0);
				traAni.setDuration(1500);
				traAni.setRepeatMode(Animation.REVERSE);
				traAni.setFillAfter(true);
				ivYukang.setAnimation(traAni);
				traAni.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						// Last step of the chain, started only when the slide ends: sets the
						// button visible and fades it from 0.1 to full alpha.
						intoguide_button.setVisibility(View.VISIBLE);
						AlphaAnimation alphaAnimation = new AlphaAnimation(
								0.1f, 1.0f);
						alphaAnimation.setDuration(1500);
						alphaAnimation.setFillAfter(true);
						intoguide_button.setAnimation(alphaAnimation);
					}
				});
			} 
		});

	}

	@Override
	public void dealLogicAfterInitView() {
	
		
	}

	public void init() {

		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Defaults to true when the key has never been written, as on a fresh install.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		System.out.println(islogin+"isloginisloginislogin=============");
		// Branch order matters: "1" and an empty string go to RegisterActivity, and "0" goes to
		// MainActivity; only other values reach the first-entry checks.
		if (islogin.equals("1")) {
			Intent intent = new Intent(AnimationActivity.this,RegisterActivity.class);
			startActivity(intent);
			finish();
		}else if(islogin.equals("0")){
				Intent intent = new Intent(AnimationActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			
		}else if (islogin.isEmpty()) {
			Intent intent = new Intent(AnimationActivity.this,RegisterActivity.class);
			startActivity(intent);
			finish();
			
		}else if (!isFirstIn) {
			Intent intent = new Intent(AnimationActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
		}else if (isFirstIn && !islogin.equals("0")) {
			intoguide_button.setVisibility(View.VISIBLE);
			intoguide_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(AnimationActivity.this,RegisterActivity.class);
					startActivity(intent);
					finish();
				}
			});
			
		}
		

	}

	/**
	 * Stores isFirstIn as false with a synchronous commit. After that, init sends any islogin
	 * other than "1", "0" or empty straight to MainActivity.
	 */
	private void setGuided() {
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// 表示已经不是第一次进入了
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();		
	}

}
