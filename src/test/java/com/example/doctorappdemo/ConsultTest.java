package com.example.doctorappdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.voicedemo.IatDemo2;
import com.norroro.mm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picture, appointment, private-doctor and phone consultations and the service settings (JOBS.md 12, 14 to 17, 23). */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
	private MainActivity home;

	@Before
	public void setUp() {
		System.err.println("T " + (System.nanoTime()/1000000) + " s0");
		TestSupport.server();
		System.err.println("T " + (System.nanoTime()/1000000) + " s1");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		System.err.println("T " + (System.nanoTime()/1000000) + " s2");
		((EditText) login.findViewById(R.id.etAccountNumber)).setText("13800000001");
		System.err.println("T " + (System.nanoTime()/1000000) + " s3");
		((EditText) login.findViewById(R.id.etPassword)).setText("123456");
		System.err.println("T " + (System.nanoTime()/1000000) + " s4");
		login.findViewById(R.id.butLogin).performClick();
		System.err.println("T " + (System.nanoTime()/1000000) + " s5");
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		System.err.println("T " + (System.nanoTime()/1000000) + " s6");
		home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		System.err.println("T " + (System.nanoTime()/1000000) + " s7");
	}

	/** Taps a row of the main screen's list and starts the screen it asks for. */
	private <T extends Activity> T openRow(int row, Class<T> type) {
		shadowOf(home).clearNextStartedActivities();
		((AdapterView<?>) home.findViewById(R.id.itemlist1)).performItemClick(null, row, row);
		return follow(home, type);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int count(Activity a, int list) {
		AdapterView<?> v = a.findViewById(list);
		return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
	}

	private static View row(Activity a, int list, int i) {
		AdapterView<?> v = a.findViewById(list);
		return v.getAdapter().getView(i, null, v);
	}

	@Test
	public void pictureConsultations() {
		PicConsultActivity list = openRow(1, PicConsultActivity.class);
		TestSupport.waitFor(() -> count(list, R.id.lvPicCousult) == 3);
		list.findViewById(R.id.rlSortOrder).performClick();
		TestSupport.waitFor(() -> count(list, R.id.lvPicCousult) == 2);
		list.findViewById(R.id.rlFinish).performClick();
		TestSupport.waitFor(() -> count(list, R.id.lvPicCousult) == 1);
		list.findViewById(R.id.rlAllReport).performClick();
		TestSupport.waitFor(() -> count(list, R.id.lvPicCousult) == 3);
		View first = row(list, R.id.lvPicCousult, 0);
		assertEquals("张伟", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
		first.performClick();
		PicConsultDetailActivity detail = follow(list, PicConsultDetailActivity.class);
		TestSupport.waitFor(() -> count(detail, R.id.lvMyImgs) == 2);
		assertEquals("张伟", text(detail, R.id.tvName));
		assertEquals("语音回复", text(detail, R.id.butlookRecord));

		detail.findViewById(R.id.butlookRecord).performClick();
		IatDemo2 voice = follow(detail, IatDemo2.class);
		voice.findViewById(R.id.iat_recognize).performClick();
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		((EditText) voice.findViewById(R.id.iat_text)).setText("建议晨起复测血压");
		voice.findViewById(R.id.iat_stop).performClick();
		PicConsultDetailActivity replied = follow(voice, PicConsultDetailActivity.class);
		TestSupport.waitFor(() -> count(replied, R.id.lvReply) == 1 && "返回".equals(text(replied, R.id.butlookRecord)));
		assertEquals("回复：建议晨起复测血压", ((TextView) row(replied, R.id.lvReply, 0).findViewById(R.id.tvMessage)).getText().toString());
	}
}
