/*
 * Logs in as one of two doctors and walks the consultation and settings screens opened from rows
 * of the main screen's list. It checks row counts per tab, detail contents, typed and dictated
 * replies, and saved service settings. openRow taps a row and follows the screen it starts, and
 * tabs checks the all, open and finished tabs in turn. doctor1 reads the doctor back through the
 * DoLogin SOAP call. storedDoctor1 reads the server class's private data field by reflection.
 * Polling goes through TestSupport.waitFor, and call turns checked exceptions inside those
 * predicates into assertion errors.
 */
package com.example.doctorappdemo;

import static com.example.doctorappdemo.TestSupport.count;
import static com.example.doctorappdemo.TestSupport.follow;
import static com.example.doctorappdemo.TestSupport.mainAfter;
import static com.example.doctorappdemo.TestSupport.map;
import static com.example.doctorappdemo.TestSupport.row;
import static com.example.doctorappdemo.TestSupport.tapLogin;
import static com.example.doctorappdemo.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.iflytek.voicedemo.IatDemo2;
import com.norroro.mm.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picture, appointment, private-doctor and phone consultations and the service settings (JOBS.md 12, 14 to 17, 23). */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
	/**
	 * This is the main screen after login; login sets it and openRow taps its list.
	 */
	private MainActivity home;

	@Before
	public void setUp() {
		TestSupport.server();
	}

	private void login(String mobile, String password) {
		home = mainAfter(tapLogin(mobile, password));
	}

	/** Taps a row of the main screen's list and starts the screen it opens. */
	private <T extends Activity> T openRow(int row, Class<T> type) {
		// Earlier started intents are cleared, so follow picks up the screen this tap opens.
		shadowOf(home).clearNextStartedActivities();
		((AdapterView<?>) home.findViewById(R.id.itemlist1)).performItemClick(null, row, row);
		return follow(home, type);
	}

	/** Clicks each tab of a three-tab list screen and checks the number of rows it then shows. */
	private static void tabs(Activity a, int list, int all, int open, int done) {
		// The screen opens on the all tab. rlSortOrder shows the open rows, rlFinish the finished
		// ones, and rlAllReport returns to all. In every call here, all equals open plus done.
		TestSupport.waitFor(() -> count(a, list) == all);
		a.findViewById(R.id.rlSortOrder).performClick();
		TestSupport.waitFor(() -> count(a, list) == open);
		a.findViewById(R.id.rlFinish).performClick();
		TestSupport.waitFor(() -> count(a, list) == done);
		a.findViewById(R.id.rlAllReport).performClick();
		TestSupport.waitFor(() -> count(a, list) == all);
	}

	/** What DoLogin tells about doctor 1 now. */
	private static JSONObject doctor1() throws Exception {
		// This is the same login request the app sends, made directly, so its JSON reflects the
		// doctor's fields as currently saved.
		return new JSONObject(CommonDao.soapRequest("DoLogin", map("mobile", "13800000001", "password", "123456"), null, ""));
	}

	/** The stand-in's record of doctor 1 (for what no operation reads back). */
	private static JSONObject storedDoctor1() throws Exception {
		// The static field data holds JSON text with a doctors array, and doctor 1 is its first
		// entry.
		Field data = TestSupport.stubServer().getDeclaredField("data");
		data.setAccessible(true);
		return new JSONObject(String.valueOf(data.get(null))).getJSONArray("doctors").getJSONObject(0);
	}

	@Test
	public void pictureConsultationsWithDictatedReplyAndImageViewer() {
		login("13800000001", "123456");
		PicConsultActivity list = openRow(1, PicConsultActivity.class);
		// There are 3 picture consultations in all: 2 open and 1 finished.
		tabs(list, R.id.lvPicCousult, 3, 2, 1);
		View first = row(list, R.id.lvPicCousult, 0);
		assertEquals("张伟", text(first, R.id.tvName));
		first.performClick();
		PicConsultDetailActivity detail = follow(list, PicConsultDetailActivity.class);
		// The grid of attached pictures fills asynchronously, and two are expected.
		TestSupport.waitFor(() -> count(detail, R.id.lvMyImgs) == 2);
		assertEquals("留言：最近早上起床头晕，血压150/95，需要调整用药吗？", text(detail, R.id.tvMessage));
		assertEquals("语音回复", text(detail, R.id.butlookRecord));

		// the second thumbnail opens the viewer on that image, growing from where it was tapped
		AdapterView<?> grid = detail.findViewById(R.id.lvMyImgs);
		// The test waits until the second cell is laid out with a width, so its screen position
		// and size are real.
		TestSupport.waitFor(() -> grid.getChildCount() == 2 && grid.getChildAt(1).getWidth() > 0);
		View thumb = grid.getChildAt(1).findViewById(R.id.ivpic);
		int[] at = new int[2];
		thumb.getLocationOnScreen(at);
		grid.getChildAt(1).performClick();
		ImageActivity viewer = follow(detail, ImageActivity.class);
		ViewPager pager = viewer.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The viewer opens on index 1, the thumbnail that was tapped.
		assertEquals(1, pager.getCurrentItem());
		// The enlarge fragment's static fields carry the thumbnail's screen position and width,
		// the starting point of the grow animation.
		assertEquals(at[0], ImageActivity.EnlargeFragment.mLocationX);
		assertEquals(at[1], ImageActivity.EnlargeFragment.mLocationY);
		assertEquals(thumb.getWidth(), ImageActivity.EnlargeFragment.mWidth);
		assertEquals(0, MainActivity.state); // the tapped page has started growing
		pager.setCurrentItem(0);
		// Moving to page 0 must build that page, which is found by its position tag.
		TestSupport.waitFor(() -> pager.findViewWithTag(0) != null);

		// dictation: no speech service here, the doctor types, the reply goes out and shows after reload
		detail.findViewById(R.id.butlookRecord).performClick();
		// The detail screen finishes and asks for no result, so IatDemo2's stop button takes its
		// relaunch path.
		assertTrue(detail.isFinishing());
		IatDemo2 voice = follow(detail, IatDemo2.class);
		voice.findViewById(R.id.iat_recognize).performClick();
		// Listening fails in this environment, and the error toast is awaited before any text is
		// typed.
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
		((EditText) voice.findViewById(R.id.iat_text)).setText("建议晨起复测血压");
		voice.findViewById(R.id.iat_stop).performClick();
		// Stop starts PicConsultDetailActivity again, carrying the ID and the typed text.
		PicConsultDetailActivity replied = follow(voice, PicConsultDetailActivity.class);
		// After the reply, one reply row appears and the button changes from the dictation label
		// to the back label.
		TestSupport.waitFor(() -> count(replied, R.id.lvReply) == 1 && "返回".equals(text(replied, R.id.butlookRecord)));
		assertEquals("回复：建议晨起复测血压", text(row(replied, R.id.lvReply, 0), R.id.tvMessage));
		// Once a reply exists, Show_Name is hidden.
		assertEquals(View.GONE, replied.findViewById(R.id.Show_Name).getVisibility());
		replied.findViewById(R.id.butlookRecord).performClick();
		assertTrue(replied.isFinishing());
	}

	@Test
	public void consultDetailTypedReplyGoesToTheConsultationShown() {
		login("13800000001", "123456");
		PicConsultActivity list = openRow(1, PicConsultActivity.class);
		TestSupport.waitFor(() -> count(list, R.id.lvPicCousult) == 3);
		// Preferences now hold 3 as ZixunID. The detail is then opened directly with ID 1, and the
		// reply must go to 1, not to the stored 3.
		TestSupport.waitFor(() -> "3".equals(SharedPreferenceUtil.getInfoString(list, "ZixunID"))); // the row drawn last
		Intent open = new Intent(home, ConsultDetailActivity.class).putExtra("ID", "1");
		ConsultDetailActivity detail = Robolectric.buildActivity(ConsultDetailActivity.class, open).setup().get();
		TestSupport.waitFor(() -> "张伟".equals(text(detail, R.id.tvName)));
		// The time is shown as yyyy-MM-dd HH:mm:ss.
		assertTrue(text(detail, R.id.tvTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// an empty reply is refused and the writing dialog stays
		detail.findViewById(R.id.butlookRecord).performClick();
		Dialog write = ShadowDialog.getLatestDialog();
		long start = System.nanoTime();
		write.findViewById(R.id.tvConfirm).performClick();
		// The tap must return within 3 seconds, measured with nanoTime.
		assertTrue(System.nanoTime() - start < 3_000_000_000L); // the tap does not hold up the screen
		TestSupport.waitFor(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(write.isShowing());

		((EditText) write.findViewById(R.id.etContent)).setText("请继续服用原方案");
		write.findViewById(R.id.tvConfirm).performClick();
		TestSupport.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful reply closes the dialog, and its worker must stop.
		assertFalse(write.isShowing());
		TestSupport.assertNoWorkerLooping(ConsultDetailActivity.class);
		// A new detail screen for ID 1 loads again and shows the reply, which proves it was stored
		// under ID 1.
		ConsultDetailActivity again = Robolectric.buildActivity(ConsultDetailActivity.class, open).setup().get();
		TestSupport.waitFor(() -> "回复：请继续服用原方案".equals(text(again, R.id.tvReply)));
	}

	@Test
	public void appointmentsWithDetailFinishAndThePatientsRecord() {
		login("13800000001", "123456");
		AppointmentMessageActivity list = openRow(5, AppointmentMessageActivity.class);
		// There are 4 appointments in all: 2 open and 2 finished.
		tabs(list, R.id.lvMyMessage, 4, 2, 2);

		// a recycled row whose patient has no photo shows the default head, not the photo it held
		AdapterView<?> rows = list.findViewById(R.id.lvMyMessage);
		// Row 0 is built fresh, and its view is then reused for row 3 to exercise recycling.
		View recycled = rows.getAdapter().getView(0, null, rows);
		ImageView head = recycled.findViewById(R.id.ivPic);
		// The test waits until row 0's photo has replaced the default head before recycling the
		// view.
		TestSupport.waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.head_default_yixin);
		rows.getAdapter().getView(3, recycled, rows);
		assertEquals(R.drawable.head_default_yixin, shadowOf(head.getDrawable()).getCreatedFromResId());

		// more pictures than the grid shows still close the loading dialog
		row(list, R.id.lvMyMessage, 3).performClick();
		MessageDetailActivity many = follow(list, MessageDetailActivity.class);
		// Row 3 has 10 pictures, and the loading dialog pd must still close.
		TestSupport.waitFor(() -> count(many, R.id.leMessage) == 10 && !many.pd.isShowing());

		View first = row(list, R.id.lvMyMessage, 0);
		assertEquals("刘芳", text(first, R.id.tvName));
		assertEquals("未完成", text(first, R.id.tvType));
		first.performClick();
		MessageDetailActivity detail = follow(list, MessageDetailActivity.class);
		TestSupport.waitFor(() -> count(detail, R.id.leMessage) == 1 && !detail.pd.isShowing());
		assertEquals("刘芳", text(detail, R.id.tvUserName));
		assertEquals("市第一人民医院", text(detail, R.id.tvConsultation));
		assertEquals("门诊楼三层心内科诊室", text(detail, R.id.tvAddress));
		detail.findViewById(R.id.butConfirmfinish).performClick();
		// Confirming the finish hides the finish button.
		assertEquals(View.GONE, detail.findViewById(R.id.butConfirmfinish).getVisibility());

		detail.findViewById(R.id.butlookRecord).performClick();
		MessageMedicalActivity record = follow(detail, MessageMedicalActivity.class);
		// phone is a private field shown nowhere, so it is read by reflection. It must be loaded
		// before the call button is tapped.
		TestSupport.waitFor(() -> "O型".equals(text(record, R.id.tvBlood)) && field(record, "phone") != null);
		assertEquals("刘芳", text(record, R.id.tvName));
		assertEquals("女", text(record, R.id.tvSex));
		assertEquals("42", text(record, R.id.tvAge));
		record.findViewById(R.id.ibCall).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		// The confirm text names the patient's number. Confirming starts an ACTION_CALL intent
		// whose data is tel: followed by that number.
		assertEquals("确定拨打电话13900000002?", text(call, R.id.tvMessage));
		call.findViewById(R.id.btnConfirm).performClick();
		Intent dial = shadowOf(record).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());

		// the patient's sub-screens show this patient
		record.findViewById(R.id.ibConsult).performClick();
		ConsultActivity consults = follow(record, ConsultActivity.class);
		// The patient's consultation list shows 2 rows, and the first one names the same patient.
		TestSupport.waitFor(() -> count(consults, R.id.lvMyCousult) == 2);
		assertEquals("刘芳", text(row(consults, R.id.lvMyCousult, 0), R.id.tvName));
	}

	@Test
	public void aDoctorWithoutAppointmentsIsToldSo() {
		// Doctor 2 has no appointments: the empty-record toast shows, the list stays empty and the
		// loading dialog closes.
		login("13800000002", "654321");
		AppointmentMessageActivity list = openRow(5, AppointmentMessageActivity.class);
		TestSupport.waitFor(() -> "暂时还没有该记录的内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, count(list, R.id.lvMyMessage));
		assertFalse(list.pd.isShowing());
	}

	@Test
	public void privateDoctorOrders() {
		login("13800000001", "123456");
		MyCustomizeActivity list = openRow(6, MyCustomizeActivity.class);
		// There are 2 private-doctor orders: 1 in service and 1 finished.
		tabs(list, R.id.lvMyCustomize, 2, 1, 1);
		View first = row(list, R.id.lvMyCustomize, 0);
		assertEquals("DZ000001", text(first, R.id.tvCustomerNum));
		first.performClick();
		CustomizeDetailActivity detail = follow(list, CustomizeDetailActivity.class);
		// Once the package name has loaded, the order number, patient, status and message must
		// match the tapped row.
		TestSupport.waitFor(() -> "月度套餐".equals(text(detail, R.id.tvTaoCanName)));
		assertEquals("DZ000001", text(detail, R.id.tvCustomizeNum));
		assertEquals("张伟", text(detail, R.id.tvUserName));
		assertEquals("服务中", text(detail, R.id.tvCustormizeStatus));
		assertEquals("每周随访一次血压。", text(detail, R.id.tvMessage));
	}

	@Test
	public void serviceSettingsOpenCloseFreeOrPricedAndVisitDays() throws Exception {
		login("13800000001", "123456");
		MyFunctionConsult services = openRow(7, MyFunctionConsult.class);
		assertEquals("王明", text(services, R.id.tvName));
		services.findViewById(R.id.ll_TeletextConsult).performClick();
		ActivityConsult picture = follow(services, ActivityConsult.class);
		assertEquals("图文咨询设置", text(picture, R.id.tvTop));
		// The picture service starts open. One tap closes it, both in preferences (IsOpenZiXun 0)
		// and on the server.
		CompoundButton open = picture.findViewById(R.id.mTogBtnConsult);
		assertTrue(open.isChecked());
		open.performClick();
		TestSupport.waitFor(() -> "0".equals(SharedPreferenceUtil.getInfoString(picture, "IsOpenZiXun")));
		assertEquals(0, doctor1().getInt("IsOpenZiXun"));
		// free mode on and off before any price was saved puts back this service's own price
		picture.findViewById(R.id.mTogBtnDiagnose).performClick();
		// The restored price is 10, the ZiXunFee cached at login, not the voice service's 20.
		TestSupport.waitFor(() -> "0".equals(text(picture, R.id.etConsultPrice)) && call(() -> doctor1().getInt("ZiXunFee") == 0));
		picture.findViewById(R.id.mTogBtnDiagnose).performClick();
		TestSupport.waitFor(() -> "10".equals(text(picture, R.id.etConsultPrice)) && call(() -> doctor1().getInt("ZiXunFee") == 10));

		services.findViewById(R.id.ll_VoiceConsult).performClick();
		ActivityConsult voice = follow(services, ActivityConsult.class);
		// The voice service screen shows the visit-day calendar, and its price field starts at 20.
		assertEquals(View.VISIBLE, voice.findViewById(R.id.ll_showCalendar).getVisibility());
		EditText price = voice.findViewById(R.id.etConsultPrice);
		assertEquals("20", price.getText().toString());
		// a price is saved 3 s after the field is tapped
		price.performClick();
		price.setText("30");
		// Advancing the main looper clock by 3 s fires the delayed save without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TestSupport.waitFor(() -> "30".equals(SharedPreferenceUtil.getInfoString(voice, "ConsultPrice")));
		TestSupport.waitFor(() -> call(() -> doctor1().getInt("VoiceFee") == 30));
		// focus empties the field; with nothing typed the saved price stays
		price.requestFocus();
		assertEquals("", price.getText().toString());
		// Another 3 s with the field still empty must leave the saved 30 in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("30", SharedPreferenceUtil.getInfoString(voice, "ConsultPrice"));
		// free mode opens the service at price 0; leaving it restores the saved price
		voice.findViewById(R.id.mTogBtnDiagnose).performClick();
		TestSupport.waitFor(() -> "0".equals(price.getText().toString()) && call(() -> doctor1().getInt("VoiceFee") == 0));
		// DiagnoseOpen records free mode: 1 while it is on, 0 after it is turned off.
		assertEquals("1", SharedPreferenceUtil.getInfoString(voice, "DiagnoseOpen"));
		voice.findViewById(R.id.mTogBtnDiagnose).performClick();
		// Leaving free mode puts the saved 30 back, both on screen and on the server.
		TestSupport.waitFor(() -> "30".equals(price.getText().toString()) && call(() -> doctor1().getInt("VoiceFee") == 30));
		assertEquals("0", SharedPreferenceUtil.getInfoString(voice, "DiagnoseOpen"));

		// visit days: a second tap on a day takes it back; edit sends nothing, confirm saves the rest
		LocalDate today = LocalDate.now();
		View calendar = voice.findViewById(R.id.popupwindow_calendar);
		// Day 15 is tapped once and day 16 twice, so only 15 stays selected.
		day(calendar, "15").performClick();
		day(calendar, "16").performClick();
		day(calendar, "16").performClick();
		// The first tap on rlContent enters editing, and the label switches to the confirm text.
		voice.findViewById(R.id.rlContent).performClick();
		assertEquals("确认", text(voice, R.id.tvContent2));
		// A one-second pause gives any request sent too early time to arrive before VoiceTimes is
		// checked to be empty.
		Thread.sleep(1000);
		assertEquals(0, storedDoctor1().getJSONArray("VoiceTimes").length());
		// The second tap confirms: the label returns to the edit text, and the selected days are
		// sent.
		voice.findViewById(R.id.rlContent).performClick();
		assertEquals("修改", text(voice, R.id.tvContent2));
		// LocalDate prints as an ISO date, so the expected entry is day 15 of the current month
		// followed by a midnight time.
		String day15 = today.withDayOfMonth(15) + " 00:00:00";
		// The stored array must hold exactly that one string, compared as JSON text.
		TestSupport.waitFor(() -> call(() -> storedDoctor1().getJSONArray("VoiceTimes").toString().equals(new JSONArray().put(day15).toString())));
	}

	/** The calendar cell showing a day of the shown month (15 and 16 appear once in its six weeks). */
	private static View day(View calendar, String number) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches substrings regardless of case, so an exact text comparison
		// follows.
		calendar.findViewsWithText(found, number, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (number.equals(((TextView) v).getText().toString())) {
				return v;
			}
		}
		// If no cell has exactly that text, the test fails.
		throw new AssertionError("no day " + number);
	}

	/** A private field of a screen (for what it shows nowhere). */
	private static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not at its superclasses.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become assertion errors, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	private interface Check {
		boolean get() throws Exception;
	}

	/**
	 * This lets predicates that throw checked exceptions run inside waitFor lambdas.
	 */
	private static boolean call(Check c) {
		try {
			return c.get();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void addDataSubmitEndsItsWorker() {
		login("13800000001", "123456");
		AddDataActivity add = Robolectric.buildActivity(AddDataActivity.class).setup().get();
		((EditText) add.findViewById(R.id.etContent)).setText("补充执业证书");
		add.findViewById(R.id.butPut).performClick();
		// Submitting shows the success toast, finishes the screen and must leave no worker
		// looping.
		TestSupport.waitForToast("提交成功");
		assertTrue(add.isFinishing());
		TestSupport.assertNoWorkerLooping(AddDataActivity.class);
	}

	@Test
	public void phoneConsultationsWithDetailAndPatient() {
		login("13800000001", "123456");
		PhoneConsultActivity list = openRow(8, PhoneConsultActivity.class);
		// There are 2 phone consultations: 1 open and 1 finished.
		tabs(list, R.id.lvPhoneCousult, 2, 1, 1);
		assertEquals("未完成", text(row(list, R.id.lvPhoneCousult, 0), R.id.tvType));
		// a consultation without pictures still closes the loading dialog
		row(list, R.id.lvPhoneCousult, 0).performClick();
		PhoneConsultDetailActivity plain = follow(list, PhoneConsultDetailActivity.class);
		TestSupport.waitFor(() -> "张伟".equals(text(plain, R.id.tvName)));
		// A detail screen without pictures must still hide its loading dialog.
		assertFalse(plain.pd.isShowing());
		assertEquals("未完成", text(plain, R.id.tvStatus));

		row(list, R.id.lvPhoneCousult, 1).performClick();
		PhoneConsultDetailActivity detail = follow(list, PhoneConsultDetailActivity.class);
		// The second consultation has one picture, and the dialog closes once that picture has
		// loaded.
		TestSupport.waitFor(() -> count(detail, R.id.lvMyImgs) == 1 && !detail.pd.isShowing());
		assertEquals("陈强", text(detail, R.id.tvName));
		assertEquals("已完成", text(detail, R.id.tvStatus));
		// butReply222 opens the patient record, passing Dandid 3 in the intent.
		detail.findViewById(R.id.butReply222).performClick();
		MedicalDetailActivity patient = follow(detail, MedicalDetailActivity.class);
		assertEquals("3", patient.getIntent().getStringExtra("Dandid"));
		TestSupport.waitFor(() -> "陈强".equals(text(patient, R.id.tvName)));
	}
}
