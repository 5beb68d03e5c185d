/*
 * Builds a fixed menu of rows from parallel arrays: arrayName gives each row's label and image
 * gives the background resource for the same index, so image must be at least as long as
 * arrayName. Only the row at position 2 fills its second text, with news. setNews and setEaseNews
 * change that text, and the badge stays hidden unless isEaseShow was set true through setEaseNews.
 * getView reads these fields on each bind, so a change shows once the list redraws.
 */
package com.example.doctorappdemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorappdemo.bean.CategoryBean;
import com.norroro.mm.R;

public class OptionsAdapter extends BaseAdapter
{

	String[]  arrayName;
	private Context context;
    int[] image;
    String news;
    boolean isEaseShow;
	public OptionsAdapter(Context context,
			String[] ArrayName, String news,int[] image) {
		this.context = context;
		this.arrayName=ArrayName;
		this.news=news;
		this.image=image;
		System.out.println("==显示的消息数量=="+news);
	}
    
	public void setNews(String news) {
		this.news=news;
	}

	public void setEaseNews(String news,boolean isEaseShow) {
		this.news = news;
		this.isEaseShow=isEaseShow;
	}
public interface ItemClickEvent {
	void eventType(CategoryBean datas);
}

	@Override
	public int getCount() {

		// The row count comes from arrayName alone.
		return arrayName.length;
	}

	@Override
	public Object getItem(int position) {

		return arrayName.length;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {
		private TextView text1;
		private TextView text2;
		private ImageView iv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.options_item, null);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		}
		
		holder.text1.setText(arrayName[position]);
		System.out.println("====isEaseShow="+isEaseShow);
		if(position==2){
			holder.text2.setText(news);
			holder.text2.setVisibility(View.VISIBLE);
		}
		// Runs after the position check, so when isEaseShow is false the badge is hidden even on
		// row 2, overriding the VISIBLE set just above.
		if(isEaseShow==false){
			holder.text2.setVisibility(View.GONE);
		}
		holder.iv.setBackgroundResource(image[position]);
		return convertView;
	}
}
