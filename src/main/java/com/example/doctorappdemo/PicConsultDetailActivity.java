/*
 * Shows one picture-and-text consultation to a doctor and lets them reply by voice. Each onStart
 * runs GetdatePicdetail, whose getData makes a SOAP "MessageDetail" call, fills the name, message,
 * time and image grid, and posts the parsed replies to handlerreply, which builds a reply list
 * sized to its full content. If the intent carries recognized text under "yuying", a background
 * thread runs setData to submit it; on status "0", handler2 reloads through getData. Both
 * background paths share the map of request parameters and lock on it.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.application.UILApplication;
import com.example.doctorappdemo.bean.DoRegisterList;
import com.example.doctorappdemo.bean.ImageList;
import com.example.doctorappdemo.bean.MessageDetailPic;
import com.example.doctorappdemo.bean.ReplyList;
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

/**
 * 图文咨询（图文消息的）  医生界面
 */
public class PicConsultDetailActivity extends BaseActivity {

	private TextView tvTop;
	private TextView tvName;
	private TextView tvTime;
	private TextView tvMessage;
	private ListView lvReply;

	private ImageView ivBack;
	private Button butlookRecord;
	private Context context;
	private List<ImageList> imageLists;
	String tag = "PicConsultDetailActivity";
	private GridView lvMyImgs;

	/**
	 * Request parameters shared by getData and setData. getData only overwrites msgID and types,
	 * so keys that setData put here (content, doctorID and the rest) are still sent with any later
	 * MessageDetail request.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private ImageAdapter imageadapter;

	private GetdatePicdetail gPicdetail;
	/**
	 * ID is read from shared preferences and sent as doctorID. Id comes from the intent and is
	 * sent as msgID and zxID.
	 */
	private String ID;
	private String Id;
	RelativeLayout show_name;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// A new task is made on every onStart, because an AsyncTask can be executed only once;
		// returning to the screen reloads the detail.
		gPicdetail = new GetdatePicdetail();
		gPicdetail.execute();

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_pic_detail);
		context=this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}
	private List<ReplyList> lReplyLists;
	/**
	 * Set to true by getData when at least one reply was parsed, and never set back to false here.
	 * It is written on a background thread and read on the main thread.
	 */
	boolean isBack;
	@Override
	public void initView() {
		// Reads context, which loadViewLayout sets, so loadViewLayout has to run before this
		// method.
		lReplyLists=new ArrayList<ReplyList>();
		ID=SharedPreferenceUtil.getInfoString(context, "ID");
	    intent=getIntent();
		Id = intent.getStringExtra("ID");

		// getStringExtra returns null when the extra is absent, which replaces the "" default of
		// voiceStr.
		voiceStr = intent.getStringExtra("yuying");
		
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		lvReply = (ListView) findViewById(R.id.lvReply);
		
		show_name=(RelativeLayout) findViewById(R.id.Show_Name);
		lvMyImgs = (GridView) findViewById(R.id.lvMyImgs);
		butlookRecord = (Button) findViewById(R.id.butlookRecord);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvTime = (TextView) findViewById(R.id.tvTime);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		tvTop.setText("图文咨询详情");
		Log.e(tag, "==传过来的w1111111111值是=voiceStr="+voiceStr+"   Id="+Id);
		// 语音识别的回复内容，在后台线程提交
		if(!"".equals(voiceStr)&&voiceStr!=null)
		{
			Log.e(tag, "==传过来的值2222是=voiceStr="+voiceStr);
			// Runs only when voiceStr is neither null nor empty. The SOAP call blocks, so it runs
			// off the main thread.
			new Thread() {
				@Override
				public void run() {
					// The reply and the reload it starts share map with the onStart task's load,
					// so they take turns with it.
					synchronized (map) {
						setData(voiceStr);
					}
				}
			}.start();
		}
		Log.e(tag, "==传过来的值是=voiceStr="+voiceStr+"   Id="+Id);
		
	}


	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 已有回复时返回，否则进入语音回复
		butlookRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// isBack reflects the last completed getData. A tap before the first load
				// finishes, or on a consultation with no replies, opens voice input.
				if (isBack) {
					finish();
				}else {
					Log.e(tag, "==语音==");
					Intent intent = new Intent(PicConsultDetailActivity.this,
							IatDemo2.class);
					intent.putExtra("ID", Id);
					Log.e(tag, "==点击传11111111111递Id="+Id);
					if (intent != null) {
						startActivity(intent);
					}
	
					// Closes this screen after starting the voice screen, so this screen is not
					// left below it.
					finish();
				}
				
			}
		});

	}

	/**
	 * Runs on a background thread. It returns null if the call gives no response or the response
	 * is not a JSON object. If only "Reply" fails to parse as an array, the partly filled
	 * detailpic is still returned, but no reply list is posted.
	 */
	private MessageDetailPic getData() {
		
		map.put("msgID", Id+"");
		map.put("types", "1");
		MessageDetailPic detailpic=null;
		String jsondetail = CommonDao.soapRequestUser(
				"MessageDetail", map, PicConsultDetailActivity.this, "");
		if (jsondetail!=null) {
			JSONObject object;
			try {
				object = new JSONObject(jsondetail);
				detailpic = new MessageDetailPic();
				detailpic.setID(object.optInt("ID"));
				detailpic.setDangAnID(object.optInt("DangAnID"));
				detailpic.setToDoctorID(object.optInt("ToDoctorID"));
				detailpic.setStatus(object.optInt("Status"));

				detailpic.setDoctorName(object.optString("DoctorName"));
				detailpic.setImgs(object.optString("Imgs"));
				detailpic.setDemo(object.optString("Demo"));
				detailpic.setName(object.optString("Name"));
				detailpic.setAddTime(object.optString("Addtime"));
				
				detailpic.setReply(object.optString("Reply"));
				String reply = detailpic.getReply();
				// A new list on every call, so each adapter gets its own list; DoctorAdapter
				// reverses the list it is given in place.
				lReplyLists = new ArrayList<ReplyList>();
				JSONArray array = new JSONArray(reply);
				for (int i = 0; i < array.length(); i++) {
					JSONObject objects = array.getJSONObject(i);
					ReplyList replyList=new ReplyList();
					replyList.setDoctorName(objects.optString("DoctorName"));
					replyList.setDemoStr(objects.optString("DemoStr"));
					replyList.setReplyTime(objects.optString("ReplyTime"));
					lReplyLists.add(replyList);
				}
				Log.e(tag, "============lReplyLists.size()="+lReplyLists.size());
				// Example: a "Reply" array with two objects gives size 2, so isBack becomes true
				// and handlerreply labels the button "返回".
				if(lReplyLists.size()!=0){
					isBack=true;
				}
				Message m=new Message();
				m.what=1;
		        // This posts the fresh list to the main-thread handler, which rebuilds the reply
		        // list from it. The what value must stay 2 to match handleMessage.
		        handlerreply.obtainMessage(2, lReplyLists).sendToTarget();
		        
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return detailpic;
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper and may touch views.
	 */
	private Handler handlerreply = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            if (msgs.what == 2) {
            	if(isBack){
            		butlookRecord.setText("返回");
                	butlookRecord.setTextColor(Color.WHITE);
                	butlookRecord.setTextSize(18);
            		
            	}
            	
          // A fresh adapter for each message replaces whatever list was shown before.
          DoctorAdapter   adapter = new DoctorAdapter(context,
				(List<ReplyList>) msgs.obj);
          lvReply.setAdapter(adapter);
		adapter.notifyDataSetChanged();
          // Sets the list to the summed height of its rows, so every reply shows at once.
          setListViewHeight(lvReply); 
            }
        }
    };

	private Handler handler2 = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {

			// dispatchMessage calls handleMessage directly on the caller's thread. From setData
			// this runs on the background thread that still holds the map lock, so the getData
			// reload is serialized with the onStart load.
			if (msg.what==2) {
				Log.e(tag, "==handler2==");
				DoRegisterList result = (DoRegisterList) msg.obj;
				//成功
				if (result.getStatus().equals("0")) {
					getData();
				}

			} else if (msg.what == 3) {
				// what 3 resubmits msg.obj as the reply content.
				setData((String) msg.obj);
			}

		}
		
	};
	

	String voiceStr="";
	/**
	 * Submits json as the doctor's reply text through "SubmitAskImageTextReply". Nothing happens
	 * if the call returns null or the response is not a JSON object.
	 */
	private void setData(String json) {
		map.put("msgID", Id+"");
		map.put("types", "1");
		map.put("appName", "APP_NAME_PLACEHOLDER");
		map.put("appKey", "APP_KEY_PLACEHOLDER");
		map.put("doctorID", ID+"");

		map.put("zxID", Id+"");
		map.put("content", json);
		
		Log.e(tag, "==ssss=map="+map.toString());
		DoRegisterList doRegisterList;
		String jsonuser = CommonDao.soapRequest("SubmitAskImageTextReply", map, PicConsultDetailActivity.this, "");
		if (jsonuser!=null) {
			try {
				JSONObject object = new JSONObject(jsonuser);
				doRegisterList = new DoRegisterList();
				doRegisterList.setStatus(object.optString("status"));
				doRegisterList.setMsg(object.optString("msg"));
				Message msg = new Message();
				msg.obj = doRegisterList;
				msg.what = 2;
				// Passes the parsed status straight to handler2 on this same thread, without
				// queueing it.
				handler2.dispatchMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}


	/**
	 * Measures each row with unspecified size and adds the dividers. Example: three rows of 100px
	 * with 2px dividers give 300 + 2*2 = 304. Returns early when no adapter is set.
	 */
	public void setListViewHeight(ListView listView) 
	{
     ListAdapter listAdapter = listView.getAdapter();
     if (listAdapter == null)
     return;
     int totalHeight =0;
	 int len=listAdapter.getCount();
     for (int i = 0; i < len; i++) {
         View listItem = listAdapter.getView(i, null, listView);
         listItem.measure(0, 0);
         totalHeight +=listItem.getMeasuredHeight();
     }
	
     ViewGroup.LayoutParams params = listView.getLayoutParams();
     params.height = totalHeight+listView.getDividerHeight()*(listAdapter.getCount()-1);
     
     listView.setLayoutParams(params);

	}
	
	
	
	class DoctorAdapter extends BaseAdapter {
		private List<ReplyList> daList;
		private Context context;

		public DoctorAdapter(Context context, List<ReplyList> daList) {
			this.context = context;
			// Reverses the caller's list in place, so rows show in the opposite order to the
			// server's array.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.laboratory_detail_item2, null);
				holder.tvReply = (TextView) convertView
						.findViewById(R.id.tvMessage);

				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				convertView.setTag(holder);
			}
			// Binding any row makes the reply list visible and hides the Show_Name block.
			lvReply.setVisibility(View.VISIBLE);
			show_name.setVisibility(View.GONE);
			holder.tvReply.setText("回复："+daList.get(position).DemoStr);
			holder.tvName.setText(daList.get(position).DoctorName);

			// Keeps the text before the second colon: "10:30:45" becomes "10:30". Text with no
			// colon leaves the time view unchanged, so a recycled row keeps its previous time.
			String[] time = daList.get(position).ReplyTime.split(":");  
		    System.out.println("=///="+"长度="+time.length);  
		    if (time.length>1) {
			  holder.tvTime.setText(time[0]+":"+time[1]);
			}
			com.litesuits.android.log.Log.e("tag", "-----时间--"+daList.get(position).ReplyTime);
			
		

		return convertView;

		}

		class ViewHolder {
			private TextView tvReply;
			private TextView tvName;
			private TextView tvTime;
		}
	}

	
	
	
	class GetdatePicdetail extends AsyncTask<String, Integer, MessageDetailPic> {

		@Override
		protected MessageDetailPic doInBackground(String... params) {
			// Holds the map lock for the whole request, so the voice reply thread cannot change
			// map while the request runs.
			synchronized (map) {
				return getData();
			}
		}

		@Override
		protected void onPostExecute(MessageDetailPic result) {
			if (result != null) {
				
				tvName.setText(result.getName());
				tvMessage.setText("留言："+result.getDemo());
				Log.e("tag", "----------时间---"+result.getAddTime());
				// Trims the time the same way as the reply rows, to the first two colon-separated
				// parts.
				String[] time = result.getAddTime().split(":");  
			    System.out.println("=///="+"长度="+time.length);  
			    if (time.length>1) {
				tvTime.setText(time[0]+":"+time[1]);
				}
			    
				// imageLists is replaced on every load. Thumbnail clicks read this field, so they
				// pass on the latest list.
				imageLists = new ArrayList<ImageList>();
				try {
					// Imgs is a JSON array of URL strings. If it does not parse, the exception is
					// caught and no new adapter is set on the grid.
					JSONArray imgs = new JSONArray(result.Imgs);
	                for(int i=0;i<imgs.length();i++){//遍历JSONArray    
	                  String imgurl =(String) imgs.get(i);
	                  ImageList ll=new ImageList();
	                  ll.setUrl(imgurl);
	                  imageLists.add(ll);
	                
	                }
	                
	                
	                imageadapter = new ImageAdapter(context,
	                		imageLists);
	                lvMyImgs.setAdapter(imageadapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
					
			
				super.onPostExecute(result);
				
			}
			
		}

	}

	class ImageAdapter extends BaseAdapter {

		private List<ImageList> daList;
		private Context context;

		public ImageAdapter(Context context, List<ImageList> daList) {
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
			ViewHolder holder;

			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.medications_detail_item, null);
				holder.ivpic = (ImageView) convertView
						.findViewById(R.id.ivpic);
				convertView.setTag(holder);
			}
				// Rows with an empty or null URL are not loaded; the image view keeps its current
				// content.
				if (!TextUtils.isEmpty(daList.get(position).url)) {// 照片
					// The shared loader is initialized with the default configuration before each
					// display.
					imageLoader.init(ImageLoaderConfiguration
							.createDefault(this.context));
					imageLoader.displayImage(daList.get(position).url, holder.ivpic);

				}

				// A final copy, so the click listener can read this row's image view.
				final ViewHolder	holder1= holder;
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ImageAdapter.this.context, ImageActivity.class);
						UILApplication application =(UILApplication) getApplication();
						Bundle mBundle = new Bundle();
						// The whole image list goes through the application object, not the
						// intent; only the position and URL of the tapped image go in the extras.
						application.setImageLists(imageLists);
						intent.putExtras(mBundle);
						intent.putExtra("position", position);

						intent.putExtra("imageurl", daList.get(position).url);
						// Gives the viewer the thumbnail's on-screen position and size, read when
						// the tap happens.
						int[] location = new int[2];
						
						holder1.ivpic.getLocationOnScreen(location);
						intent.putExtra("locationX", location[0]);// 必须传递
						intent.putExtra("locationY", location[1]);// 必须传递
						intent.putExtra("width",holder1.ivpic.getWidth());// 必须传递
						intent.putExtra("height",holder1.ivpic.getHeight());// 必须传递
						Log.e("MyTest", "  ==0="+location[0]+"  1="+location[1]+"  Width="+holder1.ivpic.getWidth()+"  Height="+holder1.ivpic.getHeight());		
						Log.e("MyTest", "hrj==1=GridView视图跳出==");
						startActivity(intent);
						// Zero animation resources turn off the system transition for this launch.
						overridePendingTransition(0,0);
					}
				});

	

			return convertView;

		}

		class ViewHolder {
			private ImageView ivpic;
		
		}
	}

}
