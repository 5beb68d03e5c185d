/*
 * Fills a filter dropdown with category names and passes each row tap, as the tapped CategoryBean,
 * to the ItemClickEvent given at construction.
 */
package com.example.doctorappdemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.doctorappdemo.bean.CategoryBean;
import com.norroro.mm.R;

import java.util.List;

/**
 * 筛选下拉框的选项列表. 点击某一行把该行的CategoryBean交给构造时传入的ItemClickEvent
 */
public class CategoryAdapter extends BaseAdapter {
	private List<CategoryBean> categoryBeans;
	private Context context;
	private ItemClickEvent itemClickEvent;

	public CategoryAdapter(Context context, List<CategoryBean> categoryBeans,
			ItemClickEvent itemClickEvent) {
		this.context = context;
		this.categoryBeans = categoryBeans;
		this.itemClickEvent = itemClickEvent;
	}

	/**
	 * Implemented by the screen that owns the dropdown; eventType receives the whole bean, not
	 * just its position.
	 */
	public interface ItemClickEvent {
		void eventType(CategoryBean categoryItemBean);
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
		ViewHolder holder;
		// A row is inflated once and keeps its TextView in a ViewHolder tag, so a reused row skips
		// findViewById.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.category_item, null);
			holder.tvMianItemName = (TextView) convertView.findViewById(R.id.tvMainItemName);
			convertView.setTag(holder);
		}
		holder.tvMianItemName.setText(categoryBeans.get(position).name);
		// 每次绑定都重设监听, 复用的行回调的是当前这一项
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final, so each listener stays bound to the item it was created for.
				itemClickEvent.eventType(categoryBeans.get(position));
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tvMianItemName;
	}
}
