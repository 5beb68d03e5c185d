/*
 * Builds the doctor's consultation list on top of the sorted chat conversations. setUpView wraps
 * each conversation in a MyConversation row and sends two server requests per row, one for its
 * consult content and one for its patient. Each row is queued before its request, and each
 * callback takes the oldest queued row, so a reply is matched to a row only by the order replies
 * arrive. The adapter shows whatever has arrived so far. Tapping a row that has consult data
 * writes that data to shared preferences and stacks a detail fragment over the list.
 */
package com.easemob.chatuidemo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.easeui.bean.MyConversation;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.easeui.ui.Unfold_dialogFragment;
import com.easemob.easeui.utils.ArgsKeyList;
import com.easemob.easeui.utils.SharedPreferenceUtil;
import com.example.doctorapp.bll.DoctorBiz;
import com.example.doctorappdemo.bean.ConsultContent;
import com.example.doctorappdemo.bean.HuanXiMassageBean;
import com.example.doctorappdemo.util.DoctorApi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 医生的语音咨询会话：每个会话向服务器取咨询内容（GetZiXunBody）和患者（GetHuanXiMassage），
 * 点开一个会话显示它的病情描述
 */
public class ConversationListFragment extends EaseConversationListFragment {

	/**
	 * Holds the rows in the same order as conversationList, so an adapter or click position
	 * indexes both lists.
	 */
	List<MyConversation> myConversations = new ArrayList<MyConversation>();
	// DoctorBiz 按提交顺序逐个执行，返回也按这个顺序到达
	LinkedList<MyConversation> consultQueue = new LinkedList<MyConversation>();
	LinkedList<MyConversation> patientQueue = new LinkedList<MyConversation>();
	ConversationAdapter adapter;

	@Override
	protected void setUpView() {
		super.setUpView();
		String doctorID = SharedPreferenceUtil.getInfoString(getActivity(), "ID");
		for (EMConversation conversation : conversationList) {
			MyConversation myConversation = new MyConversation();
			myConversation.setConversation(conversation);
			myConversations.add(myConversation);

			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("userName", conversation.getUserName());
			map.put("doctorID", doctorID);
			// The row is queued before execute so it is already waiting when its reply is handled;
			// both requests share the same map.
			consultQueue.add(myConversation);
			new DoctorBiz(this, map).execute(DoctorApi.GetZiXunBody, "GetZiXunBody");
			patientQueue.add(myConversation);
			new DoctorBiz(this, map).execute(DoctorApi.GetHuanXiMassage, "GetHuanXiMassage");
		}
		adapter = new ConversationAdapter();
		conversationListView.setAdapter(adapter);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConsultContent consult = myConversations.get(position).getConsult();
				// Rows whose consult reply has not arrived yet ignore the tap.
				if (consult == null) {
					return;
				}
				// 病情描述和病历图片由 Unfold_dialogFragment、IllnessFragment 读出显示
				Context context = getActivity();
				SharedPreferenceUtil.putInfoString(context, ArgsKeyList.Demo_Pic, consult.getDemo());
				SharedPreferenceUtil.putInfoString(context, ArgsKeyList.IllTime, consult.getAddTime());
				// All nine slots are written so that a shorter image list clears images left from
				// an earlier consult: with 3 images, slots 0 to 2 get URLs and 3 to 8 get empty
				// strings; images past the ninth are dropped.
				for (int i = 0; i < 9; i++) {
					SharedPreferenceUtil.putInfoString(context, "IllnessPic_" + i,
							i < consult.ArrayImg.size() ? consult.ArrayImg.get(i) : "");
				}
				getFragmentManager().beginTransaction().add(R.id.content1, new Unfold_dialogFragment())
						.addToBackStack("unfold").commit();
			}
		});
	}

	/**
	 * Pairs the reply with the oldest waiting row: with rows A, B and C queued, the first reply
	 * goes to A. Calling this with the queue empty throws NoSuchElementException.
	 */
	public void onVoiceConsultPatient(ConsultContent consultContent) {
		consultQueue.removeFirst().setConsult(consultContent);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Patient replies use the same first-in pairing on their own queue, so consult and patient
	 * replies may interleave.
	 */
	public void onGetHuanXiMassageBody(HuanXiMassageBean huanXiMassageBean) {
		patientQueue.removeFirst().setPatient(huanXiMassageBean);
		adapter.notifyDataSetChanged();
	}

	class ConversationAdapter extends BaseAdapter {

		/**
		 * Shared by every row: the default head image shows while loading, on failure, and when
		 * the URL is null.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default_yixin)
				.showImageForEmptyUri(R.drawable.head_default_yixin)
				.showImageOnFail(R.drawable.head_default_yixin).cacheInMemory(true).build();

		@Override
		public int getCount() {
			return myConversations.size();
		}

		@Override
		public Object getItem(int position) {
			return myConversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, and every field below is set again on each bind,
			// so no value from another row remains.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.my_ease_row_chat_history, null);
			}
			MyConversation item = myConversations.get(position);
			HuanXiMassageBean patient = item.getPatient();
			ConsultContent consult = item.getConsult();
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView message = (TextView) convertView.findViewById(R.id.message);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);

			// 患者信息返回之前先显示环信用户名
			name.setText(patient != null ? patient.getName() : item.getConversation().getUserName());
			message.setText(consult != null ? consult.getDemo() : "");
			time.setText(consult != null ? consult.getAddTime() : "");
			int unreadCount = item.getConversation().getUnreadMsgCount();
			unread.setText(String.valueOf(unreadCount));
			// INVISIBLE keeps the badge's layout space even when the count is zero.
			unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
			ImageLoader.getInstance().displayImage(patient != null ? patient.getHeadImg() : null, avatar, options);
			return convertView;
		}
	}
}
