/*
 * Robolectric tests that log in as a doctor, open the main screen and drive it with clicks and
 * synthetic touch events. They check the header, the nine entries, the two side menus, the header
 * stretch, the assistant dialog and the screens that are built directly by class. Before each
 * test, setUp takes a server address from TestSupport.server() and registers the Media content
 * provider under the "media" authority, so camera and gallery results resolve to files. MenuTest
 * reuses the static helpers drag, scrollToEnd, get and takePhoto. Because get reads the static
 * base field, that field must be set before get is called.
 */
package com.example.doctorappdemo;

import static com.example.doctorappdemo.TestSupport.app;
import static com.example.doctorappdemo.TestSupport.doctor;
import static com.example.doctorappdemo.TestSupport.login;
import static com.example.doctorappdemo.TestSupport.main;
import static com.example.doctorappdemo.TestSupport.picture;
import static com.example.doctorappdemo.TestSupport.row;
import static com.example.doctorappdemo.TestSupport.toast;
import static com.example.doctorappdemo.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorappdemo.TestSupport.Media;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The main screen (JOBS 7 to 9) and the screens nothing opens (23), driven as a doctor uses them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Static so the static get helper can build URLs from it; setUp sets it before each test, and
	 * MenuTest overwrites it with its own server address.
	 */
	static String base;

	@Before
	public void setUp() {
		base = TestSupport.server();
		Robolectric.setupContentProvider(Media.class, "media");
	}

	// ---- helpers shared with MenuTest

	/** A slow finger drag over a view, released without a fling. */
	static void drag(View v, float x0, float y0, float x1, float y1) {
		// Every event shares the down time t, so the view reads them as one gesture.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Ten move steps 50 ms apart; with x0 = 0 and x1 = 100, step i = 3 lands at x = 30.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		// The last move repeats the end point 1000 ms after the final step at 500 ms, so the
		// finger is still when released and the gesture ends without a fling.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1550, MotionEvent.ACTION_UP, x1, y1, 0));
		TestSupport.waitFor(() -> true);
	}

	/** Scrolls a list to its end with the finger. */
	static void scrollToEnd(ListView list) {
		// Up to five upward drags, each from 5 px above the bottom to 5 px below the top. The loop
		// stops early once the last adapter position is visible. A list that loads more rows on
		// reaching its end can need several passes, and a list still not at its end after five
		// drags is left as it is without failing.
		for (int i = 0; i < 5; i++) {
			drag(list, list.getWidth() / 2, list.getHeight() - 5, list.getWidth() / 2, 5);
			if (list.getLastVisiblePosition() == list.getCount() - 1) {
				return;
			}
		}
	}

	static String get(String path) throws Exception {
		// The "\\A" delimiter matches only the start of input, so next() returns the whole body in
		// one token; an empty body makes next() throw NoSuchElementException.
		try (InputStream in = new URL(base + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	static void tapDialogRow(Dialog dialog, int i) {
		// The click goes to the tvMainItemName child inside row i of the dialog's lvAllCategory
		// list, not to the row itself.
		row((ListView) dialog.findViewById(R.id.lvAllCategory), i).findViewById(R.id.tvMainItemName).performClick();
	}

	// ---- jobs

	@Test
	public void mainScreenShowsTheDoctorOpensEntriesAndBothMenus() {
		login("13800000001", "123456");
		MainActivity main = main();
		View header = main.findViewById(R.id.rl_doc_pic);
		assertEquals("王明", ((TextView) header.findViewById(R.id.tvName)).getText().toString());
		assertEquals("主任医师", ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());
		// After login the "new_word" preferences hold Status_Size 9, the same count as the entries
		// list below.
		assertEquals(9, main.getSharedPreferences("new_word", 0).getInt("Status_Size", 0));

		ListView entries = (ListView) main.findViewById(R.id.itemlist1);
		assertEquals(9, entries.getCount());
		// Maps each row index to the activity its click must start; the nulls at rows 3 and 4 mean
		// those clicks start nothing.
		Class<?>[] opened = { MedicalRecordActivity.class, PicConsultActivity.class, com.easemob.chatuidemo.ui.MyMainActivity.class,
				null, null, AppointmentMessageActivity.class, MyCustomizeActivity.class, MyFunctionConsult.class, PhoneConsultActivity.class };
		assertEquals("图文咨询", ((TextView) row(entries, 1).findViewById(R.id.text1)).getText().toString());
		for (int i = 0; i < 9; i++) {
			entries.performItemClick(row(entries, i), i, i);
			// getNextStartedActivity removes the intent it returns, so each row sees only its own
			// start, and it gives null when nothing was started.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals("row " + i, opened[i] == null ? null : opened[i].getName(), next == null ? null : next.getComponent().getClassName());
		}

		View left = main.findViewById(R.id.tvTitleBtnLeft), right = main.findViewById(R.id.tvTitleBtnRight);
		View leftMenu = main.findViewById(R.id.llAdddata), rightMenu = main.findViewById(R.id.lvMyMessages);
		// Both menus start hidden. Each title button toggles only its own menu, and opening one
		// never shows the other.
		assertFalse(leftMenu.isShown() || rightMenu.isShown());
		left.performClick();
		assertTrue(leftMenu.isShown() && !rightMenu.isShown());
		left.performClick();
		assertFalse(leftMenu.isShown() || rightMenu.isShown());
		right.performClick();
		assertTrue(rightMenu.isShown() && !leftMenu.isShown());
		right.performClick();
		assertFalse(leftMenu.isShown() || rightMenu.isShown());
	}

	@Test
	public void mainScreenIsRecreatedWithItsFragments() {
		login("13800000001", "123456");
		// visible() attaches the window; recreate() destroys and rebuilds the activity, and the
		// list must again hold nine rows once its fragments are restored.
		org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		main.recreate();
		assertEquals(9, ((ListView) main.get().findViewById(R.id.itemlist1)).getCount());
	}

	@Test
	public void theHeaderStretchesWhenPulledAndSpringsBack() {
		login("13800000001", "123456");
		MainActivity main = main();
		View header = main.findViewById(R.id.rl_doc_pic), entries = main.findViewById(R.id.itemlist1);
		// The header height before the pull is the value it must spring back to.
		int height = header.getHeight();
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y = 10 and moves to y = 160, 150 px of travel; the header's
		// layout height grows by exactly 100.
		entries.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		entries.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 160, 0));
		assertEquals(height + 100, header.getLayoutParams().height);
		entries.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 160, 0));
		// Advances the main looper by one second so the spring-back has finished before the height
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(height, header.getLayoutParams().height);
	}

	@Test
	public void assistantDialogAsksForACallBackDialsAndTakesAMessage() throws Exception {
		login("13800000001", "123456");
		MainActivity main = main();
		// rbCaseHistory opens the assistant dialog each time. Row 0 asks for a call back, and
		// btnConfirm sends the request.
		main.findViewById(R.id.rbCaseHistory).performClick();
		tapDialogRow(ShadowDialog.getLatestDialog(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		waitForToast("请求成功");

		// Row 1 followed by confirm dials the assistant: an ACTION_CALL intent with the tel:
		// number.
		main.findViewById(R.id.rbCaseHistory).performClick();
		tapDialogRow(ShadowDialog.getLatestDialog(), 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());

		// Row 2 opens a second dialog for a written message; the text has a leading and a trailing
		// space.
		main.findViewById(R.id.rbCaseHistory).performClick();
		tapDialogRow(ShadowDialog.getLatestDialog(), 2);
		Dialog write = ShadowDialog.getLatestDialog();
		((TextView) write.findViewById(R.id.etContent)).setText(" 下周二门诊停诊，请通知患者 ");
		write.findViewById(R.id.tvConfirm).performClick();
		waitForToast("回复成功，谢谢您的反馈！");
		TestSupport.assertNoWorkerLooping(MainActivity.class);
		assertFalse(write.isShowing());
		// Reads page 1 (size 8) of the doctor's state-2 messages from the server and expects the
		// message stored with both spaces trimmed.
		assertTrue(doctor("MessageServer", "doctorID", "1", "state", "2", "month", "0", "pageIndex", "1", "pageSize", "8")
				.contains("\"Descr\":\"下周二门诊停诊，请通知患者\""));
	}

	@Test
	public void anEmptyMessageIsRefusedAndAFailedCallBackSaysSo() {
		login("13800000001", "123456");
		// Replaces the stored ID after login, so requests the main screen sends with this ID fail
		// on the server.
		SharedPreferenceUtil.putInfoString(app(), "ID", "99"); // a doctor the server does not know
		MainActivity main = main();
		main.findViewById(R.id.rbCaseHistory).performClick();
		tapDialogRow(ShadowDialog.getLatestDialog(), 2);
		Dialog write = ShadowDialog.getLatestDialog();
		// Confirming with no text gives the empty-content toast, and the dialog still closes.
		write.findViewById(R.id.tvConfirm).performClick();
		assertEquals("内容不能为空", toast());
		assertFalse(write.isShowing());

		main.findViewById(R.id.rbCaseHistory).performClick();
		tapDialogRow(ShadowDialog.getLatestDialog(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		waitForToast("请求失败");
	}

	@Test
	public void resumeChecksTheDoctorsStatus() throws Exception {
		login("13800000002", "654321"); // not yet checked by the service
		MainActivity main = main();
		// status is private, so it is read by reflection; the test passes once the main screen,
		// after resuming, has set it to "1" for this account.
		java.lang.reflect.Field status = MainActivity.class.getDeclaredField("status");
		status.setAccessible(true);
		TestSupport.waitFor(() -> {
			try {
				return "1".equals(status.get(main));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	// ---- the screens nothing opens

	@Test
	public void termsScreenShowsTheTermsAndEntersTheApp() throws Exception {
		login("13800000001", "123456");
		// Nothing starts this screen, so it is built directly. Its WebView must have loaded the
		// clause page under base, and get confirms the server serves that page.
		TermsServiceActivity terms = Robolectric.buildActivity(TermsServiceActivity.class).setup().get();
		String url = shadowOf((android.webkit.WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(base + "Html/ServerClause.aspx?id=2", url);
		assertTrue(get("Html/ServerClause.aspx?id=2").contains("医生服务条款"));
		// butNext starts MainActivity and finishes the terms screen.
		terms.findViewById(R.id.butNext).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
		assertTrue(terms.isFinishing());
	}

	@Test
	public void doctorPicScreenShowsTheQrCodeTheServerGives() {
		login("13800000001", "123456");
		DoctorPicActivity pic = Robolectric.buildActivity(DoctorPicActivity.class).setup().get();
		// First waits for the loading view to turn INVISIBLE, then for the QR image to receive a
		// drawable.
		TestSupport.waitFor(() -> pic.findViewById(com.easemob.easeui.R.id.ll_loading).getVisibility() == View.INVISIBLE);
		android.widget.ImageView image = (android.widget.ImageView) pic.findViewById(R.id.ivPic);
		TestSupport.waitFor(() -> image.getDrawable() != null);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void addDataSendsTheTextAndPhotosFromCameraAndGallery() throws Exception {
		login("13800000001", "123456");
		AddDataActivity add = Robolectric.buildActivity(AddDataActivity.class).setup().get();
		add.findViewById(R.id.butPut).performClick();
		assertEquals("内容不能为空", toast());

		// ivSelectPhoto with camera adds to gv_img; tvSelectPhotos with album adds to a separate
		// grid, gv_img2.
		add.findViewById(R.id.ivSelectPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		takePhoto(add);
		assertEquals(1, ((android.widget.GridView) add.findViewById(R.id.gv_img)).getCount());

		add.findViewById(R.id.tvSelectPhotos).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
		Intent album = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// Writes a 64 x 48 picture to DCIM/p1.jpg, registers it with Media.add, and returns the
		// Uri as the gallery result's data.
		String photo = picture(new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/p1.jpg"), 64, 48, 0xff2a7bc8).getPath();
		shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Media.add(photo)));
		assertEquals(1, ((android.widget.GridView) add.findViewById(R.id.gv_img2)).getCount());

		((TextView) add.findViewById(R.id.etContent)).setText("补充执业证书和工作照");
		add.findViewById(R.id.butPut).performClick();
		// The screen finishes first, then the success toast is awaited.
		TestSupport.waitFor(add::isFinishing);
		waitForToast("提交成功");
		// Both uploads are fetched back from the server and must decode. decodeStream returns null
		// for data it cannot decode, so bad data fails the test through getWidth.
		for (String upload : new String[] { "upload/1.jpg", "upload/2.jpg" }) {
			try (InputStream in = new URL(base + upload).openStream()) {
				assertTrue(android.graphics.BitmapFactory.decodeStream(in).getWidth() > 0);
			}
		}
	}

	/** Takes the picture the camera intent asks for and hands it back. */
	static void takePhoto(Activity activity) throws Exception {
		// Consumes the camera request and writes the picture into the file behind its EXTRA_OUTPUT
		// Uri. The OK result then carries null data, because the photo is delivered through that
		// file.
		org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		picture(Media.file((android.net.Uri) camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)), 64, 48, 0xff2a7bc8);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}
}
