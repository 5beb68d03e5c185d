/*
 * Shows one lab sheet (name, time, message, photo grid and doctor replies) and lets a doctor add a
 * reply to it. Each onStart shows a progress dialog and runs GetdateLaboradetail, whose background
 * getData fetches the sheet by hydID. The reply list reaches the UI through handlerReply, while
 * onPostExecute fills the header and the image grid. A reply is either dictated in IatDemo2 and
 * returned to onActivityResult, or typed in WriteDialog; both call setData on a worker thread,
 * which posts LaboratoryReply and reruns getData when the status is "0". The isBack flag, set
 * while reply rows render, turns the reply button into a plain back button.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.application.UILApplication;
import com.example.doctorappdemo.bean.DoRegisterList;
import com.example.doctorappdemo.bean.ImageList;
import com.example.doctorappdemo.bean.LaboratoryDetail;
import com.example.doctorappdemo.bean.ReplyList;
import com.example.doctorappdemo.util.ImageLoaders;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.iflytek.voicedemo.IatDemo2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaboratoryDetailActivity extends BaseActivity {
	private TextView tvName;
	private TextView tvTime;
	private TextView tvMessage;
	private ImageView ivBack;
	private ListView lvReport;
	private GridView lvimage;
	RelativeLayout show_name;
	private Button butReply;
	/**
	 * imgurl is overwritten by each image loop, so afterwards it holds the last URL parsed.
	 */
	private String ID, hydID, imgurl;
	
	/**
	 * Filled only by the what==1 branch of handler; the AsyncTask path builds its own local list
	 * instead.
	 */
	private List<ImageList> imageLists;
	ProgressDialog pd;
	/**
	 * Only ever set to true, by DoctorAdapter.getView; nothing in this class resets it, so once a
	 * named reply is seen the button stays in back mode while the activity lives.
	 */
	boolean isBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

		/**
		 * pd is created in initView, so initView must have run before the activity starts. Because
		 * onStart also runs on return from IatDemo2 or ImageActivity, the sheet is reloaded each
		 * time the screen comes back into view.
		 */
		@Override
		protected void onStart() {
			super.onStart();
			pd.setMessage("正在加载...");
			pd.show();
		    new GetdateLaboradetail().execute();
		}
	
	@Override
	public void loadViewLayout() {
		// The layout must be set before initView, whose findViewById calls read from it; context
		// set here is the one the adapters and CommonDao calls receive.
		setContentView(R.layout.activity_pic_detail2);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		replyLists = new ArrayList<ReplyList>();
		// ID comes from stored preferences and is sent as doctorID. hydID comes from the intent and
		// is sent as hydID.
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		hydID=this.getIntent().getStringExtra("ID");
		tvTop = (TextView)findViewById(R.id.tvTop);
		tvName = (TextView)findViewById(R.id.tvName);
		tvTime = (TextView)findViewById(R.id.tvTime);
		tvMessage = (TextView)findViewById(R.id.tvMessage);
		ivBack= (ImageView)findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		lvReport = (ListView)findViewById(R.id.lvReply);
		
		
		lvimage=(GridView)findViewById(R.id.lvMyImgs);
		tvTop.setText("化验单详情");
		butReply = (Button)findViewById(R.id.butlookRecord);
		show_name = (RelativeLayout)findViewById(R.id.Show_Name);
		// Touching outside cannot close the dialog, but the back key still can. The cancel
		// listener does nothing, so the load keeps running, and onPostExecute checks isShowing
		// before dismissing.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		butReply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				// Once a doctor reply exists, this button just closes the screen. Otherwise it
				// opens IatDemo2 with the same sheet id; its text comes back in onActivityResult.
				if(isBack){
					finish();
				}else{
					System.out.println("==化验单存储内容是：11111111");
					Log.e(tag, "==语音==");
					
					// Request code 1 is passed, but onActivityResult does not check it and acts on
					// any RESULT_OK.
					Intent into = new Intent(LaboratoryDetailActivity.this, IatDemo2.class);
					into.putExtra("ID", hydID);
					Log.e(tag, "==点击传11111111111递Id=" + hydID);
					if (into != null) {
						startActivityForResult(into, 1);
					}
				}
				
			}
		});
	}
		private Context context;
		String tag = "LaboratoryDetailActivity";
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoaders imageLoaders = new ImageLoaders();
		/**
		 * Expects what 1 with a LaboratoryDetail in obj. It fills the header and image grid like
		 * onPostExecute, except that the time is not cut to 16 characters and the adapter is kept
		 * in imageadapter. It is created while the activity is constructed on the main thread, so
		 * its messages run there.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				if(msg.what == 1){
					LaboratoryDetail lDetail = (LaboratoryDetail) msg.obj;
					if(lDetail != null){
						tvName.setText(lDetail.getName());
						tvTime.setText(lDetail.getAddtime());
						tvMessage.setText("留言："+lDetail.getDemo());
						
						 imageLists = new ArrayList<ImageList>();
						 
						   try {
							// Imgs must be a JSON array of strings. A malformed array only logs
							// the exception and leaves the grid as it was, while a non-string
							// element throws ClassCastException, which this catch does not handle.
							JSONArray imgsArray = new JSONArray(lDetail.Imgs);
							for (int i = 0; i <imgsArray.length(); i++) {
					              imgurl = (String) imgsArray.get(i);
					             
					              
					              ImageList image = new ImageList();
								  image.setUrl(imgurl);
								  imageLists.add(image);
								  
							}
						    imageadapter = new ImageAdapter(context,imageLists);
							lvimage.setAdapter(imageadapter);
						   } catch (JSONException e) {
							e.printStackTrace();
							}
						}
				}
				
			};
		};
		/**
		 * Receives the empty message sent after a reply row sets isBack and restyles the button as
		 * a white back button. setTextSize(18) is in sp. The click listener then treats the button
		 * as finish.
		 */
		private Handler handlerReplied = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(isBack){
					butReply.setText("返回");
					butReply.setTextColor(Color.WHITE);
					butReply.setTextSize(18);
				}
			};
		};
		private Handler handlerReply = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.what == 1){
					// Each reload builds a fresh DoctorAdapter over the new list instead of
					// updating the old one.
					replyLists = (List<ReplyList>) msg.obj;
				    System.out.println("==化验单存储  handlerReply lisys="+replyLists.toString());
					Log.e(tag, "--lisys="+replyLists.toString());
					if(replyLists != null){
						DoctorAdapter adapter = new DoctorAdapter(context ,replyLists);
						lvReport.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					
						// This must follow setAdapter, because setListViewHeight reads the rows
						// through listView.getAdapter().
						setListViewHeight(lvReport);
					}
				}
			};
		};
		
		/**
		 * Renders reply rows. getView also switches the screen from its empty state (show_name) to
		 * the reply list and marks the sheet as answered.
		 */
		class DoctorAdapter extends BaseAdapter{
			/** 适配器中的上下文对象 */
			private Context context;
			/** 适配器中的数据 */
			private List<ReplyList> daList;
			public DoctorAdapter(Context context, List<ReplyList> daList) {
				super();
				this.context = context;
				// This reverses the caller's list in place, so replyLists itself ends up in reverse of
				// the server order. Each new adapter built on the same list flips it back again.
				Collections.reverse(daList);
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
			@SuppressWarnings("deprecation")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null; 
				if(convertView != null){
					holder = (ViewHolder)convertView.getTag();
				}else{
					holder = new ViewHolder();
					convertView = View.inflate(context,
							R.layout.laboratory_detail_item2, null);
					holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
					holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
					holder.tvMessage = (TextView)convertView.findViewById(R.id.tvMessage);
					convertView.setTag(holder);
				}
				// Every rendered row does this, including rows built only for measuring in
				// setListViewHeight, so the switch happens as soon as there is at least one reply.
				lvReport.setVisibility(View.VISIBLE);
				show_name.setVisibility(View.GONE);
				holder.tvMessage.setText("回复："+daList.get(position).DemoStr);
				// A ReplyTime longer than 16 characters is cut to its first 16; for example a
				// 19-character yyyy-MM-dd HH:mm:ss value becomes yyyy-MM-dd HH:mm. Values of 2 to
				// 16 characters are shown whole, and shorter ones are not written.
				if(daList.get(position).ReplyTime.length()>1){
					holder.tvTime.setText(daList.get(position).ReplyTime.length() > 16 ? daList.get(position).ReplyTime.substring(0, 16) : daList.get(position).ReplyTime);
				}
				holder.tvName.setText(daList.get(position).DoctorName);
				// A non-empty DoctorName marks the sheet as answered. The button change goes
				// through handlerReplied rather than happening here, and a message is sent for
				// every such row, each repeating the same restyle.
				if(daList.get(position).DoctorName.length()>0){
					isBack = true;
					handlerReplied.sendEmptyMessage(0);
				}
				return convertView;
			}
			class ViewHolder{
				private TextView tvName;
				private TextView tvTime;
				private TextView  tvMessage;
			}
		}
		/**
		 * Only status "0" counts as success and triggers a reload. Any other status, or "" when
		 * the key is missing, leaves the screen unchanged, and msg is never shown. getData's
		 * return value is dropped here, so only the replies are refreshed (through handlerReply)
		 * and the header stays as it was.
		 */
		private Handler handlerSubmit = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				if(msg.what == 2){
					DoRegisterList status = (DoRegisterList)msg.obj;
					if(status.getStatus().equals("0")){
						getData();
						System.out.println("==化验单存储handler2");
					}
				}
			}
		};

		/**
		 * Does blocking network work, so it is only called from background threads: the AsyncTask
		 * and the setData worker. It returns null when the service gives no response or the
		 * response is not a JSON object, because the JSONObject constructor throws before the
		 * detail exists.
		 */
		private LaboratoryDetail getData(){
			String jsonReport = null;
			LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
			// String concatenation turns a null hydID into the text "null".
			map1.put("hydID", (hydID)+"");
			System.out.println("==化验单存储handler2  map1="+map1.toString());
			jsonReport = CommonDao.soapRequestdangan("LaboratoryDetail",
					map1, context, "");
			System.out.println("==化验单存储handler2  jsonReport="+jsonReport);
			LaboratoryDetail laboratoryDetail = null;
			if (jsonReport != null) {
				try {
					System.out.println("==化验单存储jsonReport="+jsonReport);
					Log.e(tag, "--jsonReport="+jsonReport);
					JSONObject object = new JSONObject(jsonReport);
	                laboratoryDetail = new LaboratoryDetail();
					// opt getters turn missing keys into 0 or "" instead of throwing, so a partial
					// object still yields a detail.
					laboratoryDetail.setID(object.optInt("ID"));
					laboratoryDetail.setName(object.optString("Name"));
					laboratoryDetail.setAddtime(object.optString("Addtime"));
					laboratoryDetail.setDemo(object.optString("Demo"));
					laboratoryDetail.setImgs(object.optString("Imgs"));
					laboratoryDetail.setStatus(object.optInt("Status"));
					laboratoryDetail.setReply(object.optString("Reply"));
					laboratoryDetail.setComment(object.optString("Comment"));
					String replyJson=laboratoryDetail.getReply();
					ReplyList reply;
					JSONObject replyObject;
					List<ReplyList> replies = new ArrayList<ReplyList>();
					// Reply holds a JSON array in string form. If it fails to parse, no list refresh
					// is sent and the shown replies stay, but the detail object built above is still
					// returned.
					JSONArray array = new JSONArray(replyJson);
					for(int i = 0; i < array.length(); i++){
						  replyObject = array.getJSONObject(i);
						  reply = new ReplyList();
						  reply.setDoctorName(replyObject.optString("DoctorName"));
						  reply.setDemoStr(replyObject.optString("DemoStr"));
						  reply.setReplyTime(replyObject.optString("ReplyTime"));
						  replies.add(reply);
					 }
					Message msg= new Message();
					msg.what=1;
					msg.obj = replies;
					// handlerReply belongs to the main looper because the activity is created on
					// the UI thread. This hands the new reply list to the UI thread, which makes it
					// replyLists, from whichever background thread called getData.
					handlerReply.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return laboratoryDetail;
		}
		
		/** 动态设置listview的高度 */
		public void setListViewHeight(ListView listView) {
			/** 获取listview的adapter */
			ListAdapter listAdapter = listView.getAdapter();
			// Makes the ListView as tall as all its rows plus the dividers between them, so every
			// reply shows without the list scrolling inside its own bounds.
			if (listAdapter == null) {
			    // pre-condition
			    return;
			}
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				/** listAdapter.getCount()返回数据项的数目 */
				/** listAdapter.getView用来获取某一个位置上的View,返回带有焦点的填充了控件的数据视图 */
				View listItem = listAdapter.getView(i, null, listView);
				/** 计算View组件占用的控件 会根据你填充在view中的组件的多少，计算出view 会占用的控件值 */
				listItem.measure(0, 0);
				/** 统计所有子项的总高度 getMeasuredHeight()获取布局相对于父布局的高度 */
				totalHeight += listItem.getMeasuredHeight();
			}
			/** 获取listview的布局参数 */
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows, hence count minus one. For example, three rows of
			// 120 px with a 2 px divider give 360 + 2 * 2 = 364 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
		private List<ReplyList> replyLists ;
		private TextView tvTop;
	
	// 键盘输入			
		@SuppressLint("NewApi")
		private void WriteDialog(){
			// Builds a full-screen, title-less text-entry dialog as the typed alternative to voice
			// input. Confirm closes it and sends the trimmed text through setData on a new thread,
			// and Cancel just closes it. Both hide the keyboard first.
			final View viewD = getLayoutInflater().inflate(R.layout.aaaaaaa, null);
			final Dialog dialog = new Dialog(LaboratoryDetailActivity.this, com.easemob.easeui.R.style.transparentFrameWindowStyle);
			final EditText etContent = (EditText) viewD.findViewById(R.id.etContent);		
			System.out.println("==化验单存储内容是：22222222"+etContent.getText().toString());
			LinearLayout ll = (LinearLayout)viewD.findViewById(R.id.ll);
			DisplayMetrics dm = new DisplayMetrics();   
			getWindowManager().getDefaultDisplay().getMetrics(dm);   
			int screenWidth = dm.widthPixels;
			int screenHeigh = dm.heightPixels;
			// The inner layout fills the screen width and 380/720 of its height; on a 1280 px tall
			// screen that is (int)(1280 * 380 / 720) = 675 px.
			float heightRatio = 380/720f;
			ll.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenHeigh* heightRatio)));

			TextView tvConfirm = (TextView) viewD.findViewById(R.id.tvConfirm);
			TextView tvCancel = (TextView) viewD.findViewById(R.id.tvCancel);
			tvConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// 隐藏软键盘(开启)  
					InputMethodManager imm = (InputMethodManager) context.getSystemService(
		                      Context.INPUT_METHOD_SERVICE);  
		             if (imm != null)     
		             {     
		                 imm.hideSoftInputFromWindow(
		                        viewD.getWindowToken(), 0);
		             }  
					// setData blocks on the network, so it runs off the UI thread. The text is
					// read inside run, after the dialog was cancelled, and the EditText object
					// still holds it.
					new Thread(){
						public void run() {
							System.out.println("==化验单存储内容是：33333"+etContent.getText().toString());
							setData(etContent.getText().toString().trim());
						};
					}.start();
				}
			});
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 隐藏软键盘(开启)  
					InputMethodManager imm = (InputMethodManager) context.getSystemService(
		                      Context.INPUT_METHOD_SERVICE);  
		             if (imm != null)     
		             {     
		                 imm.hideSoftInputFromWindow(
		                        viewD.getWindowToken(), 0);
		             }  
					dialog.cancel();
				}
			});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(viewD, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			Window window = dialog.getWindow();
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// 设置显示动画
			window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// Applies the edited width and height to the window so the dialog covers the whole
			// screen.
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// The field takes focus and the input method is toggled so the keyboard opens on it
			// when the dialog appears.
			etContent.requestFocus();
			InputMethodManager imm =
				 (InputMethodManager)etContent.getContext()
				 .getSystemService(Context.INPUT_METHOD_SERVICE);
				 imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		/**
		 * Any RESULT_OK result is treated as a dictated reply, whatever its request code. setData
		 * runs on a new thread because it blocks on the network, and data is final so that thread
		 * can read it.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// IatDemo2 hands the reply text back as "yuying"; it is sent for this record
			if (resultCode == RESULT_OK) {
				new Thread() {
					public void run() {
						setData(data.getStringExtra("yuying"));
					}
				}.start();
			}
		}

		/**
		 * Posts one reply for this sheet and blocks until the service answers, so it must run off
		 * the UI thread. A null response, or one that is not a JSON object, is dropped without any
		 * feedback to the user.
		 */
		private void setData(String contents){
			// A LinkedHashMap keeps the parameters in insertion order when CommonDao reads them.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			System.out.println("==化验单存储内容是：4444"+contents);
			map.put("appName", "YuKang365");
			map.put("appKey", "YOUR_APP_KEY");
			map.put("doctorID", ID+"");
			map.put("hydID", hydID+"");
			map.put("content", contents);
			System.out.println("==化验单存储map"+map);
				String jsonReply = CommonDao.soapRequest(
							"LaboratoryReply", map, this, "");
					if (jsonReply != null) {
						try {
							JSONObject object = new JSONObject(jsonReply);
							DoRegisterList doRegisterList = new DoRegisterList();
							doRegisterList.setStatus(object.optString("status"));
							doRegisterList.setMsg(object.optString("msg"));
							Message msg = new Message();
							msg.obj = doRegisterList;
							msg.what = 2;
							// dispatchMessage runs handleMessage on the calling thread, not the
							// handler's looper. So handlerSubmit, and any getData reload it triggers,
							// run here on the worker thread that called setData.
							handlerSubmit.dispatchMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
		
		/**
		 * Loads the sheet off the UI thread, then on the UI thread fills the header and image grid
		 * and closes the progress dialog. It takes no parameters; its only input is the activity's
		 * hydID, read inside getData.
		 */
		class GetdateLaboradetail extends AsyncTask<String, Integer, LaboratoryDetail>{  
	           
	        @Override  
	        protected LaboratoryDetail doInBackground(String... params) { 
	        	return   getData();
	        }  

	        @Override  
	        protected void onPostExecute(LaboratoryDetail result) {  
	        	// the request failed or returned no data
	        	if (result == null) {
	        		if(pd.isShowing()){
	        			pd.dismiss();
	        		}
	        		super.onPostExecute(result);
	        		return;
	        	}
		        tvName.setText(result.getName());
		        // Addtime is cut to 16 characters the same way reply times are.
		        tvTime.setText(result.getAddtime().length() > 16 ? result.getAddtime().substring(0, 16) : result.getAddtime());
		        tvMessage.setText("留言："+result.getDemo());
		        
		        List<ImageList> images = new ArrayList<ImageList>();
		        ImageList image ;
		 	        
		         try {
		  			JSONArray imgsArray = new JSONArray(result.Imgs);
		  			for (int i = 0; i <imgsArray.length(); i++) {
		  	            imgurl = (String) imgsArray.get(i);
		  	             
		  	              
		  	               image = new ImageList();
		  				   image.setUrl(imgurl);
		  				   images.add(image);
		  				  
		  			}
		  			lvimage.setAdapter(new ImageAdapter(context,images));
		  		  } catch (JSONException e) {
		  			e.printStackTrace();
		  		  }
		         
		        // pd is dismissed whether or not the images parsed, because the JSON catch closes
		        // before this step.
		        if(pd.isShowing()){
		        	pd.dismiss();
		        }
	                 
	            super.onPostExecute(result);  
	        }  
	    }  
		
		// 化验单图片adapter
		class ImageAdapter extends BaseAdapter {
			/** 适配器中的上下文对象 */
			private Context context;
			/** 适配器中的数据*/
			private List<ImageList> daList;

			/**
			 * Keeps a reference to the caller's list; on a click the same list is stored in
			 * UILApplication.
			 */
			public ImageAdapter(Context context, List<ImageList> daList) {
				super();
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = View.inflate(context,
							R.layout.medications_detail_item, null);
					holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
					convertView.setTag(holder);
				}
				// Rows with an empty or null url get no load call.
				if(!TextUtils.isEmpty(daList.get(position).url)){
					 // displayImage needs a configured ImageLoader, so init with the default
					 // configuration runs before each load.
					 imageLoader.init(ImageLoaderConfiguration.createDefault(context));
					 imageLoader.displayImage(daList.get(position).url, holder.ivpic);
				}
				// A final copy is needed so the anonymous click listener can reach this row's
				// ImageView.
				final ViewHolder holder1 = holder;
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e(tag, "--图片监听=");
						Intent mIntent = new Intent(context, ImageActivity.class);
						// ImageActivity gets the full list through the application object and the
						// start index and URL through extras.
						UILApplication uilapp=(UILApplication)getApplication();
						
						Bundle mBundle = new Bundle(); 
						uilapp.setImageLists(daList);
						 mIntent.putExtras(mBundle); 
						mIntent.putExtra("position", position);				
						mIntent.putExtra("imageurl", daList.get(position).url);
						//获取图片位置
						
						int []location =new int[2];
						// The thumbnail's screen position and size go along as extras, and
						// overridePendingTransition(0, 0) turns off the default transition.
						holder1.ivpic.getLocationOnScreen(location);
						mIntent.putExtra("locationX", location[0]);    
						mIntent.putExtra("locationY", location[1]);  

						mIntent.putExtra("width", holder1.ivpic.getWidth());  
						mIntent.putExtra("height", holder1.ivpic.getHeight());  
						Log.e("MyTest","  ==0="+location[0]+"  1="+location[1]+"  Width="+holder1.ivpic.getWidth()+"  Height="+holder1.ivpic.getHeight());
						startActivity(mIntent);
						overridePendingTransition(0, 0); 
					}
				});
				return convertView;
			}

			class ViewHolder {
				private ImageView ivpic;
			}
		}
		
		private ImageAdapter imageadapter;
		
		
}
