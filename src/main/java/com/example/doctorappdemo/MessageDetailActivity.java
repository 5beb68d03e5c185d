/*
 * Shows the details of one appointment message and its attached images. initView reads the "img"
 * and "ID" extras and binds the views. onCreate then shows a progress dialog and starts
 * GetdateMessagedetail, whose background step calls getData to request the record and parse it
 * into mDetailPhone. onPostExecute copies that record into the text views, builds the image grid
 * through ImageAdapter2, loads the header avatar and closes the dialog. Tapping a grid cell opens
 * ImageActivity, and the record button opens MessageMedicalActivity with the archive id taken from
 * the loaded record.
 */
package com.example.doctorappdemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.application.UILApplication;
import com.example.doctorappdemo.bean.ImageList;
import com.example.doctorappdemo.bean.MessageDetailPhone;
import com.example.doctorappdemo.view.RoundedImageView;
import com.litesuits.android.log.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 预约详情
 */
public class MessageDetailActivity extends BaseActivity {
	private RoundedImageView ivPic;
	private TextView tvTop, tvName, tvUserName, tvMessage, tvTime, tvTimes,
			tvStatus, tvStatu, tvCoTime, tvConsultation, tvAddress;
	private ImageView ivBack;
	/**
	 * Kept as a field so onDestroy can cancel the same task that onCreate started.
	 */
	private GetdateMessagedetail getMessagedetail;
	/**
	 * Written by getData on the background thread and read back as the task result; it stays null
	 * until a response parses successfully.
	 */
	private MessageDetailPhone mDetailPhone;
	/**
	 * img is the avatar URL and Id the message id, both from the launching intent; Ids is the
	 * archive id, which stays null until onPostExecute fills it.
	 */
	private String img, Id, Ids;
	private GridView leMessage;
	private Button butConfirmfinish, butlookRecord;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Request parameters for the detail call; the same map is reused, so a repeat call overwrites
	 * the same two keys.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String jsonStr;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pd is created in initView, so that method must have run before these lines.
		pd.setMessage("正在加载数据...");
		pd.show();

		getMessagedetail = new GetdateMessagedetail();
		getMessagedetail.execute();
	}

	@Override
	protected void onDestroy() {
		// cancel(true) interrupts the background request, and dismissing the dialog here stops it
		// outliving the activity window.
		getMessagedetail.cancel(true);
		pd.dismiss();
		super.onDestroy();
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_messagedetail);

		// The application context is used later for the loader configuration, grid cell inflation
		// and the intents.
		context = getApplication();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Loading, empty URI and failure all show the same default head drawable, and images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder()

		// 设置图片在下载期间显示的图片
		.showImageOnLoading(R.drawable.head_default_yixin)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.head_default_yixin)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.build();
		img = getIntent().getStringExtra("img");
		Id = getIntent().getStringExtra("ID");

		butConfirmfinish = (Button) findViewById(R.id.butConfirmfinish);
		butlookRecord = (Button) findViewById(R.id.butlookRecord);
		ivPic = (RoundedImageView) findViewById(R.id.ivPic1);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvMessage = (TextView) findViewById(R.id.tvMessage);

		leMessage = (GridView) findViewById(R.id.leMessage);

		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTimes = (TextView) findViewById(R.id.tvTimes);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvStatu = (TextView) findViewById(R.id.tvStatu);
		tvCoTime = (TextView) findViewById(R.id.tvCoTime);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvConsultation = (TextView) findViewById(R.id.tvConsultation);
		tvAddress = (TextView) findViewById(R.id.tvAddress);

		tvTop.setText("预约详情");
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		butConfirmfinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("tag", "---确认完成--");

				// The handler only hides the button; it makes no request.
				butConfirmfinish.setVisibility(View.GONE);

			}
		});

		// Touches outside do not close the dialog, and the empty cancel listener means a back-key
		// cancel only closes the dialog while the task keeps running.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		butlookRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MessageMedicalActivity.class);
				// Ids is set only after the detail has loaded, so a tap before then passes null.
				intent.putExtra("ids", Ids);
				intent.putExtra("img", img);
				startActivity(intent);
			}
		});

	}

	private MessageDetailPhone getData() {
		System.out.println(Id + "IdIdId===========");
		// The request is for message Id with the fixed type "3".
		map.put("msgID", Id + "");
		map.put("types", "3");

		// A null reply skips parsing, so the method returns whatever mDetailPhone already held,
		// which is null on the first load.
		String jsondetail = CommonDao.soapRequestUser("MessageDetail", map, this,
				jsonStr);

		// 解析返回信息
		if (jsondetail != null) {
			try {
				System.out.println(jsondetail + "获得预约详情");
				JSONObject object = new JSONObject(jsondetail);
				MessageDetailPhone detailpic = new MessageDetailPhone();
				// optInt and optString never throw on a missing key; an absent field becomes 0 or
				// an empty string.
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
				detailpic.setAddress(object.optString("Address"));
				detailpic
						.setMianHospitalName(object.optString("MianHospitalName"));
				detailpic.setFee(object.optInt("Fee"));
				System.out.println(detailpic + "添加到集合的内容++++++++++++++++++");
				mDetailPhone = detailpic;

			} catch (JSONException e) {
				// On malformed JSON, mDetailPhone keeps its previous value instead of being
				// replaced.
				e.printStackTrace();
			}
		}

		return mDetailPhone;

	}

	/**
	 * 获取预约详情
	 * 
	 */
	class GetdateMessagedetail extends
			AsyncTask<String, Integer, MessageDetailPhone> {

		@Override
		protected MessageDetailPhone doInBackground(String... params) {
			getData();
			return mDetailPhone;
		}

		@Override
		protected void onPostExecute(MessageDetailPhone result) {

			// When there is no result, the views stay empty, but the avatar and dialog handling
			// below still run.
			if (result != null) {

				// DangAnID becomes the archive id that the record button passes on.
				Ids = result.getDangAnID() + "";
				tvName.setText(result.getName());
				tvUserName.setText(result.getName());
				tvMessage.setText("留言：" + result.getDemo());
				tvTime.setText(result.getAddtime());
				tvTimes.setText(result.getAddtime());
				tvStatus.setText(result.getStatusName());
				tvStatu.setText(result.getStatusName());
				tvCoTime.setText(result.getMianTime());
				tvConsultation.setText(result.getMianHospitalName());
				tvAddress.setText(result.getAddress());
				List<ImageList> imageLists = new ArrayList<ImageList>();
				try {
					// Imgs must be a JSON array of URL strings, so ["a.jpg","b.jpg"] yields two
					// ImageList items and two grid cells; an empty Imgs string throws
					// JSONException, and the grid is then left without an adapter.
					JSONArray imgs = new JSONArray(result.Imgs);
					for (int i = 0; i < imgs.length(); i++) {
						String imgurl = (String) imgs.get(i);
						ImageList ll = new ImageList();
						ll.setUrl(imgurl);
						imageLists.add(ll);
					}
					ImageAdapter2 imageadapter = new ImageAdapter2(context,
							imageLists);
					android.util.Log.e("tag", "==========****ImageAdapter2"
							+ imageLists.toString());
					leMessage.setAdapter(imageadapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A record whose status name is "已完成" hides the confirm button.
				if (result.getStatusName().equals("已完成")) {
					butConfirmfinish.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(img)) {
				// The loader is initialised with a default configuration before its first display
				// call.
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				android.util.Log.e("com.example.doctorappdemo.MessageMedicalActivity",
						"---handler-8-img=" + img);
				imageLoader.displayImage(img, ivPic, options);
			}
			// 数据已到，关闭加载框（不等图片格子画出）
			if (pd.isShowing()) {
				pd.dismiss();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Backs the image grid with the parsed URL list, and each cell opens a full-screen viewer for
	 * its own image.
	 */
	class ImageAdapter2 extends BaseAdapter {
		private Context context;
		private List<ImageList> daList;

		public ImageAdapter2(Context context, List<ImageList> daList) {
			this.context = context;
			this.daList = daList;
			android.util.Log.e("tag", "==========*11***daList");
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
			// Positions double as ids because the list is never reordered here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			final ViewHolder holder1;
			android.util.Log.e("tag", "==========*22***daList");
			// A recycled cell reuses the holder stored in its tag, and only a new cell inflates
			// the layout and looks up the ImageView.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.medications_detail_item, null);
				android.util.Log.e("tag", "==========*33***daList");
				holder.ivpic = (ImageView) convertView.findViewById(R.id.ivpic);
				convertView.setTag(holder);
			}
			// A final copy of the holder lets the click listener reach this cell's ImageView.
			holder1 = holder;
			android.util.Log.e("tag", "==========*44***daList");
			// Cells with an empty URL keep whatever the layout or a recycled view already shows.
			if (!TextUtils.isEmpty(daList.get(position).url)) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				imageLoader.displayImage(daList.get(position).url, holder.ivpic);
				android.util.Log.e("tag", "==========*55***daList");
				// Drawing the last cell also closes the loading dialog if it is still showing;
				// onPostExecute has normally closed it already.
				if ((daList.size() - 1) == position) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}

			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ImageActivity.class);
					// The whole list goes through the application object, so the viewer can page
					// through every image and not just the one tapped.
					UILApplication application = (UILApplication) getApplication();
					Bundle mBundle = new Bundle();
					application.setImageLists(daList);
					intent.putExtras(mBundle);

					intent.putExtra("position", position);
					intent.putExtra("imageurl", daList.get(position).url);
					// The thumbnail's screen position and size go to ImageActivity, so it can
					// start its image from where the cell sits; getLocationOnScreen puts x in
					// location[0] and y in location[1].
					int[] location = new int[2];
					holder1.ivpic.getLocationOnScreen(location);

					intent.putExtra("locationX", location[0]);
					intent.putExtra("locationY", location[1]);

					intent.putExtra("width", holder1.ivpic.getWidth());
					intent.putExtra("height", holder1.ivpic.getHeight());
					android.util.Log.e("MyTest", "  ==0=" + location[0] + "  1="
							+ location[1] + "  Width="
							+ holder1.ivpic.getWidth() + "  Height="
							+ holder1.ivpic.getHeight());
					android.util.Log.e("MyTest", "hrj==1=GridView视图跳出==");
					startActivity(intent);
					// Passing 0 for both animations turns off the default window transition.
					overridePendingTransition(0, 0);
				}
			});
			return convertView;
		}

		class ViewHolder {
			private ImageView ivpic;

		}

	}
}
