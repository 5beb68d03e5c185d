/*
 * Shows one image-and-text consultation message with its latest reply, and lets the doctor post a
 * reply through a popup dialog. getData runs on a background thread and requests the message
 * detail using the intent's "ID" extra. It passes the parsed bean to handler (what 1), which fills
 * the name, message and time, and passes each parsed reply to handlerreply, which overwrites
 * tvReply. The reply button opens WriteDialog, whose confirm button starts a thread running
 * getConfirm. getConfirm submits the text with the stored doctor ID and sends the server's answer
 * back to handler as what 2. Both requests write into the same map field.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.DoRegisterList;
import com.example.doctorappdemo.bean.MessageDetailPic;
import com.example.doctorappdemo.bean.ReplyList;
import com.example.doctorappdemo.util.MentionUtil;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摘要：图文咨询-留言详情
 */
public class ConsultDetailActivity extends BaseActivity {
	private TextView tvName, tvMessage, tvTime, tvReply;
	/**
	 * Id is the message id passed in the intent extra "ID", which is also sent as zxID; ID is read
	 * from the stored preference "ID".
	 */
	private String Id, contents, ID, zxID;
	private TextView tvTop;
	private ImageView ivBack;
	private Button butlookRecord;
	private Context context;
	private EditText etContent;
	private Dialog dialog;
	/**
	 * Insertion-ordered parameter map shared by getData and getConfirm; nothing here clears it, so
	 * keys put by one request are still present when the other runs, and a repeated put replaces
	 * the value without changing its position.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The network request runs off the UI thread; its results reach the views only through the
		// two Handler fields, which are created with the activity on the main thread and so
		// deliver there.
		new Thread() {
			public void run() {
				getData();

			}
		}.start();

	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_consultdetail);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		zxID = getIntent().getStringExtra("ID");
		// Doctor ID from preferences; getConfirm sends it as doctorID.
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		Id = getIntent().getStringExtra("ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvName = (TextView) findViewById(R.id.tvName);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvReply = (TextView) findViewById(R.id.tvReply);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		butlookRecord = (Button) findViewById(R.id.butlookRecord);

		tvTop.setText("咨询详情");
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		butlookRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap builds a new dialog and replaces the dialog and etContent fields, so
				// getConfirm and the result handler always act on the most recently opened one.
				WriteDialog();
			}
		});
	}

	// 创建回复dialog
	@SuppressLint("NewApi")
	private void WriteDialog() {
		final View viewD = getLayoutInflater().inflate(R.layout.aaaaaaa, null);
		dialog = new Dialog(this, com.easemob.easeui.R.style.transparentFrameWindowStyle);
		etContent = (EditText) viewD.findViewById(R.id.etContent);
		TextView tvConfirm = (TextView) viewD.findViewById(R.id.tvConfirm);
		TextView tvCancel = (TextView) viewD.findViewById(R.id.tvCancel);
		LinearLayout ll = (LinearLayout) viewD.findViewById(R.id.ll);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		// The panel is as wide as the screen and a fixed fraction of its height, truncated to int:
		// on a 1920-pixel-high screen, 1920 * 0.5277778 is 1013.33, giving 1013 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				screenWidth, (int) (screenHeigh * 0.5277778f));
		ll.setLayoutParams(lp);

		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 首先判断用不用隐藏键盘
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// Hides the keyboard before the request starts; the dialog itself stays open
					// until handler receives status "0".
					imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
				}
				new Thread() {
					public void run() {
						getConfirm();
					}
				}.start();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 首先判断用不用隐藏键盘
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(viewD.getWindowToken(), 0);
				}
				// Cancel only closes the dialog; no request is sent.
				dialog.cancel();
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题，一定要放在setContentView之前
		dialog.setContentView(viewD, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.FILL_PARENT));

		Window window = dialog.getWindow();
		// Asks for the keyboard to be visible when the dialog window takes focus.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true); // 点击其他的地方时消失
		dialog.show();
		etContent.requestFocus();
		InputMethodManager imm = (InputMethodManager) etContent.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so the
		// outcome depends on the keyboard state at this moment.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	
	}

	private void getConfirm() {
		// Runs on a worker thread and reads whichever EditText the latest WriteDialog stored;
		// trimming means leading and trailing spaces are never sent.
		contents = etContent.getText().toString().trim();
		System.out.println(contents + "contentscontentscontents-----");

		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		// Concatenating with "" turns a null preference value into the text "null" instead of a
		// null map entry; zxID is handled the same way.
		map.put("doctorID", ID + "");
		map.put("zxID", zxID + "");
		map.put("content", contents);
		System.out.println(contents + "contentcontentcontent====");
		String jsonReply = CommonDao.soapRequest("SubmitAskImageTextReply",
				map, this, "");
		// A null response sends no message, so the dialog stays open and no toast appears.
		if (jsonReply != null) {
			try {
				System.out.println(jsonReply + "发表回复=========");
				JSONObject object = new JSONObject(jsonReply);
				DoRegisterList doRegisterList = new DoRegisterList();
				doRegisterList.setStatus(object.optString("status"));
				doRegisterList.setMsg(object.optString("msg"));
				Message msg = new Message();
				msg.obj = doRegisterList;
				// On handler, what 2 means a submit result; handlerreply reuses the number 2
				// independently for reply entries.
				msg.what = 2;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * what 1 carries a MessageDetailPic from getData to fill the header; what 2 carries a
	 * DoRegisterList from getConfirm.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MessageDetailPic detail = (MessageDetailPic) msg.obj;
				if (detail != null) {
					tvName.setText(detail.getName());
					tvMessage.setText("留言：" + detail.getDemo());
					tvTime.setText(detail.getAddTime());
				}

			} else if (msg.what == 2) {
				DoRegisterList rlDoRegisterList = (DoRegisterList) msg.obj;
				// Status "0" closes the dialog and shows the server message; status "1" shows the
				// message but leaves the dialog and its text open; any other status does nothing.
				if (rlDoRegisterList.getStatus().equals("0")) {
					dialog.cancel();
					MentionUtil.showToast(ConsultDetailActivity.this,
							rlDoRegisterList.getMsg());
				} else if (rlDoRegisterList.getStatus().equals("1")) {
					MentionUtil.showToast(ConsultDetailActivity.this,
							rlDoRegisterList.getMsg());
				}

			}
		}

	};

	private void getData() {
		System.out.println(Id + "IdIdId===========");
		// Same null-to-text conversion as in getConfirm; types is always sent as 1.
		map.put("msgID", Id + "");
		map.put("types", "1");
		String jsondetail = CommonDao.soapRequestUser("MessageDetail", map,
				this, "");

		try {
			if (jsondetail != null) {
				System.out.println(jsondetail + "获得预约详情");
				JSONObject object = new JSONObject(jsondetail);

				MessageDetailPic detailpic = new MessageDetailPic();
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

				Message msg = new Message();
				msg.obj = detailpic;
				msg.what = 1;
				// The header is posted before the replies are parsed, so it still appears if the
				// JSONArray constructor below throws.
				handler.sendMessage(msg);

				String reply = detailpic.getReply();

				// Reply is read with optString, so whether the server sent a string or an array,
				// its text is parsed here as a JSON array.
				JSONArray array = new JSONArray(reply);
				for (int i = 0; i < array.length(); i++) {
					JSONObject objects = array.getJSONObject(i);
					ReplyList replyList = new ReplyList();
					replyList.setDoctorName(objects.optString("DoctorName"));
					replyList.setDemoStr(objects.optString("DemoStr"));
					replyList.setReplyTime(objects.optString("ReplyTime"));
					System.out.println(replyList + "添===============");
					System.out
							.println(replyList.getDemoStr() + "koooookk");
					Message msgs = new Message();
					msgs.obj = replyList;
					msgs.what = 2;
					// One message per entry, and handlerreply overwrites tvReply each time, so the
					// last array element is the one left on screen; an empty array leaves tvReply
					// unchanged.
					handlerreply.sendMessage(msgs);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private Handler handlerreply = new Handler() {
		public void handleMessage(Message msgs) {
			if (msgs.what == 2) {
				ReplyList replyLists = (ReplyList) msgs.obj;
				if (replyLists != null) {
					tvReply.setText("回复：" + replyLists.getDemoStr());

				}
			}
		}
	};

}
