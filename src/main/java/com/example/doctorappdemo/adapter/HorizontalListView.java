/*
 * Lays every adapter item out in one horizontal row and shifts them all left by mScrollX. A
 * GestureDetector turns drags into scrollToX calls, which clamp mScrollX and request a new layout.
 * onLayout then binds every item through the adapter again, reusing the previous pass's views by
 * position, and stores the total width in mContentWidth for the next clamp. Taps are hit-tested
 * against the children and reported as item clicks.
 */
package com.example.doctorappdemo.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列的列表: 适配器的每一项从左到右排开, 左右滑动查看, 点击某项回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private int mScrollX;
	private int mContentWidth;
	private final List<View> mRecycled = new ArrayList<View>();
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on the down event lets the detector see the scroll and tap events
				// that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises mScrollX and
				// moves the content left.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index equals the adapter position because onLayout adds every
						// item in order from 0.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed and its views are dropped, since they may not fit
		// the new adapter's rows.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mRecycled.clear();
		mScrollX = 0;
		requestLayout();
	}

	/** 没有选中状态 */
	@Override
	public View getSelectedView() {
		return null;
	}

	/** 滚动到第position项 */
	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// Adding mScrollX back to a child's left gives its content x: an item at 300 with
			// scroll 100 has left 200, and scrolling to 300 brings it to the left edge, subject to
			// the clamp.
			scrollToX(getChildAt(position).getLeft() + mScrollX);
		}
	}

	private void scrollToX(int x) {
		// Clamped to the range 0 to contentWidth minus width: with 1000 of content and a 400 view,
		// 700 becomes 600 and -20 becomes 0; content narrower than the view stays at 0.
		mScrollX = Math.max(0, Math.min(x, mContentWidth - getWidth()));
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 上次排开的子项留在mRecycled里, 作为convertView交还给适配器
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, i < mRecycled.size() ? mRecycled.get(i) : null, this);
			if (i < mRecycled.size()) {
				mRecycled.set(i, child);
			} else {
				mRecycled.add(child);
			}
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Width is unconstrained so each item takes its natural width; height is capped at
			// this view's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(x - mScrollX, 0, x - mScrollX + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mContentWidth = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
