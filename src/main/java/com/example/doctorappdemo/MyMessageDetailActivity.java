/*
 * Shows one message and its replies, selected by the "ID" intent extra. onCreate starts a thread
 * that runs getData. getData requests MessageDetail with types "0", parses the question, then
 * parses its Reply field as an array. Each reply is posted to handleruser with what 2, and the
 * question is posted last to handler with what 1. Both handlers set text views on the main thread.
 * Every reply writes to the same two views, so the last reply in the array is the one left on
 * screen.
 */
package com.example.doctorappdemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MessageDetailMessage;
import com.example.doctorappdemo.bean.ReplyUser;
import com.norroro.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageDetailActivity extends BaseActivity {
	private TextView tvMyQuestion, tvTop, tvServiceReply, tvTime, tvReplyTime;
	private ImageView ivBack;
	/**
	 * Id comes from the "ID" extra in initView and is sent as the msgID parameter.
	 */
	private String Id, jsonStr;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request blocks, so it runs on its own thread; results return only through the two
		// handlers.
		new Thread() {

			public void run() {
				getData();
			};
		}.start();
		// Blocks the thread running onCreate for one second after the request thread starts; the
		// results are still shown only when the handlers receive them.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_mymessage_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		Id = getIntent().getStringExtra("ID");
		tvMyQuestion = (TextView) findViewById(R.id.tvMyQuestion);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvServiceReply = (TextView) findViewById(R.id.tvServiceReply);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvReplyTime = (TextView) findViewById(R.id.tvReplyTime);
		tvTop.setText("客服消息");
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
	}

	/**
	 * 请求客服消息详情及其回复，结果交给主线程的Handler显示
	 */
	private void getData() {
		System.out.println(Id + "IdIdId===========");
		map.put("msgID", Id + "");
		// "0" matches the list rows of type 0, which open this screen.
		map.put("types", "0");
		String jsondetail = CommonDao.soapRequestUser("MessageDetail", map,
				this, jsonStr);
		try {
			// A null response leaves every view unchanged.
			if (jsondetail != null) {

				System.out.println(jsondetail + "获得预约详情");
				JSONObject object = new JSONObject(jsondetail);
				MessageDetailMessage question = new MessageDetailMessage();
				question.setID(object.optInt("ID"));
				question.setUserType(object.optString("UserType"));
				question.setDescr(object.optString("Descr"));
				question.setAtime(object.optString("Atime"));
				question.setReply(object.optString("Reply"));
				System.out.println(question + "添加到集合的内容++++++++++++++++++");
				String reply = question.getReply();
				System.out.println(reply + "llllllllllllll");

				// The Reply field is itself a JSON array string and is parsed a second time. An empty
				// one (no reply yet) is read as no replies; any other invalid array throws a
				// JSONException that skips both the replies and the question message below.
				JSONArray array = new JSONArray(reply.length() == 0 ? "[]" : reply);

				for (int i = 0; i < array.length(); i++) {
					JSONObject objects = array.getJSONObject(i);
					ReplyUser user = new ReplyUser();

					user.setUserType(objects.optString("UserType"));
					user.setDescr(objects.optString("Descr"));
					user.setAtime(objects.optString("Atime"));
					// One message per reply, sent in array order; each later one overwrites the
					// text of the one before.
					Message msgs = new Message();
					msgs.obj = user;
					msgs.what = 2;
					handleruser.sendMessage(msgs);
				}
				// Sent only after every reply is posted, and never if parsing Reply threw.
				Message msg = new Message();
				msg.obj = question;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Built during field initialization on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MessageDetailMessage question = (MessageDetailMessage) msg.obj;
				if (question != null) {
					

					tvMyQuestion.setText("我的提问："+question.getDescr());
					tvTime.setText(question.getAtime());
				}
			}
		}
	};
	/**
	 * Shows a reply's text with a "客服回复：" prefix, along with its time.
	 */
	private Handler handleruser = new Handler() {
		public void handleMessage(Message msgs) {
			if (msgs.what == 2) {
				ReplyUser uReplyUser = (ReplyUser) msgs.obj;
				if (uReplyUser != null) {
					System.out.println(uReplyUser.getDescr()+"kkkkkkkkkkkkkkk");
					tvServiceReply.setText("客服回复："+uReplyUser.getDescr());
					tvReplyTime.setText(uReplyUser.getAtime());
				}
			}
		}
	};

}
