/*
 * Shows a doctor's messages in a side menu, loaded page by page from the "MessageServer" SOAP call
 * and filtered by a state picked from a drop-down popup. onCreateView builds the views and starts
 * GetdateMessage, whose background getData fetches the first page and whose onPostExecute installs
 * MyAdapter over mList. Scrolling to the end runs getDataMore on a plain thread, and handlermore
 * appends that page on the main thread. Swiping a row shows a delete button that removes the row
 * locally and calls messageMarkDel, after which handlerdel reloads from page 1. Each request
 * writes its parameters into the shared map field from SuperFragment, so each runs while holding
 * that map's lock.
 */
package com.example.doctorappdemo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.MessageDetailActivity;
import com.example.doctorappdemo.MyMessageDetailActivity;
import com.example.doctorappdemo.PhoneConsultDetailActivity;
import com.example.doctorappdemo.PicConsultDetailActivity;
import com.example.doctorappdemo.adapter.DoctorRightAdapter;
import com.example.doctorappdemo.bean.CategoryItemBean;
import com.example.doctorappdemo.bean.MessageServer;
import com.example.doctorappdemo.swipe.SwipeLayout;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.view.MyListView;
import com.litesuits.android.log.Log;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 右菜单消息列表 */

public class SlidingmenuRightFragment extends SuperFragment {
	private TextView  tvName;
	private MyListView lvMyMessages;
	/**
	 * state is sent as the "state" request parameter: "2" on the first load, then the id of the
	 * chosen popup entry ("0" show unread, "2" show all, "1" delete read).
	 */
	private String islogin,state;
	private String CustomerID,ID;
	private Button btnHealthLog;
	private List<CategoryItemBean> categoryItemBeans;
	private int screenWidth,dialgoWidth;
	private MyAdapter adapter;
	private PopupWindow popupWindowfind;
	String TAG = "SlidingmenuRightFragment";
	/**
	 * The first page always comes from pageIndex; only reload writes it, and always back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * pageIn is the next page getDataMore asks for: it starts at 2 and handlermore adds one after
	 * each appended page, so once pages 2 and 3 have arrived it is 4.
	 */
	private int pageIn =2 ;
	private int pageSize = 8;
	/**
	 * true means the last page has arrived; while it holds, reaching the end shows a toast instead
	 * of loading, and only reload sets it back to false.
	 */
	private boolean getMore = false;
	/**
	 * This is the same list object MyAdapter shows, because onPostExecute hands mList to the
	 * adapter, so handlermore's addAll and the delete button's remove both change what is
	 * displayed.
	 */
	private List<MessageServer> mList = new ArrayList<MessageServer>();
	//我的消息删除
	private String msgID,types;
	private int states;
	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e(TAG,"----右边-onCreateView---");
		view = inflater.inflate(R.layout.fragment_doctor_right, container,false);
		initView();
		// state is set after initView but before the task starts, so the first load asks for state
		// "2", the same id as the popup's show-all entry.
		state = "2";
		GetdateMessage gMessage = new GetdateMessage();
		gMessage.execute();
		return view;
	}

	private void initView() {
		Log.e(TAG,"----右边--initView--");
		islogin =  SharedPreferenceUtil.getInfoString(context, "islogin");
		CustomerID =  SharedPreferenceUtil.getInfoString(context, "ID");
		ID =  SharedPreferenceUtil.getInfoString(context, "ID");
		// screenWidth must be read before Popdow runs, because the popup is sized to it.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		lvMyMessages = (MyListView) view.findViewById(R.id.lvMyMessages);
		btnHealthLog = (Button) view.findViewById(R.id.btnHealthLog);
		//弹出下拉框
		btnHealthLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Popdow builds popupWindowfind at the end of initView, so it exists before any
				// click can arrive.
				if (popupWindowfind.isShowing()) {
					popupWindowfind.dismiss();
				} else {
					// dialgoWidth is half the popup width, and the popup is as wide as the screen,
					// so x is a quarter of the screen: with 1080 pixels, dialgoWidth is 540 and x
					// is (1080 - 540) / 2 = 270.
					int x= (screenWidth-dialgoWidth)/2;
					int y =0;//高度间隙
					popupWindowfind.showAsDropDown(v, x, y);
				}
			}
		});
		Popdow();
		android.util.Log.i(TAG, "=====消息提示=111111111111111=");
		lvMyMessages.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				android.util.Log.i(TAG, "=====消息提示=2222222222222=");
				// The last visible position must equal the row count, one past the last row's
				// index: with 8 rows loaded it has to reach 8, not 7. The check runs only once
				// scrolling has stopped.
				if (lvMyMessages.getLastVisiblePosition() == mList.size() && scrollState == SCROLL_STATE_IDLE) {
					android.util.Log.i(TAG, "=====消息提示=333333333333=getMore="+getMore);
					if(!getMore){
						// The SOAP call blocks, so it runs off the main thread, and holding the
						// map lock keeps another request from overwriting its parameters mid-call.
						new Thread() {
							public void run() {
								synchronized (map) {
									getDataMore();
								}
							};
						}.start();
					} else {
						Toast.makeText(getActivity().getApplicationContext(), "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lvMyMessages.setFirstItemIndex(firstVisibleItem);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	    android.util.Log.e(TAG,"--右界面-onResume-");
	}
	/**
	 * Builds the request for page pageIndex with the current state and month 0, then turns each
	 * JSON entry into a MessageServer. Missing fields take the opt methods' defaults rather than
	 * throwing.
	 */
	private List<MessageServer> getData() {
		// The caller holds the map lock, and these keys stay in map afterwards; the next request
		// overwrites the same keys.
		map.put("doctorID", ID+ "");
		map.put("state", state+ "");
		map.put("month", 0+ "");
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");
		android.util.Log.e(TAG, "-----getData--map="+map.toString());
		String jsondetail = CommonDao.soapRequest("MessageServer", map, context, "");
		// Each load fills a new list, which onPostExecute then shows, so the list the adapter
		// holds is never changed here. A null response or bad JSON gives an empty list.
		List<MessageServer> list = new ArrayList<MessageServer>();
		if (jsondetail != null) {
			try {
				System.out.println(jsondetail+"请求医生详情的数据");
				JSONArray array = new JSONArray(jsondetail);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MessageServer messageServer = new MessageServer();
					messageServer.setID(object.optInt("ID"));
					messageServer.setTitle(object.optString("Title"));
					messageServer.setDescr(object.optString("Descr"));
					messageServer.setAtime(object.optString("Atime"));
					messageServer.setTypes(object.optInt("Types"));
					messageServer.setNoReadNum(object.optInt("NoReadNum"));
					list.add(messageServer);
				}
				// getMore becomes true when the page has fewer than pageSize entries. A full page
				// leaves getMore as it was.
				if (array.length() < pageSize) {
					getMore = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Sends the same request as getData, but for page pageIn. Nothing reaches the UI unless the
	 * reply parses as a JSON array, so a null reply or a parse error leaves pageIn unchanged, and
	 * scrolling to the end again asks for the same page.
	 */
	private void getDataMore(){
		map.put("doctorID", ID+ "");
		map.put("state", state+ "");
		map.put("month", 0+ "");
		map.put("pageIndex", pageIn + "");
		map.put("pageSize", pageSize + "");
		String jsondetail = CommonDao.soapRequest("MessageServer", map, context, "");
		android.util.Log.i(TAG, "=====消息提示=jsondetail="+jsondetail);
		try {
			if (jsondetail != null) {
				System.out.println(jsondetail+"请求医生下一页的数据++++++++++++");
				JSONArray array = new JSONArray(jsondetail);	
				// Entries go to a new list; the handler appends them to the shown mList and
				// redraws on the main thread.
				List<MessageServer> more = new ArrayList<MessageServer>();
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
				// A short page is the last one, as in getData.
				if (array.length() < pageSize) {
					getMore = true;
				}
				handlermore.obtainMessage(1, more).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the first visible index to MyListView in the same way as the anonymous listener's
	 * onScroll in initView.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lvMyMessages.setFirstItemIndex(firstVisibleItem);
	}

	/**
	 * ArrayAdapter rows that show Title, Atime and Descr and open a detail screen by message type.
	 * It starts those screens through the hosting Activity with request code 22, not the 30 that
	 * this fragment's onActivityResult checks.
	 */
	class DoctorAdapterDelete extends ArrayAdapter<MessageServer> {
		int resourceId;
		private List<MessageServer> daList;
		LayoutInflater inflater;
		public DoctorAdapterDelete(Context context, int textViewResourceId,List<MessageServer> object) {
			super(context, textViewResourceId, object);
			resourceId = textViewResourceId;
			daList = object;
			// The context must be an Activity, because both its layout inflater and its
			// startActivityForResult are used.
			inflater = ((Activity) context).getLayoutInflater();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 更新视图
			final MessageServer patientDetail = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, parent, false);
			}
			final TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			TextView tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			final CheckBox ivcheck = (CheckBox) convertView.findViewById(R.id.ivcheck);
			tvName.setText(daList.get(position).Title);
			tvMonth.setText(daList.get(position).Atime);
			tvContent.setText(daList.get(position).Descr);
			final String type = daList.get(position).getTypes()+"";
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Types 0 to 3 open the my-message, picture-consult, phone-consult and
					// message-detail screens; any other type makes the click do nothing.
					if(type.equals("0")){
						Intent intent = new Intent(activity,MyMessageDetailActivity.class);
						intent.putExtra("ID", daList.get(position).ID+"");
						((Activity) context).startActivityForResult(intent,22);
					}
					else if(type.equals("1")){
						Intent intent = new Intent(activity,PicConsultDetailActivity.class);
						intent.putExtra("ID", daList.get(position).ID+"");
						((Activity) context).startActivityForResult(intent,22);
					    }
					else if(type.equals("2")){
						Intent intent = new Intent(activity,PhoneConsultDetailActivity.class);
						intent.putExtra("ID", daList.get(position).ID+"");
						((Activity) context).startActivityForResult(intent,22);
					}
					else if(type.equals("3")){
						Intent intent = new Intent(activity,MessageDetailActivity.class);
						intent.putExtra("ID", daList.get(position).ID+"");
						((Activity) context).startActivityForResult(intent,22);
					}
				}
			});
			ivcheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CheckBox cb = (CheckBox) view;
					if (!cb.isChecked()) {
					} else {
					}
				}
			});
			return convertView;
		}
	}
	
	//处理线程
	class GetdateMessage extends AsyncTask<String, Integer, List<MessageServer>> {
		@Override
		protected List<MessageServer> doInBackground(String... params) {
			// Runs off the main thread and fills a new list; mList and the adapter change only in
			// onPostExecute.
			synchronized (map) {
				return getData();
			}
		}
		/**
		 * result is never null, because getData always returns a list. Replacing mList and
		 * building a new MyAdapter drops any rows that earlier scrolls appended.
		 */
		protected void onPostExecute(List<MessageServer> result) {
			Log.e(TAG, "--列表-result="+result.toString());
			mList = result;
			adapter = new MyAdapter(mList);
			lvMyMessages.setAdapter(adapter);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * A Handler built with no looper argument runs handleMessage on the looper of the thread that
	 * created it, here the one that constructs the fragment; that is where the views are changed.
	 */
	private Handler handlerdel = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Reacts only to what == 2 with states equal to 0. map is cleared so getData refills
			// it from scratch; reload() starts again from page 1 as a change of filter does.
			if(msg.what==2 && states==0){
				Toast.makeText(getActivity().getApplicationContext(), "删除消息成功!", Toast.LENGTH_SHORT).show();
				map.clear();
				reload();
			}
		};
	};
	
	private Handler handlermore = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Only here, on the main thread, do the new rows join mList, the next-page number
				// move on and the list redraw.
				mList.addAll((List<MessageServer>) msg.obj);
				pageIn = pageIn + 1;
				lvMyMessages.requestLayout();
				adapter.notifyDataSetChanged();
			}
			else if(msg.what==2){
				// Message 2 marks that all data is loaded and shows the "all loaded" toast.
				getMore = true;
				Toast.makeText(getActivity().getApplicationContext(), "数据已经加载完毕了", Toast.LENGTH_SHORT).show();
			}
		};
	};

	
	//popwindow下拉框
	private void Popdow() {
		// Builds the drop-down once. A tap on the showdialog view closes it, and picking a
		// category stores that entry's id in state, relabels the button and reloads from page 1.
		View viewCategory = getActivity().getLayoutInflater().inflate(R.layout.show_sort_dialog_styles, null, false);
		viewCategory.findViewById(com.easemob.easeui.R.id.showdialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindowfind != null) {
					popupWindowfind.dismiss();
				}
			}
		});
		ListView lvAllCategory = (ListView) viewCategory.findViewById(R.id.lvAllCategory);
		categoryItemBeans = new ArrayList<CategoryItemBean>();
		// Entries are listed as unread, all, delete-read, but their ids are 0, 2, 1; state takes
		// the id, not the position.
		categoryItemBeans.add(new CategoryItemBean("0", "显示未读"));
		categoryItemBeans.add(new CategoryItemBean("2", "显示全部"));
		categoryItemBeans.add(new CategoryItemBean("1", "删除已读"));
		DoctorRightAdapter adapter = new DoctorRightAdapter(context, categoryItemBeans,
				new DoctorRightAdapter.ItemClickEvent() {
					@Override
					public void eventType(CategoryItemBean cItemBean) {
						state = cItemBean.id;
						String orderName = cItemBean.name;
						android.util.Log.e(TAG, "--状态是state=-"+state);
						refreshData(orderName);
						reload();
					}
				});
		lvAllCategory.setAdapter(adapter);
		// The popup is as wide as the screen, which is why dialgoWidth below comes out as half the
		// screen. The false passed here is replaced by setFocusable(true) a few lines down.
		popupWindowfind = new PopupWindow(viewCategory, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindowfind.setBackgroundDrawable(new BitmapDrawable());
		popupWindowfind.setAnimationStyle(com.easemob.easeui.R.anim.slide_in_top);
		popupWindowfind.setFocusable(true);
		popupWindowfind.setOutsideTouchable(false);
		dialgoWidth = popupWindowfind.getWidth()/2;
	}
	
	/** A new category, or a delete, starts again from page 1 before the task reloads. */
	private void reload() {
		pageIndex = 1;
		pageIn = 2;
		getMore = false;
		// An AsyncTask instance can be executed only once, so each reload builds a new one.
		GetdateMessage gMessage = new GetdateMessage();
		gMessage.execute();
	}

	@SuppressLint("NewApi")
	private void refreshData(String orderName) {
		// The button changes only if the popup exists; its label becomes the name of the chosen
		// entry.
		if (popupWindowfind != null) {
			popupWindowfind.dismiss();
			btnHealthLog.setText(orderName);
			btnHealthLog.setTextColor(getResources().getColor(R.color.breaks));
		}
	}
	
	//右滑动
	private class MyAdapter extends BaseAdapter{
		/**
		 * Holds only the row that getView built last; each row's listeners use their own captured
		 * bean and position instead.
		 */
		private SwipeLayout swipeLayout;
		private List<MessageServer> list = new ArrayList<MessageServer>();
		
		public MyAdapter(List<MessageServer> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public MessageServer getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so nothing may rely on item ids to tell rows apart.
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MessageServer bean = getItem(position);
			// A recycled row is reused as it is and only rebound, so every text, colour and
			// listener below must be set again for each position.
			swipeLayout = (SwipeLayout) (convertView == null ? View.inflate(getActivity(), R.layout.item_contact, null) : convertView);
			swipeLayout.setOnSwipeListener(osl);
			tvName = (TextView) swipeLayout.findViewById(R.id.tvName);
			TextView tvMonth = (TextView) swipeLayout.findViewById(R.id.tvMonth);
			TextView tvContent = (TextView) swipeLayout.findViewById(R.id.tvContent);
			RelativeLayout rl_right_item = (RelativeLayout) swipeLayout.findViewById(R.id.rl_right_item);
			tvName.setText(bean.Title);
			// A NoReadNum of 0 shows the title in grey and 1 in black; any other value keeps the
			// colour the reused row last had.
			if(bean.NoReadNum==0){
				tvName.setTextColor(Color.parseColor("#696969"));
			}else if(bean.NoReadNum==1){
				tvName.setTextColor(Color.parseColor("#000000"));
			}	
			tvMonth.setText(bean.Atime);
			tvContent.setText(bean.Descr);
			final String type = bean.getTypes()+"";
			rl_right_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//分类的id
					Log.e(TAG,"====你按的选项type="+type);
				    if(type.equals("0")){
                        Intent intent = new Intent(activity,MyMessageDetailActivity.class);
						intent.putExtra("ID", bean.ID+"");
						// Request code 30 is what onActivityResult checks before it reloads.
						startActivityForResult(intent,30);
					}else if(type.equals("1")){
					    //图文咨询详情
						Intent intent = new Intent(activity,PicConsultDetailActivity.class);
						intent.putExtra("ID", bean.ID+"");
						startActivityForResult(intent,30);
					}else if(type.equals("2")){
					    //电话咨询详情
						Intent intent = new Intent(activity,PhoneConsultDetailActivity.class);
						intent.putExtra("ID", bean.ID+"");
						startActivityForResult(intent,30);
					}else if(type.equals("3")){
						Intent intent = new Intent(activity,MessageDetailActivity.class);
						intent.putExtra("ID", bean.ID+"");
						startActivityForResult(intent,30);
					}
				  }
			  });
			//处理删除按钮的点击事件
			Button delete = (Button) swipeLayout.findViewById(R.id.delete);
			delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e(TAG, "--position="+position);
				// msgID and types are stored in fields before the thread starts, because
				// messageMarkDel reads them from there.
				msgID = list.get(position).ID+"";
				types = list.get(position).getTypes()+"";
				list.get(position).setStatus(0);
				// list is the same object as mList, so the removal also shrinks mList; the scroll
				// listener's end-of-list check then compares against one row fewer.
				list.remove(position);
				adapter.notifyDataSetChanged();
				Log.e(TAG, "--list="+list.size());
				new Thread() {
					public void run() {
						synchronized (map) {
							messageMarkDel();
						}
					};
				}.start();
			}
		});
	               return swipeLayout;
	    }
	//打开的侧滑SwipeLayout集合
	List<SwipeLayout> openedSwipeLayouts = new ArrayList<SwipeLayout>();
	//侧滑的监听器
	private SwipeLayout.OnSwipeListener osl = new SwipeLayout.OnSwipeListener() {
		@Override
		public void onOpen(SwipeLayout swipeLayout, boolean open) {
			if (open) {
				//打开的时候保存SwipeLayout
				openedSwipeLayouts.add(swipeLayout);
			} else {//关闭的时候remove掉SwipeLayout
				openedSwipeLayouts.remove(swipeLayout);
			}
		}
		@Override
		public void onDraging(SwipeLayout swipeLayout, float percent) {
			// Dragging any row closes every row still open and empties the list. The loop walks
			// backwards so that removing by index skips no entry.
			if (openedSwipeLayouts.size() > 0) {//拖动的时候关闭打开的SwipeLayout
				for (int i = openedSwipeLayouts.size() - 1; i >= 0; i--) {
					openedSwipeLayouts.get(i).close();
					openedSwipeLayouts.remove(i);
				}
				return;
			}
		}
	};
}
	
	/**据状态码进行删除已读的消息*/
		private void messageMarkDel() {
			// Runs on a worker thread that holds the map lock, and adds these keys to the
			// page-load keys already in map.
			map.put("appName", "DemoApp");
			map.put("appKey", "YOUR_APP_KEY");
			map.put("customerID", CustomerID+"");
			map.put("msgID", msgID+"");
			map.put("types", types+"");
			ConnectivityManager connectivityManager = null;
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// Without an active, available network no request is sent and handlerdel gets no
			// message, so the row stays removed on screen but the list does not reload.
			if (mNetworkInfo != null) {
				boolean working = mNetworkInfo.isAvailable();
				if (working) {
					//进行网络请求，并将返回的JSON串解析
					String jsondetail = CommonDao.soapRequestUser("MessageMarkDel", map, context, "");
					if (jsondetail != null) {
						try {
							JSONArray array = new JSONArray(jsondetail);
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								MessageServer messageServer = new MessageServer();
								messageServer.setMsgID(object.optInt("msgID"));
								messageServer.setStatus(object.optInt("states"));//状态码
							}
							// Message 2 goes out only when the reply parses as a JSON array; a
							// null reply or a parse error sends nothing.
							handlerdel.sendEmptyMessage(2);
						} catch (Exception e) {
							e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 刷新
		islogin =  SharedPreferenceUtil.getInfoString(context, "islogin");
		// The stored user data is read again first, so a later delete sends the current customer
		// ID.
		CustomerID =  SharedPreferenceUtil.getInfoString(context, "ID");
		// Only the unread ("0") and delete-read ("1") views reload after a detail screen opened
		// with code 30 returns; in the show-all view ("2") the rows stay as they are.
		if(state.equals("0")){
			if (requestCode == 30) {
				com.litesuits.android.log.Log.i("显示未读");
				reload();
			}
		}
		else if(state.equals("1")){
			if (requestCode == 30) {
				reload();
			}
		}
	}
}
