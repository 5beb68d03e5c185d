/*
 * Shows one record, chosen by the intent's "ID" extra: its name, time and note, a grid of its
 * images and a list of doctor replies, and lets the logged-in doctor add a reply. Each onStart
 * shows a progress dialog and runs GetdatePredetail, whose background getData makes a SOAP
 * request, parses the JSON into a LaboratoryDetail and posts the parsed replies to handlerReply,
 * while onPostExecute fills the header and image grid. Reply text comes back from the speech
 * screen and goes to setData on a worker thread. A status of "0" there runs getData again. Binding
 * a reply row that has a doctor name sets isBack, which turns the reply button into a back button.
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

public class PrescriptionsDetailActivity extends BaseActivity {
	/**
	 * Set to this in loadViewLayout; getData and both adapters read it.
	 */
	private Context context;
	String tag = "PrescriptionsDetailActivity";

	private ImageView ivBack;
	private Button butReply;
	private TextView tvTop, tvName, tvTime, tvMessage;
	private ListView lvReport;
	private GridView lvimage;
	/**
	 * ID is the logged-in doctor's id from shared preferences, and id is this record's id from the
	 * intent; both are sent with requests. imgurl ends up holding the last image URL parsed.
	 */
	private String ID, id, imgurl, contents, results;
	/**
	 * Replaced by a new list on every getData call.
	 */
	private List<ReplyList> replyLists;
	/**
	 * Built in onPostExecute and handed to the application object when a thumbnail is tapped.
	 */
	private List<ImageList> imageLists;
	/**
	 * False until a reply row with a non-empty doctor name is bound; decides what the reply button
	 * does.
	 */
	boolean isBack;

	ImageLoaders imageLoaders = new ImageLoaders();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Created in initView and shown in onStart, so initView must have run before the first
	 * onStart.
	 */
	ProgressDialog pd;

	/**
	 * Hidden as soon as any reply row is bound.
	 */
	RelativeLayout show_name;

	/**
	 * Runs each time the screen becomes visible, including on return from the speech or image
	 * screens, so the record is reloaded every time.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		pd.setMessage("正在加载...");
		pd.show();
		new GetdatePredetail().execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void loadViewLayout() {
		// context must be set here because initView passes it to SharedPreferenceUtil.
		setContentView(R.layout.activity_pic_detail2);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		replyLists = new ArrayList<ReplyList>();
		// The same key "ID" names two different values: the doctor's id in preferences and the
		// record's id in the intent.
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		id = getIntent().getStringExtra("ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		lvReport = (ListView) findViewById(R.id.lvReply);
		lvimage = (GridView) findViewById(R.id.lvMyImgs);
		tvTop.setText("处方详情");
		butReply = (Button) findViewById(R.id.butlookRecord);

		show_name = (RelativeLayout) findViewById(R.id.Show_Name);

		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		// The listener does nothing, so cancelling with the back key only hides the dialog while
		// the load keeps running; onPostExecute then skips its dismiss because the dialog is no
		// longer showing.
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

				// Once a reply exists this just closes the screen; otherwise it opens IatDemo2 for
				// this record, whose text comes back in onActivityResult.
				if (isBack) {
					finish();
				} else {
					Log.e(tag, "==语音==");
					Intent intent = new Intent(
							PrescriptionsDetailActivity.this, IatDemo2.class);
					intent.putExtra("ID", id);
					Log.e(tag, "==点击传11111111111递Id=" + id);
					if (intent != null) {
						// onActivityResult checks only the result code, not this request code 1.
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

	@SuppressLint("NewApi")
	private void WriteDialog() {
		final View viewD = getLayoutInflater().inflate(R.layout.aaaaaaa, null);

		final Dialog dialog = new Dialog(this,
				com.easemob.easeui.R.style.transparentFrameWindowStyle);
		final EditText etContent = (EditText) viewD
				.findViewById(R.id.etContent);

		TextView tvConfirm = (TextView) viewD.findViewById(R.id.tvConfirm);
		TextView tvCancel = (TextView) viewD.findViewById(R.id.tvCancel);
		LinearLayout ll = (LinearLayout) viewD.findViewById(R.id.ll);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		// The inner layout gets this fraction of the screen height; on a 1920-pixel screen,
		// (int)(1920 × 0.5277778) gives 1013 pixels.
		float scale = 0.5277778f;
		ll.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				(int) (screenHeigh * scale)));
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
				}
				// setData blocks on a network call, so it runs here off the main thread.
				new Thread() {
					public void run() {
						setData(etContent.getText().toString().trim());
					}
				}.start();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

		// Must come before setContentView, or the window rejects the feature request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(viewD, new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();

		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
		// Stretches the dialog window to the full screen width and height.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		etContent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) etContent
				.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With focus already on the text box, this toggle brings up the keyboard.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// IatDemo2 hands the reply text back as "yuying"; it is sent for this record
		if (resultCode == RESULT_OK) {
			// data is read inside the thread, which is why the parameter is final.
			new Thread() {
				public void run() {
					setData(data.getStringExtra("yuying"));
				}
			}.start();
		}
	}

	/**
	 * Sends one reply with setData's contents, an ordered map of parameters and a blocking
	 * CommonDao.soapRequest call, so it must run off the main thread. The "status" and "msg"
	 * fields go into a DoRegisterList for handler. A null response or unparsable JSON ends the
	 * call silently.
	 */
	private void setData(String contents) {
		System.out.println(contents + "contentscontentscontents-----");
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		// Concatenating with "" sends a null value as the text "null" instead of dropping the key.
		map.put("doctorID", ID + "");
		map.put("hydID", id + "");
		map.put("content", contents);
		String jsonReply = CommonDao.soapRequest("LaboratoryReply", map,
				PrescriptionsDetailActivity.this, "");
		if (jsonReply != null) {
			try {
				System.out.println(jsonReply + "发表回复=========");
				JSONObject object = new JSONObject(jsonReply);

				DoRegisterList doRegisterList = new DoRegisterList();
				doRegisterList.setStatus(object.optString("status"));
				doRegisterList.setMsg(object.optString("msg"));

				Message msg = new Message();
				msg.obj = doRegisterList;
				msg.what = 2;
				// dispatchMessage calls handleMessage at once on this worker thread rather than
				// queuing it, so the reload in handler also runs here, off the main thread.
				handler.dispatchMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Built when the activity is constructed on the main thread, so its messages run there. It
	 * restyles the button only while isBack is true.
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
	 * Message 1 carries the reply list from getData. The adapter reverses that list, and the list
	 * view is then stretched to show every row.
	 */
	private Handler handlerReply = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				DoctorAdapter adapter = new DoctorAdapter(context, (List<ReplyList>) msg.obj);
				lvReport.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Must follow setAdapter, because setListViewHeight measures rows through the
				// adapter.
				setListViewHeight(lvReport);
			}
		};
	};
	/**
	 * status is never null because optString returns "" for a missing key. Any status other than
	 * "0" does nothing. On "0" only the replies refresh, since getData's return value is dropped
	 * here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				DoRegisterList status = (DoRegisterList) msg.obj;
				if (status.getStatus().equals("0")) {
					getData();
				}
			}
		};
	};

	/**
	 * params are ignored; the record id comes from the id field.
	 */
	class GetdatePredetail extends
			AsyncTask<String, Integer, LaboratoryDetail> {

		@Override
		protected LaboratoryDetail doInBackground(String... params) {

			return getData();

		}

		@Override
		protected void onPostExecute(LaboratoryDetail result) {
			// getData returns null when the request gave no response or the top-level JSON failed
			// to parse; the dialog is dismissed and the fields keep their old text.
			if (result == null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				super.onPostExecute(result);
				return;
			}
			System.out.println(result.toString() + "headimg++==================");
			tvName.setText(result.getName());
			// Keeps at most the first 16 characters; a shorter Addtime is shown whole.
			tvTime.setText(result.getAddtime().length() > 16 ? result.getAddtime().substring(0, 16) : result.getAddtime());
			tvMessage.setText("留言：" + result.getDemo());

			imageLists = new ArrayList<ImageList>();
			JSONArray imgArray;

			try {
				// Imgs holds a JSON array of URL strings. If it fails to parse, the grid keeps its
				// previous adapter, but the dialog below is still dismissed.
				imgArray = new JSONArray(result.Imgs);
				for (int i = 0; i < imgArray.length(); i++) {
					imgurl = (String) imgArray.get(i);

					ImageList image = new ImageList();
					image.setUrl(imgurl);
					imageLists.add(image);
				}
				System.out.println(imgurl + "imgurlimgurlimgurlimgurl");
				System.out.println(imageLists + "imageListsimageListsimageLists");
				ImageAdapter imageadapter = new ImageAdapter(context,
						imageLists);
				lvimage.setAdapter(imageadapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (pd.isShowing()) {
				pd.dismiss();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * synchronized on the activity, so a load from GetdatePredetail and a reload after a reply
	 * never run this at the same time. It returns null only when the request gave nothing or the
	 * top-level JSON failed to parse.
	 */
	private synchronized LaboratoryDetail getData() {
		String jsonReport = null;
		LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();

		map1.put("hydID", id + "");
		// Record details use soapRequestdangan, while replies are posted through soapRequest.
		jsonReport = CommonDao.soapRequestdangan("LaboratoryDetail", map1,
				context, "");

		LaboratoryDetail laboratoryDetail = null;
		if (jsonReport != null) {
			try {
				System.out.println(jsonReport + "获取全部化验单========================");
				JSONObject object = new JSONObject(jsonReport);
				// The object exists before Reply is parsed. If Reply is not a JSON array, this
				// method still returns the filled detail, but replyLists stays empty and message 1 is
				// never sent.
				laboratoryDetail = new LaboratoryDetail();
				laboratoryDetail.setID(object.optInt("ID"));
				laboratoryDetail.setName(object.optString("Name"));
				laboratoryDetail.setAddtime(object.optString("Addtime"));
				laboratoryDetail.setDemo(object.optString("Demo"));
				laboratoryDetail.setImgs(object.optString("Imgs"));
				laboratoryDetail.setStatus(object.optInt("Status"));
				laboratoryDetail.setReply(object.optString("Reply"));
				laboratoryDetail.setComment(object.optString("Comment"));

				String Reply = laboratoryDetail.getReply();

				// A fresh replyLists is filled on the background thread (loads run one at a time) and
				// handed to handlerReply, which builds the adapter on the main thread.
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
				// sendToTarget queues the list on handlerReply's main-thread looper, so the
				// adapter is built there even though this runs in the background.
				handlerReply.obtainMessage(1, replyLists).sendToTarget();
				return laboratoryDetail;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return laboratoryDetail;

	}

	/**
	 * Binds reply rows and, as it binds them, shows the list, hides show_name and may switch the
	 * button to back mode.
	 */
	class DoctorAdapter extends BaseAdapter {

		private Context context;
		private List<ReplyList> daList;

		public DoctorAdapter(Context context, List<ReplyList> daList) {
			super();
			this.context = context;
			// This reverses the caller's list in place: the list getData filled and sent, so
			// it holds replies in reverse server order.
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

		/**
		 * Reuses the row's ViewHolder when a recycled view is passed in; otherwise inflates a new
		 * row and tags it with a holder.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.laboratory_detail_item2, null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				holder.tvMessage = (TextView) convertView
						.findViewById(R.id.tvMessage);
				convertView.setTag(holder);
			}
			if (daList.size() > 0) {
				lvReport.setVisibility(View.VISIBLE);
				show_name.setVisibility(View.GONE);
				holder.tvMessage.setText("回复：" + daList.get(position).DemoStr);
				// Times longer than one character are shown, cut to at most 16 characters.
				if (daList.get(position).ReplyTime.length() > 1) {
					holder.tvTime.setText(daList.get(position).ReplyTime.length() > 16 ? daList.get(position).ReplyTime
							.substring(0, 16) : daList.get(position).ReplyTime);
				}
				holder.tvName.setText(daList.get(position).DoctorName);
			}
			// Once a doctor has replied, the button turns into a back button
			if(daList.get(position).DoctorName.length() > 0){
				isBack = true;
				handlerReplied.sendEmptyMessage(0);
			}
			return convertView;
		}

		class ViewHolder {
			private TextView tvName, tvTime, tvMessage;
		}

	}

	/**
	 * Shows each image URL as a thumbnail; tapping one opens ImageActivity at that position.
	 */
	class ImageAdapter extends BaseAdapter {

		private Context context;
		private List<ImageList> daList;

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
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

			System.out.println(daList.get(position).url + "urlurllllllllllllll");
			// Rows with an empty URL skip loading, so a recycled view keeps whatever picture it
			// last showed.
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				imageLoader.displayImage(daList.get(position).url, holder.ivpic);
			}
			// A final copy so the click listener can read this row's image view.
			final ViewHolder holder1 = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					Intent intent = new Intent(context, ImageActivity.class);
					UILApplication application = (UILApplication) getApplication();
					Bundle mBundle = new Bundle();
					// The full image list travels through the application object; the bundle added
					// next is empty.
					application.setImageLists(imageLists);
					intent.putExtras(mBundle);
					intent.putExtra("position", position);
					intent.putExtra("imageurl", daList.get(position).url);
					// Pass the thumbnail's screen position and size to the viewer
					int[] location = new int[2];
					// getLocationOnScreen writes x into index 0 and y into index 1.
					holder1.ivpic.getLocationOnScreen(location);
					intent.putExtra("locationX", location[0]);
					intent.putExtra("locationY", location[1]);
					intent.putExtra("width", holder1.ivpic.getWidth());
					intent.putExtra("height", holder1.ivpic.getHeight());
					Log.e("MyTest", "  ==0=" + location[0] + "  1=" + location[1]
							+ "  Width=" + holder1.ivpic.getWidth() + "  Height="
							+ holder1.ivpic.getHeight());
					Log.e("MyTest", "hrj==1=GridView视图跳出==");
					startActivity(intent);
					// Zero for both resources turns off the default activity transition.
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
	 * Sets the list's height to the sum of all row heights plus the dividers between them, so
	 * every row shows at once. For example, three 120-pixel rows with 2-pixel dividers give 360 +
	 * 2 × 2 = 364. With no rows, the height becomes minus one divider height.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Passing null builds a fresh row each time. For DoctorAdapter, that call also runs
			// its side effects on isBack and the button.
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 means UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
