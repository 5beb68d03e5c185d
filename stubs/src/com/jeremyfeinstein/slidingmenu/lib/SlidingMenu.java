// Stands in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a left (behind) and a
// right (secondary) menu beside the content; opening one moves the content aside so that the
// behind offset of it stays in view. No animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind, secondary, content;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	// 0 内容, -1 左侧菜单, 1 右侧菜单
	private int showing;
	private float downX;
	private boolean swipeAllowed;
	private OnOpenListener onOpenListener;

	public interface OnOpenListener {
		void onOpen();
	}

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		secondary = new FrameLayout(context);
		content = new FrameLayout(context);
		// 内容在前：findViewById先找到内容里的视图，菜单只在打开时可见
		addView(content);
		addView(behind);
		addView(secondary);
		showContent();
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setSecondaryMenu(int res) {
		secondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, secondary, true);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
		((LayoutParams) secondary.getLayoutParams()).leftMargin = offset;
		requestLayout();
	}

	/**
	 * This stub uses the value to dim the content while a menu is open, whereas SlidingMenu shades
	 * the menu itself as it slides in, and that shade is gone once the menu is fully open.
	 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return showing != 0;
	}

	public void showContent() {
		show(0);
	}

	public void showMenu() {
		if (mode != RIGHT) {
			show(-1);
		}
	}

	public void showSecondaryMenu() {
		if (mode != LEFT) {
			show(1);
		}
	}

	private void show(int side) {
		showing = side;
		behind.setVisibility(side == -1 ? VISIBLE : INVISIBLE);
		secondary.setVisibility(side == 1 ? VISIBLE : INVISIBLE);
		// 菜单打开时露出的内容按fadeDegree变暗
		content.setAlpha(side == 0 ? 1f : 1f - fadeDegree);
		placeContent();
		if (side != 0 && onOpenListener != null) {
			onOpenListener.onOpen();
		}
	}

	private void placeContent() {
		content.setTranslationX(-showing * (getWidth() - behindOffset));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		placeContent();
	}

	// 横向滑动打开或收起菜单；菜单打开时点露出的内容即回到内容
	private boolean onSwipe(MotionEvent ev) {
		float x = ev.getX();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = x;
			int margin = ViewConfiguration.get(getContext()).getScaledEdgeSlop() * 2;
			swipeAllowed = showing != 0 || touchModeAbove == TOUCHMODE_FULLSCREEN || x < margin || x > getWidth() - margin;
			if (showing == -1 && x > getWidth() - behindOffset || showing == 1 && x < behindOffset) {
				showContent();
				return true;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && swipeAllowed
				&& Math.abs(x - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			swipeAllowed = false;
			int side = x > downX ? -1 : 1;
			if (showing == 0) {
				if (side == -1) {
					showMenu();
				} else {
					showSecondaryMenu();
				}
			} else if (showing != side) {
				showContent();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		onSwipe(ev);
		return true;
	}
}
