/*
 * Shows one doctor's-advice record: each time the screen starts, a background task fetches the
 * record for the ID passed in the intent, fills in the header, the message and a grid of image
 * thumbnails, and lists the replies below. getData does the fetch and parsing and is shared by the
 * load task and the reply path, and it posts the parsed replies to handlerReply, which builds a
 * reversed DoctorAdapter and sizes the list to fit every row. A reply text comes back from the
 * voice-input screen and setData sends it on a worker thread. A "0" status makes setData run
 * getData again. Once a drawn reply carries a doctor name, isBack turns the reply button into a
 * back button.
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
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.iflytek.voicedemo.IatDemo2;
import com.litesuits.android.log.Log;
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

public class DoctorAdviceDetailActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvName, tvTime, tvMessage;
	private GridView lvimage;

	private ListView lvReport;
	String tag = "DoctorAdviceDetailActivity";
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<ReplyList> replyLists;
	RelativeLayout show_name;
	/**
	 * id is the record ID received in the intent and sent as hydID; ID is read from shared
	 * preferences and sent as doctorID with a reply.
	 */
	private String id, ID;
	private Button butReply;
	/**
	 * Set by DoctorAdapter once a drawn reply has a non-empty DoctorName; while true, the button
	 * finishes the screen instead of opening voice input.
	 */
	boolean isBack;
	EditText etContent;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The progress dialog is only shown when MainActivity.isDialog is set, but LoadData
		// dismisses it in either case if it is showing.
		if (MainActivity.isDialog) {
			pd.setMessage("正在加载...");
			pd.show();
		}
		// Runs in onStart rather than onCreate, so the record and replies are fetched again each
		// time the screen becomes visible, including on return from the voice-input screen.
		new LoadData().execute();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_pic_detail2);

		context = this;

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	ProgressDialog pd;

	@Override
	public void initView() {

		replyLists = new ArrayList<ReplyList>();
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		id = getIntent().getStringExtra("ID");
		TextView tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvMessage = (TextView) findViewById(R.id.tvMessage);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		lvReport = (ListView) findViewById(R.id.lvReply);

		lvimage = (GridView) findViewById(R.id.lvMyImgs);

		butReply = (Button) findViewById(R.id.butlookRecord);
		show_name = (RelativeLayout) findViewById(R.id.Show_Name);
		tvTop.setText("医嘱详情");
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// The cancel listener does nothing, so cancelling the dialog only hides it while LoadData
		// keeps running.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}

		});
	}

	@Override
	public void dealLogicAfterInitView() {

		butReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isBack) {
					finish();
				} else {
					Log.e(tag, "==语音==");
					Intent intent = new Intent(DoctorAdviceDetailActivity.this,
							IatDemo2.class);
					intent.putExtra("ID", id);
					Log.e(tag, "==点击传11111111111递Id=" + id);
					if (intent != null) {
						// Request code 1 is not checked in onActivityResult; any RESULT_OK result
						// is sent as a reply.
						startActivityForResult(intent, 1);
					}
				}
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Runs on the UI thread after DoctorAdapter sets isBack, restyling the reply button as a
	 * white, 18-size back button.
	 */
	private Handler handlerReplied = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isBack) {
				butReply.setText("返回");
				butReply.setTextColor(Color.WHITE);
				butReply.setTextSize(18);
			}
		};
	};

	/**
	 * The Handler is created with the activity on the UI thread, so getData can post from a worker
	 * thread while the adapter and list height are still set on the UI thread.
	 */
	private Handler handlerReply = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Log.e(tag, "---显示聊天记录" + "  --lisys=" + msg.obj);
				// 显示数据
				DoctorAdapter adapter = new DoctorAdapter(context, (List<ReplyList>) msg.obj);
				lvReport.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Called after setAdapter because setListViewHeight measures each row through the
				// list's current adapter.
				setListViewHeight(lvReport);

			}
		};
	};

	class DoctorAdapter extends BaseAdapter {
		private Context context;

		private List<ReplyList> daList;

		public DoctorAdapter(Context context, List<ReplyList> daList) {
			this.context = context;
			// Reverses the caller's list in place, so the list built by getData is reordered too
			// and the last entry of the JSON array appears first.
			Collections.reverse(daList); // 倒序排列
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
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
				
				convertView.setTag(holder);

			}

			// Each row bind shows the list and hides show_name, so these switch only when at least
			// one reply is drawn.
			lvReport.setVisibility(View.VISIBLE);
			show_name.setVisibility(View.GONE);
			holder.tvMessage.setText("回复：" + daList.get(position).DemoStr);
			// Times of one character or less are not written; longer ones are cut to 16
			// characters, e.g. a 19-character value keeps its first 16.
			if (daList.get(position).ReplyTime.length() > 1) {
				holder.tvTime.setText(daList.get(position).ReplyTime.length() > 16 ? daList.get(position).ReplyTime.substring(0, 16) : daList.get(position).ReplyTime);
			}
			holder.tvName.setText(daList.get(position).DoctorName);
			// One non-empty name is enough; the flag is set here and the button text is changed
			// later through the queued message.
			if (daList.get(position).DoctorName.length() > 0) {
				isBack = true;
				handlerReplied.sendEmptyMessage(0);

			}
			return convertView;

		}

		class ViewHolder {
			private TextView tvName, tvTime, tvMessage;
		}

	}

	@SuppressLint("NewApi")
	private void WriteDialog() {
		final View viewD = this.getLayoutInflater().inflate(
				R.layout.aaaaaaa, null);
		dialog = new Dialog(this,
				com.easemob.easeui.R.style.transparentFrameWindowStyle);
		etContent = (EditText) viewD.findViewById(R.id.etContent);
		LinearLayout ll = (LinearLayout) viewD.findViewById(R.id.ll);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		// The content block takes the full screen width and this fraction of its height, e.g. a
		// 1920-pixel-high screen gives (int)(1920 × 0.5277778) = 1013 pixels.
		float scale = 0.5277778f;
		ll.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				(int) (screenHeigh * scale)));

		TextView tvConfirm = (TextView) viewD.findViewById(R.id.tvConfirm);
		TextView tvCancel = (TextView) viewD.findViewById(R.id.tvCancel);
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
				}
				// setData makes a blocking network call, so it runs on its own thread; the text is
				// read inside that thread after the dialog has been cancelled.
				Thread thread = new Thread() {
					@Override
					public void run() {
						setData(etContent.getText().toString().trim());
					};
				};

				thread.start();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
				}
				dialog.cancel();
			}
		});
		System.out.println("========222==回复的吗===========");

		// requestWindowFeature has to be called before setContentView, otherwise the title feature
		// can no longer be changed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewD, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
		// Stretches the dialog window to match the parent in both directions.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// 让弹出框同时弹出软键盘
		etContent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) etContent
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput is used because the keyboard is hidden at this point, so toggling shows
		// it for the focused text box.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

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
	 * Sends the reply text for this record to the LaboratoryReply service with the parameters in
	 * insertion order, then parses status and msg from the JSON answer. A null answer or
	 * unparsable JSON ends the call quietly, with no reload.
	 */
	private void setData(String contents) {
		LinkedHashMap<String, String> regMap = new LinkedHashMap<String, String>();
		regMap.put("appName", "YOUR_APP_NAME");
		regMap.put("appKey", "YOUR_APP_KEY");
		// Concatenating with "" turns a null value into the text "null" instead of leaving the
		// entry null.
		regMap.put("doctorID", ID + "");
		regMap.put("hydID", id + "");
		regMap.put("content", contents);
		String jsonReply = CommonDao.soapRequest("LaboratoryReply", regMap,
				DoctorAdviceDetailActivity.this, "");

		if (jsonReply != null) {
			try {
				JSONObject object = new JSONObject(jsonReply);
				DoRegisterList doRegisterList = new DoRegisterList();
				doRegisterList.setStatus(object.optString("status"));
				doRegisterList.setMsg(object.optString("msg"));
				
				Message msg = new Message();
				msg.obj = doRegisterList;
				msg.what = 2;
				// dispatchMessage calls handleMessage at once on this worker thread instead of
				// queuing it, so the reload in getData also stays off the UI thread.
				handler.dispatchMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				DoRegisterList status = (DoRegisterList) msg.obj;

				// Only status "0" reloads; any other value, or a missing field (optString then
				// gives an empty string), leaves the shown replies as they are.
				if (status.getStatus().equals("0")) {
					getData();
				}

			}

		}
	};

	/**
	 * Fetches the record by hydID and maps its fields, then rebuilds replyLists from the Reply
	 * JSON array and posts it to handlerReply. It is synchronized because both LoadData and the
	 * reply thread call it, so two fetches never rebuild the list at the same time.
	 */
	private synchronized LaboratoryDetail getData() {
		LinkedHashMap<String, String> regMap = new LinkedHashMap<String, String>();
		regMap.put("hydID", id + "");
		LaboratoryDetail laboratoryDetail = null;
		String jsonReport = CommonDao.soapRequestdangan("LaboratoryDetail",
				regMap, context, "");
		Log.e("tag", "---22--jsonReport=" + jsonReport);
		if (jsonReport != null) {
			try {
				JSONObject object = new JSONObject(jsonReport);
				laboratoryDetail = new LaboratoryDetail();
				laboratoryDetail.setID(object.optInt("ID"));
				laboratoryDetail.setName(object.optString("Name"));
				laboratoryDetail.setAddtime(object.optString("Addtime"));
				laboratoryDetail.setDemo(object.optString("Demo"));

				laboratoryDetail.setImgs(object.optString("Imgs"));
				laboratoryDetail.setStatus(object.optInt("Status"));
				laboratoryDetail.setReply(object.optString("Reply"));
				laboratoryDetail.setComment(object.optString("Comment"));

				// If Reply is not a JSON array, the catch below still returns laboratoryDetail
				// with its header fields set, but no reply list is posted.
				String Reply = laboratoryDetail.getReply();
				// A fresh list is built on each call, and this same object goes to DoctorAdapter,
				// which reverses it.
				replyLists = new ArrayList<ReplyList>();
				JSONArray jsonArray = new JSONArray(Reply);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ReplyList list = new ReplyList();
					list.setDoctorName(jsonObject.optString("DoctorName"));
					list.setDemoStr(jsonObject.optString("DemoStr"));
					list.setReplyTime(jsonObject.optString("ReplyTime"));
					replyLists.add(list);
				}
				Log.e("tag", "---获取到的列表视图数据" + "  --lisys=" + replyLists.toString());
				Message msg = new Message();
				msg.what = 1;
				msg.obj = replyLists;
				handlerReply.sendMessage(msg);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

		// Null only when the service returns null or the top-level object fails to parse.
		return laboratoryDetail;

	}

	private class LoadData extends AsyncTask<String, Integer, LaboratoryDetail> {

		@Override
		protected LaboratoryDetail doInBackground(String... params) {
			return getData();
		}

		@Override
		protected void onPostExecute(LaboratoryDetail result) {

			// The header and image grid are left unchanged; only the progress dialog is closed.
			if (result == null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				return;
			}

			tvName.setText(result.getName());
			// Same 16-character cut as the reply times, e.g. a 19-character Addtime shows its
			// first 16 characters.
			tvTime.setText(result.getAddtime().length() > 16 ? result.getAddtime().substring(0, 16) : result.getAddtime());
			Log.e("tag", "-----时间=" + result.getAddtime());
			tvMessage.setText("留言:" + result.getDemo());

			List<ImageList> imageLists = new ArrayList<>();

			try {
				// Imgs must be a JSON array of URL strings; if it does not parse, the grid gets no
				// new adapter, but the dialog below is still dismissed.
				JSONArray imgArray = new JSONArray(result.Imgs);
				Log.e("tag", "-----显示患者图片长度=" + imgArray.length());

				for (int i = 0; i < imgArray.length(); i++) {

					String imgurl = (String) imgArray.get(i);
					Log.e("tag", "-----显示患者图片imgurl=" + imgurl);
					ImageList image = new ImageList();
					Log.e("tag", "-----显示患者图片imgurl=" + imgurl);
					image.setUrl(imgurl);
					Log.e("tag", "-----显示患者图片1111=" + imgurl);

					imageLists.add(image);
					Log.e("tag", "-----显示患者图片2222=" + imgurl);
				}

				ImageAdapter imageadapter = new ImageAdapter(context, imageLists);
				Log.e("tag", "-----显示患者图片33333=" );
				lvimage.setAdapter(imageadapter);
				Log.e("tag", "-----显示患者图片444444=" );
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (pd.isShowing()) {
				pd.dismiss();
			}

		}

	}

	// GridView图片适配器
	class ImageAdapter extends BaseAdapter {
		private Context context;
		private List<ImageList> daList;

		public ImageAdapter(Context context, List<ImageList> daList) {
			this.context = context;
			this.daList = daList;

		}

		public int getCount() {
			return daList.size();
		}

		public Object getItem(int position) {
			return daList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.medications_detail_item, null);
				holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
				convertView.setTag(holder);

			}
			
			// An empty URL leaves the cell's image as it is; ImageLoader.init is called with a
			// default configuration on each bind that has a URL.
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(daList.get(position).url, holder.ivpic);
				

			}

			
			
			final ViewHolder holder1 = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageActivity.class);
					// The whole image list travels through the application object; the intent
					// carries only the tapped position, its URL and the thumbnail's on-screen
					// position and size.
					UILApplication application=(UILApplication) getApplication();
					Bundle mBundle = new Bundle();
					application.setImageLists(daList);
					intent.putExtras(mBundle);
					intent.putExtra("position", position);
					intent.putExtra("imageurl", daList.get(position).url);
					int[] location = new int[2];
					holder1.ivpic.getLocationOnScreen(location);
					intent.putExtra("locationX", location[0]);
					intent.putExtra("locationY", location[1]);

					intent.putExtra("width", holder1.ivpic.getWidth());
					intent.putExtra("height", holder1.ivpic.getHeight());
					Log.e("MyTest", "  ==0=" + location[0] + "  1=" + location[1]
							+ "  Width=" + holder1.ivpic.getWidth() + "  Height="
							+ holder1.ivpic.getHeight());
					android.util.Log.e("MyTest", "hrj" + "==1=GridView视图跳出==");

					startActivity(intent);

					// Passing 0 for both animations suppresses the default activity transition.
					overridePendingTransition(0, 0);
				}
			});
			return convertView;

		}

		class ViewHolder {
			private ImageView ivpic;
		}

	}

	/**
	 * Gives the list a fixed height that fits all its rows, so none need scrolling inside it. Each
	 * row is built fresh through getView and measured with measure(0, 0), which is UNSPECIFIED in
	 * both directions. The row heights are summed and the dividers between rows are added. E.g.
	 * three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的适配器
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
			// listView.getDividerHeight()获取子项间分隔符（两个ListItem之间的空隙）占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);

		}

	}

}
