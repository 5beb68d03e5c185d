/*
 * Shows one medication record, chosen by the "ID" intent extra, with its note, image grid and list
 * of replies, and lets the user send a reply. onStart shows the progress dialog that initView
 * creates, so initView must already have run, and starts GetdateMedicationdetail. Its background
 * getData fetches and parses the record and posts the reply list to handlerReply, and
 * onPostExecute then fills the header and the image grid. The reply button opens voice input,
 * whose returned text goes to setData on a worker thread, and a "0" status makes handlerSubmit
 * call getData again. Drawing a reply row that has a doctor name sets isBack, which turns the
 * button into a plain close button.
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

public class MedicationsDetailActivity extends BaseActivity {
	
	private ListView lvReport;
	private GridView lvimage;
	private Button butReply;
	private TextView tvTop,tvName,tvTime,tvMessage;

	private ImageView ivBack,ivPic;

	/**
	 * Left holding the last URL read by an image loop; each ImageList entry carries its own copy.
	 */
	private String imgurl;
	/**
	 * Replaced by each getData call, and the list it sends is what the next DoctorAdapter wraps.
	 */
	private List<ReplyList> replyLists;
	private ImageAdapter imageadapter;
	/**
	 * Rebuilt when record details are shown, and handed to the application object when a thumbnail
	 * is tapped.
	 */
	private List<ImageList> imageLists;

	/**
	 * The signed-in user's value stored under "ID" in shared preferences, sent as doctorID.
	 */
	private String ID;
	
	ProgressDialog pd;
	String tag = "MedicationsDetailActivity";
	private Context context;
	/**
	 * The record key from the intent, sent as hydID; if the extra is absent, ""+id produces the
	 * text "null".
	 */
	private String id;

	ImageLoaders imageLoaders = new ImageLoaders();

	RelativeLayout show_name;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Only ever set to true in this class, by DoctorAdapter, and read each time the reply button
	 * is clicked.
	 */
	boolean isBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	/**
	 * Runs on every start, including the return from voice input, so the record is fetched again
	 * each time the screen becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		pd.setMessage("正在加载...");
		pd.show();
		new GetdateMedicationdetail().execute();
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_pic_detail2);
		context = this; 
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		replyLists = new ArrayList<ReplyList>();
		ID = SharedPreferenceUtil.getInfoString(context, "ID");

		id = getIntent().getStringExtra("ID");

		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvMessage = (TextView) findViewById(R.id.tvMessage);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivPic = (ImageView) findViewById(R.id.ivPic);
		ivBack.setVisibility(View.VISIBLE);

		lvReport = (ListView) findViewById(R.id.lvReply);
		lvimage = (GridView) findViewById(R.id.lvMyImgs);
		butReply = (Button) findViewById(R.id.butlookRecord);

		show_name = (RelativeLayout) findViewById(R.id.Show_Name);
		tvTop.setText("用药详情");
		// The progress dialog can still be dismissed with the back key; the empty cancel listener
		// leaves the running load alone, and onPostExecute dismisses only a dialog that is still
		// showing.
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
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		butReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once a reply has been shown, the button only closes this screen. Otherwise it
				// opens voice input for this record; its text comes back in onActivityResult.
				if (isBack) {
					finish();
				} else {
					Log.e(tag, "==语音==");
					// onActivityResult acts on any RESULT_OK and does not check request code 1.
					Intent intent = new Intent(MedicationsDetailActivity.this, IatDemo2.class);
					intent.putExtra("ID", id);
					Log.e(tag, "==点击传11111111111递Id="+id);
					if(intent != null){
						startActivityForResult(intent, 1);
					}
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void WriteDialog() {
		final View viewD = getLayoutInflater().inflate(R.layout.aaaaaaa,null);
		final Dialog dialog = new Dialog(this, com.easemob.easeui.R.style.transparentFrameWindowStyle);
		final EditText etContent = (EditText) viewD.findViewById(R.id.etContent);
		TextView tvConfirm = (TextView) viewD.findViewById(R.id.tvConfirm);
		TextView tvCancel = (TextView) viewD.findViewById(R.id.tvCancel);
		LinearLayout ll = (LinearLayout) viewD.findViewById(R.id.ll);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		float scale = 0.5277778f;
		ll.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				(int) (screenHeigh * scale)));
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes and the keyboard hides before sending, so the screen is not
				// held while setData waits for its reply.
				dialog.cancel();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
				}
				new Thread() {
					@Override
					public void run() {
						setData(etContent.getText().toString().trim());
					}
				}.start();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
				}
				dialog.cancel();
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Focus goes to the text field before the toggle, so the keyboard that opens types into
		// it.
		etContent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) etContent
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// IatDemo2 hands the reply text back as "yuying"; it is sent for this record
		if (resultCode == RESULT_OK) {
			// setData waits for the request and may then reload through getData, so it runs on its
			// own thread.
			new Thread() {
				public void run() {
					setData(data.getStringExtra("yuying"));
				}
			}.start();
		}
	}

	/**
	 * Sends a reply for record id as user ID, then passes the parsed status and msg to
	 * handlerSubmit. A null response or one that is not a JSON object ends here with no change on
	 * screen; contents may be null if the extra was missing.
	 */
	private void setData(String contents) {

		// LinkedHashMap keeps the parameters in the order they are put.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("appName","YuKang365");
		map.put("appKey", "YOUR_APP_KEY");
		map.put("doctorID",""+ID);
		map.put("hydID", ""+id);
		map.put("content", contents);
		String jsonReply = CommonDao.soapRequest("LaboratoryReply", map,
				MedicationsDetailActivity.this, "");

		if (jsonReply != null) {
			try {
				JSONObject object = new JSONObject(jsonReply);
				DoRegisterList doRegisterList = new DoRegisterList();
				doRegisterList.setStatus(object.optString("status"));// 0成功
				doRegisterList.setMsg(object.optString("msg"));
				Message msg = new Message();
				msg.obj = doRegisterList;
				msg.what = 2;
				// dispatchMessage runs handlerSubmit on the calling thread, so the reload in handlerSubmit
				// happens on the worker thread that called setData, not on the main thread.
				handlerSubmit.dispatchMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronized on the activity, so the AsyncTask load and a reload after a reply run one at a
	 * time and do not replace replyLists under each other.
	 */
	private synchronized LaboratoryDetail getData() {

		LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
		map1.put("hydID",""+id);
		LaboratoryDetail ldetail = null;
		String jsonReport = CommonDao.soapRequestdangan("LaboratoryDetail", map1,	context, "");
		if (jsonReport != null) {
			try {
				JSONObject object = new JSONObject(jsonReport);
				// ldetail is created before the reply list is parsed. If Reply is not a JSON
				// array, this returns a filled object, replyLists stays empty and handlerReply is
				// never signalled. Null comes back only when the response is null or is not a JSON
				// object.
				ldetail = new LaboratoryDetail();
				// optInt and optString give 0 or an empty string for missing keys, so a missing
				// field yields an empty value instead of a JSONException.
				ldetail.setID(object.optInt("ID"));
				ldetail.setName(object.optString("Name"));
				ldetail.setAddtime(object.optString("Addtime"));
				ldetail.setDemo(object.optString("Demo"));
				ldetail.setImgs(object.optString("Imgs"));
				ldetail.setStatus(object.optInt("Status"));
				ldetail.setReply(object.optString("Reply"));
				ldetail.setComment(object.optString("Comment"));

				String Reply = ldetail.getReply();
				// A fresh list on every load (loads run one at a time), so a reload after replying
				// does not show replies twice and the list a shown adapter holds never changes here.
				replyLists = new ArrayList<ReplyList>();
				JSONArray array = new JSONArray(Reply);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2 = array.getJSONObject(i);
					ReplyList list = new ReplyList();
					list.setDoctorName(object2.optString("DoctorName"));
					list.setDemoStr(object2.optString("DemoStr"));
					list.setReplyTime(object2.optString("ReplyTime"));
					replyLists.add(list);
				}
				Log.e(tag, "---"+replyLists.toString()+"  集合大小="+replyLists.size());
				Message msg = new Message();
				msg.what = 1;
				msg.obj = replyLists;
				// handlerReply was created on the main thread, so sendMessage moves the list there
				// even when getData runs on a worker thread.
				handlerReply.sendMessage(msg);
				return ldetail;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ldetail;

	}
	
	
	/**
	 * 异步加载用药详情
	 */
	class GetdateMedicationdetail extends AsyncTask<String, Integer, LaboratoryDetail> {

		@Override
		protected LaboratoryDetail doInBackground(String... params) {
			return getData();
		}
		@Override
		protected void onPostExecute(LaboratoryDetail result) {
			// A null result leaves the previous text and images in place and only hides the
			// progress dialog.
			if (result == null) {
				if(pd.isShowing()){
					pd.dismiss();
				}
				super.onPostExecute(result);
				return;
			}
			
			tvName.setText(result.getName());
			// A timestamp longer than 16 characters shows only its first 16, so a 19-character
			// value loses its last 3; shorter values show in full.
			tvTime.setText(result.getAddtime().length() > 16 ? result.getAddtime().substring(0,16) : result.getAddtime());
			tvMessage.setText("留言："+result.getDemo());
			imageLists = new ArrayList<ImageList>();
			try {
				// Imgs must be a JSON array of strings. If it does not parse, the catch below
				// leaves the grid's previous adapter, and the dialog is still dismissed
				// afterwards.
				JSONArray imgArray = new JSONArray(result.Imgs);
				for(int i = 0;i<imgArray.length();i++){
					imgurl = (String) imgArray.get(i);
					ImageList image = new ImageList();
					image.setUrl(imgurl);
					imageLists.add(image);
				}
				imageadapter= new ImageAdapter(context, imageLists);
				lvimage.setAdapter(imageadapter);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached whether or not the image array parsed, so the progress dialog does not stay
			// up after a bad Imgs value.
			if(pd.isShowing()){
				pd.dismiss();
			}
			
			
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Shows replies newest first by reversing the list it is given. Drawing rows also changes the
	 * activity's layout and button state.
	 */
	class DoctorAdapter extends BaseAdapter{
		private Context context;
		private List<ReplyList> daList;
		
		public DoctorAdapter(Context context,List<ReplyList> daList){
			this.context = context;
			// This reverses the caller's list in place: the list one load sent, which gets only
			// this adapter.
			Collections.reverse(daList);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if(convertView!=null){
				holder=(ViewHolder) convertView.getTag();
			}else{
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.laboratory_detail_item2, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
				convertView.setTag(holder);
			}
			// The reply list appears and the Show_Name layout hides only once a row is drawn, so
			// with no replies both keep their layout state.
			lvReport.setVisibility(View.VISIBLE);
			show_name.setVisibility(View.GONE);
			holder.tvMessage.setText("回复："+daList.get(position).DemoStr);
			// The time is shown only when it is longer than one character, and then at most its
			// first 16 characters are used.
			if(daList.get(position).ReplyTime.length()>1){
				holder.tvTime.setText(daList.get(position).ReplyTime.length() > 16 ? daList.get(position).ReplyTime.substring(0, 16) : daList.get(position).ReplyTime);
			}
			holder.tvName.setText(daList.get(position).DoctorName);
			// A message is sent for each named row drawn, including the draws made by
			// setListViewHeight. Repeats do no harm because handlerReplied only sets the same
			// text, colour and size again.
			if(daList.get(position).DoctorName.length()>0){
				isBack = true;
				handlerReplied.sendEmptyMessage(0);
			}
			return convertView;
		}
		
		class ViewHolder{
			private TextView tvName,tvTime,tvMessage;
		}
		
	}

	/**
	 * Fills the header and image grid from a LaboratoryDetail the way onPostExecute does, except
	 * that Addtime is shown at full length.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LaboratoryDetail lDetail = (LaboratoryDetail) msg.obj;
				if (lDetail != null) {
					tvName.setText(lDetail.getName());
					tvTime.setText(lDetail.getAddtime());
					tvMessage.setText("留言："+lDetail.getDemo());
					imageLists = new ArrayList<ImageList>();
					try {
						JSONArray imgArray = new JSONArray(lDetail.Imgs);
						for(int i = 0;i<imgArray.length();i++){
							imgurl = (String) imgArray.get(i);
							ImageList image = new ImageList();
							image.setUrl(imgurl);
							imageLists.add(image);
						}
						System.out.println(imgurl+"imgurlimgurlimgurlimgurl");
						System.out.println(imageLists+"imageListsimageListsimageLists");
						imageadapter= new ImageAdapter(context, imageLists);
						lvimage.setAdapter(imageadapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	/**
	 * Restyles the reply button as a back button. The click listener reads isBack when clicked, so
	 * the new behaviour does not depend on this restyling.
	 */
	private Handler handlerReplied = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(isBack){
				butReply.setText("返回");
				butReply.setTextColor(Color.WHITE);
				butReply.setTextSize(18);
			}
		}
	};

	private Handler handlerReply = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter is rebuilt from the list each load sends. The list height is then fixed
			// to fit all rows.
			if (msg.what == 1) {
				DoctorAdapter adapter = new DoctorAdapter(context, (List<ReplyList>) msg.obj);
				lvReport.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				setListViewHeight(lvReport);
			}
		}
	};

	/**
	 * Status comes from optString, so a missing status is an empty string: equals does not throw,
	 * and no reload follows.
	 */
	private Handler handlerSubmit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				DoRegisterList status = (DoRegisterList) msg.obj;
				// 回复成功后重新加载详情
				if (status.getStatus().equals("0")) {
					// This runs on whichever thread called setData. getData only reaches the UI
					// through handlerReply.sendMessage, which posts to the main thread.
					getData();
				}
			}
		}
	};

	/**
	 * Sums every row's height, measured with unconstrained specs (0, 0), and adds a divider
	 * between each pair of rows. For example, 3 rows of 120 px with a 2 px divider give 360 + 2 *
	 * 2 = 364 px. With no rows the height becomes minus one divider height. Each getView call here
	 * also runs DoctorAdapter's side effects.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Fills the image grid with one thumbnail per URL and opens a full view of the tapped image.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context context;
		private List<ImageList> daList;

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
			final ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,R.layout.medications_detail_item, null);
				holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
				convertView.setTag(holder);
			}
			
			System.out.println(daList.get(position).url+"urlurllllllllllllll");
			// An empty URL loads nothing, so a recycled view keeps whatever image it showed
			// before.
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(daList.get(position).url,holder.ivpic);
			}
			// The listener is set again on every bind, so a recycled view opens the image for its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ImageActivity.class);
					UILApplication application = (UILApplication) getApplication();
					Bundle mBundle = new Bundle();
					// The whole image list goes through the application object, and the Bundle
					// added next is empty. The intent carries only the index, the URL and the
					// thumbnail's screen position and size.
					application.setImageLists(imageLists);
					intent.putExtras(mBundle);
					intent.putExtra("position", position);
					intent.putExtra("imageurl", daList.get(position).url);// 图片url路径
					int[] location = new int[2];
					holder.ivpic.getLocationOnScreen(location);// 获取点击图片的位置
					intent.putExtra("locationX", location[0]);// 点击图片位置的x坐标,用于图片动画
					intent.putExtra("locationY", location[1]);// 点击图片位置的y坐标,用于图片动画
					intent.putExtra("width", holder.ivpic.getWidth());
					intent.putExtra("height", holder.ivpic.getHeight());
					Log.e("MyTest","  ==0="+location[0]+"  1="+location[1]+"  Width="+holder.ivpic.getWidth()+"  Height="+holder.ivpic.getHeight());
					Log.e("MyTest", "hrj==1=GridView视图跳出==");
					startActivity(intent);
					// Turns off the window transition for this start.
					overridePendingTransition(0, 0);// 没有动画效果
				}
			});
			return convertView;
		}

		class ViewHolder {
			private ImageView ivpic;

		}

	}
	


}
