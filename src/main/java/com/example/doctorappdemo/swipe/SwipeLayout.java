/*
 * Horizontal swipe row built on ViewDragHelper: child 0 is the sliding content and child 1 sits to
 * its right, revealed as the content moves left. Touches pass through onInterceptTouchEvent and
 * onTouchEvent into the helper. Its callback clamps each drag, shifts the other child by the same
 * dx, and on release snaps to open (content at -rightWidth) or closed (0). The snap animates
 * through computeScroll, and the listener receives a drag fraction and the final open state.
 */
package com.example.doctorappdemo.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeLayout extends LinearLayout {
	private ViewDragHelper dragHelper;

	View leftView;
	View rightView;
	int rightWidth;

	private GestureDetector gestureDetector;
	
	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// callback is a field initializer, which runs before this constructor body, so it is
		// already set when the helper is created here.
		dragHelper = ViewDragHelper.create(this, callback);
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// 只有当x轴的滑动距离大于y轴的时候才返回true
				return Math.abs(distanceX) > Math.abs(distanceY);
			}
		});
	}

	public void setOnSwipeListener(OnSwipeListener osl) {
		this.osl = osl;
	}

	private OnSwipeListener osl;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev) ? true : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the detector sees mostly horizontal movement (distanceX 12 against distanceY 5,
		// say), parents are told not to intercept, so a scrolling container does not take over the
		// swipe.
		if(gestureDetector.onTouchEvent(event))
			requestDisallowInterceptTouchEvent(true);
		try { 
			dragHelper.processTouchEvent(event);
		} catch (Exception e) { 
			
		} 
		// Any exception from the helper is dropped, and returning true keeps the rest of the
		// gesture coming to this layout.
		return true;
	}

	private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == leftView || child == rightView;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// Any value above zero lets ViewDragHelper count horizontal movement when it checks
			// touch slop over these children.
			return 1;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// The content's left stays in [-rightWidth, 0]. With width 1080 and rightWidth 300,
			// the right child's left stays in [780, 1080].
			if (child == leftView) {
				if (left > 0) {
					left = 0;
				} else if (left < -rightWidth) {
					left = -rightWidth;
				}
			} else if (child == rightView) {
				if (left > getWidth()) {
					left = getWidth();
				} else if (left < getWidth() - rightWidth) {
					left = getWidth() - rightWidth;
				}
			}
			return left;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if (changedView == leftView) {
				rightView.offsetLeftAndRight(dx);
			} else if (changedView == rightView) {
				leftView.offsetLeftAndRight(dx);
			}
			if (osl != null) {
				// The fraction runs from 0 (closed) to -1 (open): a left of -150 with rightWidth
				// 300 gives -0.5.
				osl.onDraging(SwipeLayout.this, 1.0f * leftView.getLeft() / rightWidth);
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			if (xvel > 200) {
				close();
			} else if (xvel < -200) {
				open();
			} else {
				// Slow releases snap by position: rightWidth 300 gives a threshold of -150, so a
				// left of -160 opens and -140 closes.
				if (leftView.getLeft() < -rightWidth / 2) {
					open();
				} else {
					close();
				}
			}
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE && osl != null) {
				osl.onOpen(SwipeLayout.this, leftView.getLeft() != 0);
			}
		}

	};

	public void close() {
		if (dragHelper.smoothSlideViewTo(leftView, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void open() {
		if (dragHelper.smoothSlideViewTo(leftView, -rightWidth, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public interface OnSwipeListener {
		public void onOpen(SwipeLayout layout, boolean isOpen);

		public void onDraging(SwipeLayout layout, float fraction);
	}

	@Override
	protected void onFinishInflate() {
		leftView = getChildAt(0);
		rightView = getChildAt(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (rightWidth == 0) {
			rightWidth = rightView.getMeasuredWidth();
			Log.d("onSizeChanged", "rightWidth"+rightWidth);
		}
	}
}
