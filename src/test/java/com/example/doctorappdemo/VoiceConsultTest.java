/*
 * Drives the voice-consultation flow in Robolectric. The test logs in, waits for the chat manager
 * to hold the server's three conversations, follows the main screen's third row to MyMainActivity,
 * and checks each row's name and message. It then opens one consultation and its case details with
 * pictures, and steps back through the fragment back stack. A second test stores the login values
 * directly, delivers one chat message and checks the badge on that same row. After each click, the
 * main looper is idled or waited on before anything is asserted.
 */
package com.example.doctorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.ui.MyMainActivity;
import com.easemob.easeui.bean.MyConversation;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice consultations (JOBS.md 13) and the unread badge on their row of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VoiceConsultTest {

	@Before
	public void setUp() {
		TestSupport.server();
		// The chat data file is chosen before any screen starts.
		System.setProperty("easemob.data", "stubs/server/chat.json");
	}

	@Test
	public void doctorSeesHisPatientsConsultationsAndUnfoldsThePictures() {
		LoginActivity login = TestSupport.tapLogin("13800000001", "123456");
		// Waiting for three conversations matches the three names checked below.
		TestSupport.waitFor(() -> EMChatManager.getInstance().getAllConversations().size() == 3);

		MainActivity home = TestSupport.mainAfter(login);
		((ListView) home.findViewById(R.id.itemlist1)).performItemClick(null, 2, 2);
		// Position 2 of itemlist1 is the voice row, and the badge test reads the same row.
		Intent voiceIntent = shadowOf(home).getNextStartedActivity();
		MyMainActivity voice = Robolectric.buildActivity(MyMainActivity.class, voiceIntent).setup().get();

		ListView list = voice.findViewById(R.id.list);
		ListAdapter rows = list.getAdapter();
		// Rows are read only once every conversation has both its consult and its patient set.
		// Reading earlier could show empty names or messages.
		TestSupport.waitFor(() -> {
			for (int i = 0; i < rows.getCount(); i++) {
				MyConversation row = (MyConversation) rows.getItem(i);
				if (row.getConsult() == null || row.getPatient() == null) {
					return false;
				}
			}
			return true;
		});
		// This maps each displayed name to its message, and keeps the index and time text of one
		// expected row for the steps that follow.
		Map<String, String> shown = new HashMap<String, String>();
		int zhangWei = -1;
		String addTime = null;
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
			shown.put(name, ((TextView) row.findViewById(R.id.message)).getText().toString());
			if ("张伟".equals(name)) {
				zhangWei = i;
				addTime = ((TextView) row.findViewById(R.id.time)).getText().toString();
			}
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("张伟", "最近早上起床头晕，血压150/95，需要调整用药吗？");
		expected.put("刘芳", "预约复诊，携带动态心电图报告。");
		expected.put("陈强", "支架术后一年复查。");
		assertEquals(expected, shown);

		list.performItemClick(null, zhangWei, zhangWei);
		// Idling runs the work posted by the click before the title is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("最近早上起床头晕，血压150/95，需要调整用药吗？", ((TextView) voice.findViewById(R.id.title)).getText().toString());

		voice.findViewById(R.id.rlBingLi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The case-detail time must be the same text the list row showed.
		assertTrue(addTime.endsWith(" 08:15:00"));
		assertEquals(addTime, ((TextView) voice.findViewById(R.id.tvIllTime)).getText().toString());
		ImageView first = voice.findViewById(R.id.ivIllessPic0);
		ImageView second = voice.findViewById(R.id.ivIllessPic1);
		// Exactly two picture slots fill, and the third stays empty.
		TestSupport.waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
		assertNull(((ImageView) voice.findViewById(R.id.ivIllessPic2)).getDrawable());

		voice.findViewById(R.id.llIllnessBack).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Leaving the case details pops one fragment, and ivBack pops the last one.
		assertEquals(1, voice.getSupportFragmentManager().getBackStackEntryCount());
		voice.findViewById(R.id.ivBack).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, voice.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void newChatMessageShowsOnTheVoiceRowBadge() {
		// These values are stored instead of logging in through the screen, and the chat user name
		// matches the message recipient below.
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "ID", "1");
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "EaseDoctorName", "doctor1");
		SharedPreferenceUtil.putInfoString(RuntimeEnvironment.getApplication(), "EaseDoctorUserPass", "c8f3a1d2");
		MainActivity.isShowNew = false;
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> EMChatManager.getInstance().getAllConversations().size() == 3);
		// The unread total is taken before delivery, so the badge must show exactly one more.
		int before = home.getUnreadMsgCountTotal();

		EMChatManager.getInstance().deliverMessage("patient3", "doctor1", "医生，复查结果出来了。");

		ListView rows = home.findViewById(R.id.itemlist1);
		TextView badge = rows.getAdapter().getView(2, null, rows).findViewById(R.id.text2);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge text is trimmed, so padding around the number does not matter.
		assertEquals(String.valueOf(before + 1), badge.getText().toString().trim());
	}
}
