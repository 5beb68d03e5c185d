/*
 * Reports soft keyboard show and hide to a listener by watching changes to this layout's height.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听软键盘: 窗口随键盘调整大小时, 宽度不变而高度变小是键盘弹出, 高度变大是键盘收起
 */
public class MyLinearLayout extends LinearLayout {
	private InputWindowListener listener;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(InputWindowListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skipped when there is no listener, on the first layout (old height 0), or when the width
		// also changed. For example, a height change from 1920 to 1100 at the same width calls
		// show.
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		if (h < oldh) {
			listener.show();
		} else if (h > oldh) {
			listener.hidden();
		}
	}

	public interface InputWindowListener {
		void show();

		void hidden();
	}
}
