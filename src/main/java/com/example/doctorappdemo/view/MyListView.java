/*
 * Gives a ListView a header row that can be pulled into view while the list sits at its top, and
 * the header shows when the adapter's data last changed. The header's natural height is measured
 * once, and negative top padding of that height hides it. Touch moves shrink that padding, and
 * release restores it. firstItemIndex, supplied by the caller, decides whether a pull may start. A
 * data set observer refreshes the time text on every change.
 */
package com.example.doctorappdemo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norroro.mm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带头部的列表: 第0行是隐藏的头部, 列表在顶部时下拉可看到数据的最后更新时间, 松手后收回。
 * 调用者在onScroll里用setFirstItemIndex告知第一个可见行。
 */
public class MyListView extends ListView {
	private final View headView;
	private final TextView tvLastUpdated;
	private final int headHeight;
	private int firstItemIndex;
	private boolean recording;
	private float startY;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			markUpdated();
		}
	};

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = View.inflate(context, R.layout.head, null);
		tvLastUpdated = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with UNSPECIFIED gives the header's natural height before layout; the padding
		// math depends on that height.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// Padding of minus the full height pushes all header content above its slot.
		headView.setPadding(0, -headHeight, 0, 0);
		// The header is not selectable and takes position 0, so adapter rows start at position 1.
		addHeaderView(headView, null, false);
	}

	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			// Later data changes from this adapter update the time through the observer.
			adapter.registerDataSetObserver(observer);
		}
		markUpdated();
	}

	private void markUpdated() {
		tvLastUpdated.setText("最后更新：" + new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A pull starts only while row 0 is the first visible row, and startY is taken from
			// that first down or move event.
			if (!recording && firstItemIndex == 0) {
				recording = true;
				startY = ev.getY();
			}
			if (recording) {
				// 下拉距离的一半用来露出头部, 最多露出整个头部
				int pull = (int) Math.min((ev.getY() - startY) / 2, headHeight);
				headView.setPadding(0, Math.max(pull, 0) - headHeight, 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Release or cancel ends the pull and hides the header, whatever was shown.
			headView.setPadding(0, -headHeight, 0, 0);
			break;
		}
		// Events still reach ListView, so it keeps scrolling while a pull is tracked.
		return super.onTouchEvent(ev);
	}
}
