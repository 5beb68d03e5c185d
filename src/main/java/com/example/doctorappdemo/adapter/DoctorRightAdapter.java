/*
 * Binds a list of CategoryItemBean entries to rows of a list widget, showing each entry's name,
 * and hands the tapped entry to the ItemClickEvent supplied at construction. Rows are inflated
 * once and then reused through a ViewHolder kept in the view tag. The whole row is the click
 * target, and each tap is also logged with its position.
 */
package com.example.doctorappdemo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctorappdemo.bean.CategoryItemBean;
import com.norroro.mm.R;

import java.util.List;

public class DoctorRightAdapter extends BaseAdapter {
	String tag ="DoctorRightAdapter";
	private List<CategoryItemBean> doctorTitleLists;
	private Context context;
	private ItemClickEvent itemClickEvent;
	
	public interface ItemClickEvent {
		void eventType(CategoryItemBean datas);
		
	}

	public DoctorRightAdapter(Context context,
			List<CategoryItemBean> doctorTitleLists,ItemClickEvent itemClickEvent) {
		this.doctorTitleLists = doctorTitleLists;
		this.context = context;
		this.itemClickEvent = itemClickEvent;
	}

	@Override
	public int getCount() {

		return doctorTitleLists.size();
	}

	@Override
	public Object getItem(int position) {

		return doctorTitleLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tvMianItemName;
		private View vLine;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.category_right_item, null);
			holder.tvMianItemName = (TextView) convertView.findViewById(R.id.tvMainItemName);
			holder.vLine = convertView.findViewById(R.id.vLine);
			convertView.setTag(holder);
		}
		holder.tvMianItemName.setText(doctorTitleLists.get(position).name);
		// Reassigned on each bind so that the captured position matches the item the row currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(tag, "====你的选项是position="+position);
				itemClickEvent.eventType(doctorTitleLists.get(position));
			}
		});
		return convertView;
	}
}
