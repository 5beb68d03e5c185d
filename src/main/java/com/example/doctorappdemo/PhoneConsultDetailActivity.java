/*
 * Shows the details of one phone consultation, picked by the "ID" intent extra. initView binds the
 * views and creates the progress dialog, and onCreate shows that dialog and starts
 * GetdatePhonedetail, whose background step calls getData to fetch and parse the record through
 * CommonDao. onPostExecute then fills the text views, builds the image list from the record's Imgs
 * field, hands it to ImageAdapter and dismisses the dialog. The Ids value it stores is what the
 * look button forwards to MedicalDetailActivity, so before the load finishes that extra is null.
 */
package com.example.doctorappdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.application.UILApplication;
import com.example.doctorappdemo.bean.ImageList;
import com.example.doctorappdemo.bean.MessageDetailPhone;
import com.example.doctorappdemo.bean.ReplyList;
import com.litesuits.android.log.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneConsultDetailActivity extends BaseActivity {
	private TextView tvMessage;
	private TextView tvName;
	private TextView tvTop;
	private TextView tvReply;
	private TextView tvTime;
	private ImageView ivBack;
	private ListView lvMyImgs;
	private String Ids;//档案ID
	private TextView tvStatus;//状态
	private TextView tvStatusTime;//详细状态
	ProgressDialog pd;
	private String results;
	private List<ImageList> imageLists;
	private String jsonStr;
	private String imgurl;
	private ImageAdapter imageadapter;
	/**
	 * Request parameters for getData. LinkedHashMap keeps them in insertion order, msgID then
	 * types, and reusing one map means repeated calls overwrite these two keys instead of adding
	 * new ones.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	
	//MessageDetail：传入id+type=2获得电话详情
	Button btLook;
	/**
	 * Written by getData on the background thread. It stays null until a response parses, and
	 * afterwards keeps the last parsed record.
	 */
	private MessageDetailPhone mDetailPhone;
	private GetdatePhonedetail gPhonedetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pd is only assigned in initView, so super.onCreate must already have run initView by
		// this point; the dialog stays up until onPostExecute dismisses it.
		pd.setMessage("正在加载...");
		pd.show();
		gPhonedetail = new GetdatePhonedetail();
		gPhonedetail.execute();
	}
	
	

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_phone_detail);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}
	private String Id;
	
	@Override
	public void initView() {
		// Sent as msgID by getData; if the extra is missing this is null and getData sends the
		// text "null".
		Id = getIntent().getStringExtra("ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvReply = (TextView) findViewById(R.id.tvReply);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvStatusTime = (TextView) findViewById(R.id.tvStatusTime);
		ivBack=(ImageView) findViewById(R.id.ivBack);
		lvMyImgs=(ListView) findViewById(R.id.lvMyImgs);
		ivBack.setVisibility(View.VISIBLE);
		tvTop.setText("电话咨询详情");
		btLook=(Button) findViewById(R.id.butReply222);
				
		btLook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("tag", "--病历详情-"+Id);
				Intent intent = new Intent(context , MedicalDetailActivity.class);
				// Ids holds the DangAnID of the loaded record, and is still null if the button is
				// tapped before the load completes.
				intent.putExtra("Dandid", Ids);
				startActivity(intent);
				
			}
		});
		// Touching outside does not close the dialog; back can still cancel it, and the empty
		// listener leaves the running task alone.
		pd=new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
	ivBack.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	});
	}


	/**
	 * Fills the header views from a MessageDetailPhone sent with what == 1; unlike onPostExecute
	 * it stores the record's own ID in Ids, not its DangAnID.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				MessageDetailPhone detail=(MessageDetailPhone) msg.obj;
				if (detail != null) {
					Ids = detail.getID()+"";
					tvName.setText(detail.getName());
					tvMessage.setText("留言：" + detail.getDemo());
					tvTime.setText(detail.getAddtime());
				}
			}
		}
	};
	/**
	 * Shows the reply text from a ReplyList sent with what == 2; other message codes are ignored.
	 */
	private Handler handlerreply=new Handler(){
		@Override
		public void handleMessage(Message msgs) {
			if(msgs.what==2){
				ReplyList replyLists=(ReplyList) msgs.obj;
				if (replyLists != null) {
				System.out.println(replyLists.getDemoStr()+"koooookk");
				tvReply.setText("回复：" + replyLists.getDemoStr());
				}
			}
		}
	};
	
	/**
	 * Makes a blocking request, so it has to be called off the main thread, as GetdatePhonedetail
	 * does. The result argument is not read; the request is built from map and jsonStr.
	 */
	private MessageDetailPhone getData(String result) {
		System.out.println(Id+"IdIdId===========");
		map.put("msgID",Id+"");
		map.put("types","2");
		String jsondetail = CommonDao.soapRequestUser("MessageDetail", map,this
				, jsonStr);
		// A null reply skips parsing and leaves mDetailPhone as it was.
		if (jsondetail != null) {

			try {
				System.out.println(jsondetail+"获得预约详情");
				// optInt and optString give 0 or an empty string for missing keys, so only text
				// that is not a JSON object reaches the catch.
				JSONObject object = new JSONObject(jsondetail);
				MessageDetailPhone detailpic = new MessageDetailPhone();
				detailpic.setID(object.optInt("ID"));
				detailpic.setDangAnID(object.optInt("DangAnID"));
				detailpic.setToDoctorID(object.optInt("ToDoctorID"));
				detailpic.setStatus(object.optInt("Status"));
				detailpic.setDoctorName(object.optString("DoctorName"));
				detailpic.setImgs(object.optString("Imgs"));
				detailpic.setDemo(object.optString("Demo"));
				detailpic.setName(object.optString("Name"));
				detailpic.setAddtime(object.optString("Addtime"));
				detailpic.setStatusName(object.optString("StatusName"));
				detailpic.setMianTime(object.optString("MianTime"));
				System.out.println(detailpic+"添加到集合的内容++++++++++++++++++");
				mDetailPhone=detailpic;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null when nothing has parsed yet, which makes onPostExecute skip the views but still
		// dismiss the dialog.
		return mDetailPhone;
	}
	/**
	 * Sets the ListView's height to the sum of its rows so it shows all of them at once. For
	 * example, 3 rows of 200 px with a 2 px divider give 600 + 2 × 2 = 604 px. Nothing changes
	 * when no adapter is set.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height;
				// each row is inflated fresh because no convert view is passed.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Loads the record in doInBackground and updates the views in onPostExecute on the main
	 * thread; it takes no parameters and reports no progress.
	 */
	class GetdatePhonedetail extends AsyncTask<String, Integer, MessageDetailPhone> {

		@Override
		protected MessageDetailPhone doInBackground(String... arg0) {
			// getData returns mDetailPhone itself, so returning the field below gives the same
			// object as detail.
			MessageDetailPhone detail=getData(results);
			System.out.println(detail+"eeeeeeeeeeeeeeeeeeeeee");
			return mDetailPhone;
		}

		@Override
		protected void onPostExecute(MessageDetailPhone result) {
			System.out.println(result+"headimg++==================");
			if (result != null) {
				Ids = result.getDangAnID()+ "";
				tvName.setText(result.getName());
				tvMessage.setText("留言：" + result.getDemo());
				tvTime.setText(result.getAddtime());
				tvStatus.setText(result.getStatusName());
				tvStatusTime.setText(result.getMianTime());
				// A new list on each load; it is the list the adapter shows and the one a tapped
				// image hands to the application.
				imageLists=new ArrayList<ImageList>();

			 	try {
			 		// Imgs must be JSON array text whose elements are URL strings. Anything else
			 		// lands in the catch, leaving the adapter unset.
			 		JSONArray imgs = new JSONArray(result.Imgs);
					for (int i = 0; i < imgs.length(); i++) {
						 imgurl = (String) imgs.get(i);
						 ImageList ll=new ImageList();
							ll.setUrl(imgurl);
				 		imageLists.add(ll);
					}
					System.out.println(imgurl+"imgurlimgurlimgurlimgurl");
					
					System.out.println(imageLists+"imageListsimageListsimageLists");
					 // The adapter is only set after every element has been read, so one bad
					 // element leaves the image list empty on screen.
					 imageadapter=new ImageAdapter(context, imageLists);
					lvMyImgs.setAdapter(imageadapter);
					// Runs after setAdapter because setListViewHeight measures rows through the
					// adapter.
					PhoneConsultDetailActivity.this.setListViewHeight(lvMyImgs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 	
			}
			// Runs whether or not a record arrived, so the dialog closes even when the load
			// failed.
			if(pd.isShowing()){
				pd.dismiss();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Shows one image row per ImageList entry, loading each URL through the activity's
	 * ImageLoader.
	 */
	class ImageAdapter extends BaseAdapter{
		private Context context;
		private List<ImageList> daList;
		public ImageAdapter(Context context,List<ImageList> daList){
			this.context=context;
			this.daList=daList;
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
			ViewHolder holder;
			// Recycled rows carry their ViewHolder as the tag, so only new rows are inflated and
			// looked up.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,R.layout.medications_detail_item, null);
				holder.ivpic=(ImageView) convertView.findViewById(R.id.ivpic);
				convertView.setTag(holder);
			}
			System.out.println(daList.get(position).url+"urlurllllllllllllll");
			// A row with an empty or null URL keeps whatever image its recycled view last showed.
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(daList.get(position).url, holder.ivpic);
			}
			// Set on every bind so the listener captures the current position, replacing the one
			// from the row's previous use.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(context, ImageActivity.class);
	    			UILApplication application=(UILApplication) getApplication();
	    			Bundle mBundle=new Bundle();
	    			// The whole list reaches ImageActivity through the application object, while
	    			// the intent carries only the tapped position and its URL.
	    			application.setImageLists(imageLists);
	    			intent.putExtras(mBundle);
	    			intent.putExtra("position", position);
	    			intent.putExtra("imageurl", daList.get(position).url);
	    			startActivity(intent);
					
				}
			});
			return convertView;
		}
		class ViewHolder{
			private ImageView ivpic;
			private ImageView ivpics;
		}
	}
}
