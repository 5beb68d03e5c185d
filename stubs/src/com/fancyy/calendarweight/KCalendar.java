// Stands in for the month calendar view KCalendar (com.fancyy.calendarweight.KCalendar): a grid of
// six weeks around the shown month, with marks, day backgrounds, month paging and listeners.
// Dates are written "yyyy-MM-dd".
package com.fancyy.calendarweight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KCalendar extends LinearLayout {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private static final int ROWS = 6;
	private final TextView[][] cells = new TextView[ROWS][7];
	private final String[][] cellDates = new String[ROWS][7];
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private final Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	private int calendarYear, calendarMonth;
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout week = newRow();
		for (String name : WEEK) {
			TextView tv = newCell();
			tv.setText(name);
			tv.setTextColor(Color.parseColor("#888888"));
			week.addView(tv);
		}
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = newRow();
			for (int col = 0; col < 7; col++) {
				final int r = row, c = col;
				TextView tv = newCell();
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, cellDates[r][c]);
						}
					}
				});
				cells[row][col] = tv;
				line.addView(tv);
			}
		}
		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		calendarMonth = today.get(Calendar.MONTH) + 1;
		showMonth();
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView newCell() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	// 从本月1号所在那一周的周日开始排六周
	private void showMonth() {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(calendarYear, calendarMonth - 1, 1);
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < 7; col++) {
				String date = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
				TextView tv = cells[row][col];
				cellDates[row][col] = date;
				tv.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				tv.setTextColor(day.get(Calendar.MONTH) + 1 == calendarMonth ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
				Integer bg = dayBgColors.get(date);
				tv.setBackgroundResource(bg != null ? bg : 0);
				Integer mark = marks.get(date);
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mark != null ? markDrawable(mark) : null);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	// 标记画在日期下方；id为0时用默认的小圆点
	private Drawable markDrawable(int id) {
		if (id != 0) {
			return getResources().getDrawable(id);
		}
		int size = (int) (5 * getResources().getDisplayMetrics().density);
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.parseColor("#E05A2B"));
		dot.setIntrinsicWidth(size);
		dot.setIntrinsicHeight(size);
		return dot;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			marks.put(date, id);
		}
		showMonth();
	}

	public void removeMark(String date) {
		marks.remove(date);
		showMonth();
	}

	public void setCalendarDayBgColor(String date, int resId) {
		dayBgColors.put(date, resId);
		showMonth();
	}

	public void removeCalendarDayBgColor(String date) {
		dayBgColors.remove(date);
		showMonth();
	}

	public void lastMonth() {
		moveMonth(-1);
	}

	public void nextMonth() {
		moveMonth(1);
	}

	private void moveMonth(int step) {
		int index = calendarYear * 12 + calendarMonth - 1 + step;
		calendarYear = index / 12;
		calendarMonth = index % 12 + 1;
		showMonth();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}
}
