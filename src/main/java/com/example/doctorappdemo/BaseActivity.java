/*
 * Fixes the setup order for subclass screens: onCreate calls the four abstract hooks in sequence
 * right after super.onCreate, so each subclass only fills them in, and initView runs after
 * loadViewLayout has finished.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面基类: onCreate 依次调用 loadViewLayout、dealLogicBeforeInitView、initView、dealLogicAfterInitView。
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadViewLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	/** 加载布局 */
	public abstract void loadViewLayout();

	/** 初始化控件之前的逻辑 */
	public abstract void dealLogicBeforeInitView();

	/** 初始化控件 */
	public abstract void initView();

	/** 初始化控件之后的逻辑 */
	public abstract void dealLogicAfterInitView();
}
