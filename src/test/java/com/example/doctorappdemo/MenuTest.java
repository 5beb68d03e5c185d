/*
 * Robolectric tests of the right-hand message menu, the left-hand menu and the screens the left
 * menu opens. Each test starts from a fresh TestSupport server and the login done in setUp.
 * Message lists load in pages of eight: scrollToEnd fetches the next page, and scrolling again
 * after a short last page shows the end-of-data toast. Filter and month choices go through choose,
 * which opens a popup and taps one of its rows. Server state is checked afterwards with
 * TestSupport.doctor queries compared as raw strings.
 */
package com.example.doctorappdemo;

import static com.example.doctorappdemo.MainScreenTest.scrollToEnd;
import static com.example.doctorappdemo.TestSupport.app;
import static com.example.doctorappdemo.TestSupport.doctor;
import static com.example.doctorappdemo.TestSupport.login;
import static com.example.doctorappdemo.TestSupport.main;
import static com.example.doctorappdemo.TestSupport.row;
import static com.example.doctorappdemo.TestSupport.rows;
import static com.example.doctorappdemo.TestSupport.text;
import static com.example.doctorappdemo.TestSupport.toast;
import static com.example.doctorappdemo.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norroro.mm.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The right menu (JOBS 10) and the left menu with its screens (JOBS 11). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * This test's server address; it is also copied into MainScreenTest.base because
	 * MainScreenTest.get builds its URLs from that static field.
	 */
	String base;

	@Before
	public void setUp() {
		base = TestSupport.server();
		MainScreenTest.base = base;
		Robolectric.setupContentProvider(TestSupport.Media.class, "media");
		// Logging in before every test means screens built directly by class read a logged-in
		// doctor.
		login("13800000001", "123456");
	}

	static ListView messages(Activity main) {
		return (ListView) main.findViewById(R.id.lvMyMessages);
	}

	/** Picks an entry of the filter popup that the given view opens. */
	static void choose(View opener, int entry) {
		opener.performClick();
		// The popup is taken as the newest one the application shadow knows. It must be showing
		// after the click and closed once a row is tapped.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		row((ListView) popup.getContentView().findViewById(R.id.lvAllCategory), entry).performClick();
		assertFalse(popup.isShowing());
	}

	static String unread() {
		// Page 1, size 8, of the doctor's state-0 messages; the tests compare this raw response
		// before and after changes.
		return doctor("MessageServer", "doctorID", "1", "state", "0", "month", "0", "pageIndex", "1", "pageSize", "8");
	}

	@Test
	public void rightMenuFiltersAndPagesTheAssistantsMessages() {
		MainActivity main = main();
		main.findViewById(R.id.tvTitleBtnRight).performClick();
		ListView list = messages(main);
		View filter = main.findViewById(R.id.btnHealthLog);
		// The assistant has twelve messages, so the first page shows eight.
		assertEquals(8, rows(list)); // page 1 of the twelve
		assertEquals("新的图文咨询", text(row(list, 1), R.id.tvName));
		// Reaching the end loads the four rows of page 2, giving twelve.
		scrollToEnd(list);
		TestSupport.waitFor(() -> rows(list) == 12);
		scrollToEnd(list); // the short page 2 was the last
		waitForToast("数据已经加载完毕了");

		// Switching filters restarts paging: the unread filter shows six rows, and a further
		// scroll only toasts because no more pages exist.
		choose(filter, 0); // 显示未读: six, all on one page
		assertEquals("显示未读", ((TextView) filter).getText().toString());
		TestSupport.waitFor(() -> rows(list) == 6);
		scrollToEnd(list);
		waitForToast("数据已经加载完毕了");
		assertEquals(6, rows(list));

		// Showing all again starts from page 1 with eight rows, and one scroll brings back the
		// other four.
		choose(filter, 1); // 显示全部 pages again from page 2
		TestSupport.waitFor(() -> rows(list) == 8);
		scrollToEnd(list);
		TestSupport.waitFor(() -> rows(list) == 12);

		// Entry 2 deletes the read messages on the server. Afterwards the state-2 listing equals
		// the state-0 listing.
		choose(filter, 2); // 删除已读 leaves the six unread
		TestSupport.waitFor(() -> rows(list) == 6);
		choose(filter, 1);
		TestSupport.waitFor(() -> rows(list) == 6);
		assertEquals(unread(), doctor("MessageServer", "doctorID", "1", "state", "2", "month", "0", "pageIndex", "1", "pageSize", "8"));
	}

	@Test
	public void rightMenuOpensEachMessageByItsTypeAndDeletesOne() {
		MainActivity main = main();
		main.findViewById(R.id.tvTitleBtnRight).performClick();
		ListView list = messages(main);
		Class<?>[] byType = { PicConsultDetailActivity.class, PhoneConsultDetailActivity.class, MessageDetailActivity.class, MyMessageDetailActivity.class };
		// Row i + 1 is matched with byType[i]. Each click starts a screen for result, and every
		// intent carries ID "1".
		for (int i = 3; i >= 0; i--) { // rows 1 to 4 are of types 1, 2, 3 and 0, each with ID 1
			row(list, i + 1).findViewById(R.id.rl_right_item).performClick();
			IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(byType[i].getName(), next.intent.getComponent().getClassName());
			assertEquals("1", next.intent.getStringExtra("ID"));
		}

		scrollToEnd(list); // page 2 too: all twelve
		TestSupport.waitFor(() -> rows(list) == 12);
		// Scrolls back to the top so row 1 is on screen again after the paging.
		list.setSelection(0);
		View swiped = row(list, 1);
		// A slow right-to-left drag across the row at y = 20, followed by one second of idle
		// looper time so the row can settle.
		MainScreenTest.drag(swiped, swiped.getWidth() - 10, 20, 10, 20);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View delete = swiped.findViewById(R.id.delete);
		// Fully open means the delete button's right edge sits at the row's right edge: for a 480
		// px row with a 120 px button, left = 360.
		assertEquals(swiped.getWidth() - delete.getWidth(), delete.getLeft()); // swiped fully open
		delete.performClick();
		waitForToast("删除消息成功!");
		// The next message has moved up into row 1, and the deleted text is gone from the server's
		// unread listing.
		assertEquals("新的电话咨询", text(row(list, 1), R.id.tvName));
		assertFalse(unread().contains("张伟：最近早上起床头晕"));
		// The list reloads from page 1 with eight rows; the scroll then loads three more, giving
		// eleven of the original twelve.
		TestSupport.waitFor(() -> rows(list) == 8); // page 1 reloaded
		scrollToEnd(list);
		TestSupport.waitFor(() -> rows(list) == 11);
		list.setSelection(0);

		// After the deletion, five unread messages remain.
		choose(main.findViewById(R.id.btnHealthLog), 0); // unread only
		TestSupport.waitFor(() -> rows(list) == 5);
		View message = row(list, 3);
		assertEquals("客服回复", text(message, R.id.tvName));
		message.findViewById(R.id.rl_right_item).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The detail screen is built from the very intent that was started for result.
		MyMessageDetailActivity detail = Robolectric.buildActivity(MyMessageDetailActivity.class, open.intent).setup().get();
		TestSupport.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tvServiceReply).startsWith("客服回复：在首页"));
		assertEquals("我的提问：请问如何开通电话咨询？", text(detail.getWindow().getDecorView(), R.id.tvMyQuestion));
		detail.findViewById(R.id.ivBack).performClick();
		// The cancelled result is delivered to the main screen, which reloads the unread list; the
		// opened message no longer counts as unread.
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
		TestSupport.waitFor(() -> rows(list) == 4); // read now, so the unread list reloads without it
	}

	@Test
	public void leftMenuOpensItsScreens() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.tvTitleBtnLeft).performClick();
		// Parallel arrays: clicking entries[i] must start screens[i].
		int[] entries = { R.id.llAdddata, R.id.llServe, R.id.llRevampPassword, R.id.llDoctorForum, R.id.llAssistantNews, R.id.llMyDimensionCode };
		Class<?>[] screens = { PersonalInfoActivity.class, ServeItemActivity.class, RevampPasswordActivity.class, DoctorForumActivity.class,
				MyMessageActivity.class, MyTwoCodeActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// The service-item screen loads the same clause page as the terms screen, and its back
		// button finishes it.
		ServeItemActivity terms = Robolectric.buildActivity(ServeItemActivity.class).setup().get();
		assertEquals(base + "Html/ServerClause.aspx?id=2", shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(MainScreenTest.get("Html/ServerClause.aspx?id=2").contains("医生服务条款"));
		terms.findViewById(R.id.ivBack).performClick();
		assertTrue(terms.isFinishing());

		DoctorForumActivity forum = Robolectric.buildActivity(DoctorForumActivity.class).setup().get();
		// The forum address is built from the logged-in phone number and password.
		assertEquals("https://bbs.example/BBS/1/BBS_Topics.aspx?mobile=13800000001&pwd=123456&auth=1&to=1",
				shadowOf((android.webkit.WebView) forum.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void myQrCodeShowsTheCodeAndSavesTheScreen() {
		MyTwoCodeActivity code = Robolectric.buildActivity(MyTwoCodeActivity.class).setup().visible().get();
		assertEquals("王明", ((TextView) code.findViewById(R.id.ivDoctorName)).getText().toString());
		assertEquals("市第一人民医院", ((TextView) code.findViewById(R.id.ivHospital)).getText().toString());
		ImageView qr = (ImageView) code.findViewById(R.id.ivPic);
		TestSupport.waitFor(() -> qr.getDrawable() != null);
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/code.png");
		// Any earlier file is removed first, so the decode below proves that this click wrote the
		// file.
		saved.delete();
		code.findViewById(R.id.llSaveTwoCode).performClick();
		assertEquals("已经保存到手机内存 DCIM文件夹中", toast());
		// decodeFile returns null for a missing or unreadable file, so either case fails the test
		// through getWidth.
		assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
	}

	@Test
	public void assistantNewsListsByMonthWithPagingAndOpensAMessage() {
		MyMessageActivity news = Robolectric.buildActivity(MyMessageActivity.class).setup().visible().get();
		ListView list = (ListView) news.findViewById(R.id.lvMyMessage);
		View month = news.findViewById(R.id.llMonth);
		// The screen opens on the last month, which has six rows on one page.
		TestSupport.waitFor(() -> rows(list) == 6); // the last month
		// Entry 1 selects three months: eight rows, then eleven after scrolling.
		choose(month, 1);
		assertEquals("搜索最近三个月的记录", text(month, R.id.tvNearby));
		TestSupport.waitFor(() -> rows(list) == 8);
		scrollToEnd(list);
		TestSupport.waitFor(() -> rows(list) == 11);
		// Entry 2 restarts paging for its own range: eight rows, then twelve, then the end-of-data
		// toast.
		choose(month, 2);
		TestSupport.waitFor(() -> rows(list) == 8);
		scrollToEnd(list);
		TestSupport.waitFor(() -> rows(list) == 12); // page 2 again for the new range
		scrollToEnd(list);
		waitForToast("数据已经加载完毕了");
		list.setSelection(0);

		View message = row(list, 4);
		assertEquals("客服回复", text(message, R.id.tvName));
		// Clicking the row view itself starts the detail with startActivity, not for result, as
		// the right menu does.
		message.performClick();
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(MyMessageDetailActivity.class.getName(), open.getComponent().getClassName());
		MyMessageDetailActivity detail = Robolectric.buildActivity(MyMessageDetailActivity.class, open).setup().get();
		TestSupport.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tvMyQuestion).equals("我的提问：请问如何开通电话咨询？"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void personalInfoEditsTheHospitalAndAddsAPhoto() throws Exception {
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().visible().get();
		// The hospital edit form is added to the same screen later, so the test waits until tvPut
		// can be found. Submitting returns to the info view with the new name.
		info.findViewById(R.id.rlHospital).performClick();
		TestSupport.waitFor(() -> info.findViewById(R.id.tvPut) != null);
		assertEquals("医院", text(info.getWindow().getDecorView(), R.id.tvTop));
		((TextView) info.findViewById(R.id.etContent)).setText("市第二人民医院");
		info.findViewById(R.id.tvPut).performClick();
		TestSupport.waitFor(() -> info.findViewById(R.id.tvHospital) != null);
		assertEquals("市第二人民医院", text(info.getWindow().getDecorView(), R.id.tvHospital));

		// The qualification form takes one camera photo. After submitting, llDoctorPic holds one
		// image view.
		info.findViewById(R.id.rl_doc_pic).performClick(); // 上传资历
		TestSupport.waitFor(() -> info.findViewById(R.id.ivAddPic) != null);
		info.findViewById(R.id.ivAddPic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		MainScreenTest.takePhoto(info);
		info.findViewById(R.id.tvPut).performClick();
		TestSupport.waitFor(() -> info.findViewById(R.id.llDoctorPic) != null);
		assertEquals(1, ((LinearLayout) info.findViewById(R.id.llDoctorPic)).getChildCount());
	}

	@Test
	public void backingOutOfTheAlbumOrCameraAddsNoPhoto() {
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().visible().get();
		info.findViewById(R.id.rl_doc_pic).performClick();
		TestSupport.waitFor(() -> info.findViewById(R.id.ivAddPic) != null);
		info.findViewById(R.id.ivAddPic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
		// The album pick is cancelled with no data.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		android.widget.AdapterView<?> photos = (android.widget.AdapterView<?>) info.findViewById(R.id.listView);
		// A null view at position 0 is enough for the list's click listener.
		photos.performItemClick(null, 0, 0); // the add tile opens the picker again
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		// The camera is cancelled too, so neither cancellation adds a tile.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(1, photos.getAdapter().getCount()); // the add tile alone
	}
}
