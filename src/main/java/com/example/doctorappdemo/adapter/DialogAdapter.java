/*
 * Shows a list of DialogBean items in an Android list widget, one row per item with its name, and
 * passes the tapped item to the ItemClickEvent given at construction. getView inflates a row only
 * when no recycled view is offered, and keeps the row's TextView in a ViewHolder stored as the
 * view's tag.
 */
package com.example.doctorappdemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctorappdemo.bean.DialogBean;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {
	private List<DialogBean> categoryBeans;
	private Context context;
	private ItemClickEvent itemClickEvent;

	public DialogAdapter(Context context, List<DialogBean> categoryBeans,
			ItemClickEvent itemClickEvent) {
		this.context = context;
		this.categoryBeans = categoryBeans;
		this.itemClickEvent = itemClickEvent;
	}

	public interface ItemClickEvent {
		void eventType(DialogBean datas);
	}

	@Override
	public int getCount() {

		return categoryBeans.size();
	}

	@Override
	public Object getItem(int position) {

		return categoryBeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		DialogBean item = (DialogBean) getItem(position);
		// A recycled view already carries its ViewHolder from an earlier inflate, so the
		// findViewById lookup is skipped.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.type_item, null);
			holder.tvMianItemName = (TextView) convertView
					.findViewById(R.id.tvMainItemName);
			convertView.setTag(holder);
		}


		holder.tvMianItemName.setText(categoryBeans.get(position).name);
		// Set again on every bind, so a recycled row reports the position it shows now rather than
		// the one it was first built for; only the name text takes taps, not the whole row.
		holder.tvMianItemName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickEvent.eventType(categoryBeans.get(position));
				SharedPreferenceUtil.getInfoString(context,"idid");
				System.out.println(position+"positionpositionposition======");
				System.out.println(categoryBeans.get(position).id+"idididid==========");
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tvMianItemName;
	}
}
