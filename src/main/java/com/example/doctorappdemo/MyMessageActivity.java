/*
 * Shows a paged list of messages for the doctor ID kept in shared preferences, filtered to the
 * last one, three or six months. onCreate starts GetdateMessage, which runs getData for page 1 off
 * the main thread. Its onPostExecute binds a new DoctorAdapter to mList and installs a scroll
 * listener. When scrolling stops at the end, that listener runs GetdateMessageMore to fetch page
 * pageIn and append it. getMore is set once a page comes back short, and it stops further loads.
 * Picking a range in the popup gives mList a new list, sets month and resets paging before
 * reloading. Tapping a row opens a detail screen chosen by the row's Types value.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.adapter.CategoryAdapter;
import com.example.doctorappdemo.bean.CategoryBean;
import com.example.doctorappdemo.bean.MessageServer;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.view.MyListView;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医助消息
 * 
 */

public class MyMessageActivity extends BaseActivity {
	private MyListView lvMyMessage;
	private TextView tvTop, tvNearby;
	private ImageView ivBack;
	private PopupWindow popupWindowfind;

	/**
	 * True once a page returned fewer than pageSize rows; the scroll listener then shows a toast
	 * instead of loading. It is set back to false when a new range is picked.
	 */
	private boolean getMore = false;

	/**
	 * pageIndex stays 1 and is used only by getData. pageIn is the next page for getDataMore: it
	 * starts at 2, rises by one after each appended page and is reset to 2 on a range change.
	 * pageSize is both the rows asked for and the short-page threshold.
	 */
	private int pageIndex = 1, pageIn = 2, pageSize = 8;

	private Context context;

	/**
	 * month is sent as the "month" parameter, "1", "3" or "6", taken from the popup choice;
	 * onCreate starts with "1".
	 */
	private String results, stage_type, ID, month, orderName,jsonStr;
	private int screenWidth;
	/**
	 * Half the popup width, used to compute the popup's horizontal drop-down offset.
	 */
	private int dialgoWidth;
	/**
	 * isDistance tracks whether the range popup is open; the llMonth click toggles it and
	 * refreshData clears it.
	 */
	private boolean isShowAllStyle = false, isDistance = false;
	private List<CategoryBean> categoryItemBeans;

	/**
	 * Backing list of the current adapter. getData appends page 1 to it, and GetdateMessageMore
	 * appends later pages on the main thread.
	 */
	private List<MessageServer> mList = new ArrayList<MessageServer>();
	private MyMessageActivity.DoctorAdapter adapter;
	/**
	 * Request parameters shared by getData and getDataMore. Each call overwrites the same five
	 * keys, and a LinkedHashMap keeps the order in which the keys were first inserted.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		month = "1";
		// Initial load of the one-month range, run in the background because the request blocks.
		GetdateMessage gMessage = new GetdateMessage();
		gMessage.execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_mymessage);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Read before initPopupWindowVisit runs, because it sets both the popup width and the
		// offset.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Sent as the doctorID parameter on every page request.
		ID = SharedPreferenceUtil.getInfoString(MyMessageActivity.this, "ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvNearby = (TextView) findViewById(R.id.tvNearby);
		lvMyMessage = (MyListView) findViewById(R.id.lvMyMessage);
		tvTop.setText("医助消息");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// popupWindowfind is created by initPopupWindowVisit at the end of this method, before any
		// click can reach this listener.
		findViewById(R.id.llMonth).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDistance) {
					popupWindowfind.dismiss();
					tvNearby.setTextColor(getResources().getColor(R.color.text_color));
					isDistance = false;
				} else {
					tvNearby.setTextColor(getResources().getColor(R.color.appoinment_bg_color));
					isDistance = true;
					// Example: screenWidth 1080 gives a popup width of 1080 and dialgoWidth 540,
					// so the x offset is (1080 - 540) / 2 = 270.
					popupWindowfind.showAsDropDown(v, (screenWidth - dialgoWidth) / 2, 0);
				}

			}
		});
		initPopupWindowVisit();

	}

	/**
	 * 初始化按时间范围筛选消息的Popupwindow，选中后重新加载对应月份的消息
	 */
	private void initPopupWindowVisit() {
		View viewCategory = getLayoutInflater().inflate(R.layout.show_sort_dialog_style, null, false);
		ListView lvAllCategory = (ListView) viewCategory.findViewById(R.id.lvAllCategory);
		categoryItemBeans = new ArrayList<CategoryBean>();
		categoryItemBeans.add(new CategoryBean(1 + "", "最近一个月的记录"));
		categoryItemBeans.add(new CategoryBean(2 + "", "最近三个月的记录"));
		categoryItemBeans.add(new CategoryBean(3 + "", "最近六个月的记录"));
		// Items are matched by their display name, and only these three names start a reload. The
		// state resets after the if-chain and the refreshData call run for any item.
		CategoryAdapter categoryAdapter = new CategoryAdapter(this, categoryItemBeans, new CategoryAdapter.ItemClickEvent() {

			@Override
			public void eventType(CategoryBean categoryItemBean) {
				if (categoryItemBean.name.equals("最近一个月的记录")) {
					tvNearby.setTextColor(MyMessageActivity.this.getResources().getColor(
							com.litesuits.http.R.color.section_title_color));
					// getData appends to mList, so the new month gets a new list; the shown one is
					// left as it is until the new adapter replaces it.
					mList = new ArrayList<MessageServer>();
					month = "1";
					GetdateMessage gMessage = new GetdateMessage();
					gMessage.execute();
				} else if (categoryItemBean.name.equals("最近三个月的记录")) {
					tvNearby.setTextColor(MyMessageActivity.this.getResources().getColor(
							com.litesuits.http.R.color.section_title_color));
					mList = new ArrayList<MessageServer>();
					month = "3";
					GetdateMessage gMessage = new GetdateMessage();
					gMessage.execute();
				} else if (categoryItemBean.name.equals("最近六个月的记录")) {
					tvNearby.setTextColor(MyMessageActivity.this.getResources().getColor(
							com.litesuits.http.R.color.section_title_color));
					mList = new ArrayList<MessageServer>();
					month = "6";
					GetdateMessage gMessage = new GetdateMessage();
					gMessage.execute();
				}
				stage_type = categoryItemBean.id;
				// The next scroll-triggered load then asks for page 2 of the newly chosen range.
				pageIn = 2;
				getMore = false;
				orderName = categoryItemBean.name;
				refreshData();
			}
		});
		lvAllCategory.setAdapter(categoryAdapter);
		popupWindowfind = new PopupWindow(viewCategory, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);

		popupWindowfind.setBackgroundDrawable(new BitmapDrawable());
		popupWindowfind.setAnimationStyle(com.easemob.easeui.R.anim.slide_in_top);
		popupWindowfind.setFocusable(true);
		popupWindowfind.setOutsideTouchable(false);
		// Half of screenWidth, because the popup was created exactly screenWidth wide.
		dialgoWidth = popupWindowfind.getWidth() / 2;
	}

	/**
	 * 这个方法是点击listview的点以后刷新UI
	 */
	@SuppressLint("NewApi")
	private void refreshData() {
		// Closes the popup and shows "搜索" plus the chosen item name in the header, in the normal
		// text color.
		if (popupWindowfind != null) {
			popupWindowfind.dismiss();
			tvNearby.setText("搜索" + orderName);// 如果点击了就要刷新UI.设置为初始状态
			tvNearby.setTextColor(getResources().getColor(R.color.text_color));
			isDistance = false;
		}
		isDistance = false;
	}

/**
 * Same request as getData, but for page pageIn. It is a blocking network call, so it is only run
 * from an AsyncTask. Rows go to a new list, which onPostExecute appends to mList on the main
 * thread. On a null response or bad JSON, the list is empty.
 */
private List<MessageServer> getDataMore(String result){
		
			// Same parameters as getData except pageIndex, which here is the next page to append.
			map.put("doctorID", ID + "");
			map.put("state", "2");
			map.put("month", month);
			map.put("pageIndex", pageIn + "");
			map.put("pageSize", pageSize + "");
			String jsondetail = CommonDao.soapRequest("MessageServer", map,
					this, jsonStr);
			List<MessageServer> more = new ArrayList<MessageServer>();
			// A null response returns an empty list; onPostExecute still advances pageIn by one
			// for it.
			if (jsondetail != null) {
				try {
					System.out.println(jsondetail + "请求医生详情的数据");
					JSONArray array = new JSONArray(jsondetail);
					{
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							MessageServer messageServer = new MessageServer();
							messageServer.setID(object.optInt("ID"));
							messageServer.setTitle(object.optString("Title"));
							messageServer.setDescr(object.optString("Descr"));
							messageServer.setAtime(object.optString("Atime"));
							messageServer.setTypes(object.optInt("Types"));
							messageServer.setNoReadNum(object.optInt("NoReadNum"));
							more.add(messageServer);
						}
						// A page shorter than pageSize is the last one.
						if (array.length() < pageSize) {
							getMore = true;
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return more;
		}
		/**
		 * 请求第一页的医助消息列表数据
		 */
		private List<MessageServer> getData(String result) {
			// Does not clear mList; callers give it a new list before reloading page 1.
			map.put("doctorID", ID + "");
			map.put("state", "2");
			map.put("month", month);
			map.put("pageIndex", pageIndex + "");
			map.put("pageSize", pageSize + "");

			String jsondetail = CommonDao.soapRequest("MessageServer", map,
					this, jsonStr);
			// A null response or invalid JSON leaves mList as it was.
			if (jsondetail != null) {
				try {
					System.out.println("请求医生详情的数据" + jsondetail);
					JSONArray array = new JSONArray(jsondetail);
					{
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							MessageServer messageServer = new MessageServer();
							messageServer.setID(object.optInt("ID"));
							messageServer.setTitle(object.optString("Title"));
							messageServer.setDescr(object.optString("Descr"));
							messageServer.setAtime(object.optString("Atime"));
							messageServer.setTypes(object.optInt("Types"));
							messageServer.setNoReadNum(object.optInt("NoReadNum"));
							mList.add(messageServer);
						}
						if (array.length() < pageSize) {
							getMore = true;
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Returns mList itself, the same object the adapter is bound to.
			return mList;
		}

		/**
		 * Binds MessageServer rows to right_item views. It keeps the list reference it was given,
		 * so appends to mList show up after notifyDataSetChanged.
		 */
		class DoctorAdapter extends BaseAdapter {
			private Context context;
			private List<MessageServer> daList;

			public DoctorAdapter(Context context, List<MessageServer> daList) {
				this.context = context;
				this.daList = daList;
			}

			@Override
			public int getCount() {
				return daList.size();
			}

			@Override
			public Object getItem(int position) {
				return daList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup arg2) {
				final ViewHolder holder;
				// Reused rows carry their ViewHolder in the view tag, so findViewById runs only
				// when a row is first inflated.
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = View.inflate(context,
							R.layout.right_item, null);
					holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
					holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
					holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
					convertView.setTag(holder);
				}
				holder.tvName.setText(daList.get(position).Title);
				holder.tvMonth.setText(daList.get(position).Atime);
				holder.tvContent.setText(daList.get(position).Descr);
			     // The type is captured as text at bind time. Types 0 to 3 each open a different
			     // detail screen with the row ID as the "ID" extra and request code 22; any other
			     // value does nothing. The cast works because the adapter is built with the
			     // activity as its context.
			     final String type = daList.get(position).getTypes()+"";
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(type.equals("0")){
							Intent intent = new Intent(context,MyMessageDetailActivity.class);
							intent.putExtra("ID", daList.get(position).ID+"");
							((Activity) context).startActivityForResult(intent, 22);
						}else if(type.equals("1")){
							Intent intent = new Intent(context,PicConsultDetailActivity.class);
							intent.putExtra("ID", daList.get(position).ID+"");
							((Activity) context).startActivityForResult(intent, 22);
						}else if(type.equals("2")){
							Intent intent = new Intent(context,PhoneConsultDetailActivity.class);
							intent.putExtra("ID", daList.get(position).ID+"");
							((Activity) context).startActivityForResult(intent, 22);
						}else if(type.equals("3")){
							Intent intent = new Intent(context,MessageDetailActivity.class);
							intent.putExtra("ID", daList.get(position).ID+"");
							((Activity) context).startActivityForResult(intent, 22);
						}		
						
					}
				});
				return convertView;
			}

			class ViewHolder {
				private TextView tvName, tvMonth, tvContent;
			}
		}

		/**
		 * Loads page 1 in the background, then binds the list and sets up scroll-to-end paging on
		 * the main thread.
		 */
		class GetdateMessage extends AsyncTask<String, Integer, List<MessageServer>> {

			@Override
			protected List<MessageServer> doInBackground(String... params) {
				List<MessageServer> loaded = getData(results);
				System.out.println(loaded.toString() + "eeeeeeeeeeeeeeeeeeeeee");
				// getData returns mList, so this is the same list as loaded.
				return mList;
			}

			@Override
			protected void onPostExecute(List<MessageServer> result) {
				System.out.println(result.toString() + "headimg++==================");
				if (result != null) {
					// Installed again on every page-1 load, replacing the previous listener.
					lvMyMessage.setOnScrollListener(new AbsListView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							// Fires when scrolling stops and the last visible position equals the message count.
							if (lvMyMessage.getLastVisiblePosition() == mList.size() && scrollState == SCROLL_STATE_IDLE) {
								if (!getMore) {
									GetdateMessageMore gMessage = new GetdateMessageMore();
									gMessage.execute();
								} else {
									Toast.makeText(context.getApplicationContext(), "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
								}

							}

						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							lvMyMessage.setFirstItemIndex(firstVisibleItem);

						}
					});
					// A fresh adapter over the current mList, which after a range change is the
					// new list.
					adapter = new MyMessageActivity.DoctorAdapter(context, mList);
					lvMyMessage.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				super.onPostExecute(result);
			}
		}

		/**
		 * Fetches page pageIn in the background and appends it to mList on the main thread.
		 */
		class GetdateMessageMore extends AsyncTask<String, Integer, List<MessageServer>> {

			@Override
			protected List<MessageServer> doInBackground(String... params) {
				List<MessageServer> more = getDataMore(results);
				System.out.println(more.toString() + "eeeeeeeeeeeeeeeeeeeeee");
				return more;
			}

			@Override
			protected void onPostExecute(List<MessageServer> result) {
				System.out.println(result.toString() + "headimg++==================");
				if (result != null) {
					mList.addAll(result);
					// Advances to the following page only after the rows are in mList.
					pageIn = pageIn + 1;
					adapter.notifyDataSetChanged();
				}
				super.onPostExecute(result);
			}
		}

	}
