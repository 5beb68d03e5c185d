/*
 * Robolectric tests that log in by tapping through the login screen and open the main screen's
 * first entry. Through patient(name), they then reach one patient's detail page and follow its
 * buttons into the record, consultation, appointment, lab report, medication, prescription, advice
 * and log screens. Moving between screens goes through TestSupport.follow, next and controller,
 * each given the current screen and the expected class. Screen contents are read with count, row
 * and text, while waitFor polls until a screen's background load has filled them. Submit screens
 * are fed pictures by photo and document, and the voice screen is answered by reply.
 */
package com.example.doctorappdemo;

import static com.example.doctorappdemo.TestSupport.controller;
import static com.example.doctorappdemo.TestSupport.count;
import static com.example.doctorappdemo.TestSupport.follow;
import static com.example.doctorappdemo.TestSupport.mainAfter;
import static com.example.doctorappdemo.TestSupport.next;
import static com.example.doctorappdemo.TestSupport.picture;
import static com.example.doctorappdemo.TestSupport.row;
import static com.example.doctorappdemo.TestSupport.tapLogin;
import static com.example.doctorappdemo.TestSupport.text;
import static com.example.doctorappdemo.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorappdemo.TestSupport.Media;
import com.iflytek.voicedemo.IatDemo2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norroro.mm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The patient jobs: my patients and their record, consultations, appointments, lab reports, medications, prescriptions, advice, logs (JOBS.md 18 to 22). */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
	/**
	 * The main screen reached in setUp; patient() starts every navigation from it.
	 */
	private MainActivity home;

	@Before
	public void setUp() {
		TestSupport.server();
		home = mainAfter(tapLogin("13800000001", "123456"));
	}

	/** Main screen row 0 (my patients), then the named patient's page. */
	private MedicalDetailActivity patient(String name) {
		// Clears earlier started intents so follow sees only the list screen this click starts.
		shadowOf(home).clearNextStartedActivities();
		((AdapterView<?>) home.findViewById(R.id.itemlist1)).performItemClick(null, 0, 0);
		MedicalRecordActivity list = follow(home, MedicalRecordActivity.class);
		// Waits for the three patients. The row whose tvName equals name gets its butcheck button
		// clicked; the loop checks all three rows.
		TestSupport.waitFor(() -> count(list, R.id.lvMyAppointment) == 3);
		for (int i = 0; i < 3; i++) {
			View row = row(list, R.id.lvMyAppointment, i);
			if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
				row.findViewById(R.id.butcheck).performClick();
			}
		}
		MedicalDetailActivity detail = follow(list, MedicalDetailActivity.class);
		// The detail screen loads on its own, so the test waits until it shows the same name.
		TestSupport.waitFor(() -> name.equals(text(detail, R.id.tvName)));
		return detail;
	}

	private static String rowText(Activity a, int list, int i, int id) {
		return text(row(a, list, i), id);
	}

	/** The first row's text starts so; false while the screen's worker thread is refilling the list. */
	private static boolean first(Activity a, int list, int id, String start) {
		try {
			return rowText(a, list, 0, id).startsWith(start);
		} catch (IndexOutOfBoundsException e) {
			return false;
		}
	}

	/** Taps the tab and waits until its list holds n rows. */
	private static void tab(Activity a, int tab, int list, int n) {
		a.findViewById(tab).performClick();
		// Waits only on the row count, so a tab whose list already has n rows passes before its
		// reload; callers then check content with first.
		TestSupport.waitFor(() -> count(a, list) == n);
	}

	/** Answers the voice screen the record screen opened for a result with the typed text. */
	private static void reply(Activity detail, String words) {
		// next returns the intent the detail screen started for IatDemo2, and the voice screen is
		// built from it.
		Intent request = next(detail, IatDemo2.class);
		IatDemo2 voice = Robolectric.buildActivity(IatDemo2.class, request).setup().get();
		// Setting the calling activity makes the voice screen's setResult apply to a request from
		// detail.
		shadowOf(voice).setCallingActivity(detail.getComponentName());
		((EditText) voice.findViewById(R.id.iat_text)).setText(words);
		// iat_stop must finish the voice screen. Its recorded result code and intent are then
		// delivered to detail as the answer to the same request.
		voice.findViewById(R.id.iat_stop).performClick();
		assertTrue(voice.isFinishing());
		shadowOf(detail).receiveResult(request, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
	}

	/** Adds a photo through the submit screen's chooser: from the camera, or from the gallery. */
	private static void photo(Activity submit, boolean camera, int color) throws IOException {
		submit.findViewById(R.id.ivSelectPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btnCamera : R.id.btnAlbum).performClick();
		Intent request = shadowOf(submit).getNextStartedActivity();
		// The camera path writes the 160 x 120 picture into the EXTRA_OUTPUT file and answers with
		// null data. The gallery path registers a file in the cache directory with Media.add,
		// writes the picture behind the returned Uri, and hands that Uri back as data.
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
			picture(Media.file((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 160, 120, color);
			shadowOf(submit).receiveResult(request, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
			Uri picked = Media.add(new File(submit.getCacheDir(), "gallery.jpg").getPath());
			picture(Media.file(picked), 160, 120, color);
			shadowOf(submit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
		}
	}

	@Test
	public void myPatientAndRecord() {
		MedicalDetailActivity detail = patient("张伟");
		assertEquals("56", text(detail, R.id.tvAge));
		assertEquals("A型", text(detail, R.id.tvXuexing));

		// the call button asks before dialling the patient's phone (GetPhoneService with the record id)
		TestSupport.waitFor(() -> {
			detail.findViewById(R.id.ibCall).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			boolean loaded = ((TextView) d.findViewById(R.id.tvMessage)).getText().toString().equals("确定拨打电话13900000001?");
			if (!loaded) {
				d.dismiss();
			}
			return loaded;
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		// The record screen loads the patient's own fields from the server.
		detail.findViewById(R.id.ibSelfRecord).performClick();
		RecordActivity record = follow(detail, RecordActivity.class);
		TestSupport.waitFor(() -> "张伟".equals(text(record, R.id.tvName)));
		assertEquals("13900000001", text(record, R.id.tvTel));
		assertEquals("172", text(record, R.id.tvHeight));
		assertEquals("27.0", text(record, R.id.tvBMI));
		assertEquals("青霉素", text(record, R.id.tvGuoMinYao));
		assertEquals("高血压", text(record, R.id.tvHistoryBing));
	}

	@Test
	public void consultationsAndAppointments() {
		MedicalDetailActivity detail = patient("刘芳");
		detail.findViewById(R.id.ibConsult).performClick();
		ConsultActivity consults = follow(detail, ConsultActivity.class);
		// The list opens with two consultations; each of the two tabs shows one.
		TestSupport.waitFor(() -> count(consults, R.id.lvMyCousult) == 2);
		tab(consults, R.id.rlSortOrder, R.id.lvMyCousult, 1);
		// The count stays at 1 when moving between the tabs, so the first row's message proves
		// which tab's data is showing.
		TestSupport.waitFor(() -> first(consults, R.id.lvMyCousult, R.id.tvMessage, "留言：空腹血糖8.2"));
		tab(consults, R.id.rlFinish, R.id.lvMyCousult, 1);
		TestSupport.waitFor(() -> first(consults, R.id.lvMyCousult, R.id.tvMessage, "留言：心慌胸闷一周"));
		row(consults, R.id.lvMyCousult, 0).performClick();
		// Opening the consultation starts its picture-consultation detail with the record's ID
		// "2".
		assertEquals("2", next(consults, PicConsultDetailActivity.class).getStringExtra("ID"));

		detail.findViewById(R.id.ibAppointment).performClick();
		AppointmentActivity appointments = follow(detail, AppointmentActivity.class);
		TestSupport.waitFor(() -> count(appointments, R.id.lvAppointment) == 1);
		assertEquals("未完成", rowText(appointments, R.id.lvAppointment, 0, R.id.tvType));
		assertEquals("留言：预约复诊，携带动态心电图报告。", rowText(appointments, R.id.lvAppointment, 0, R.id.tvMessage));
		appointments.findViewById(R.id.rlFinish).performClick();
		// The rlFinish tab is empty: the test waits for both the no-appointment toast and a count
		// of zero.
		TestSupport.waitFor(() -> "目前没有相应的预约！！".equals(toast()) && count(appointments, R.id.lvAppointment) == 0);
		tab(appointments, R.id.rlSortOrder, R.id.lvAppointment, 1);
		row(appointments, R.id.lvAppointment, 0).performClick();
		// Back on rlSortOrder, the appointment opens MessageDetailActivity with ID "1".
		assertEquals("1", next(appointments, MessageDetailActivity.class).getStringExtra("ID"));
	}

	@Test
	public void labReportWithReply() {
		MedicalDetailActivity patient = patient("张伟");
		patient.findViewById(R.id.ibLaboratoryReport).performClick();
		LaboratoryReportActivity reports = follow(patient, LaboratoryReportActivity.class);
		TestSupport.waitFor(() -> count(reports, R.id.lvMyreport) == 2);
		tab(reports, R.id.rlFinish, R.id.lvMyreport, 1);
		tab(reports, R.id.rlSortOrder, R.id.lvMyreport, 1);
		// Both tabs hold one report, so the message text confirms the rlSortOrder reload.
		TestSupport.waitFor(() -> first(reports, R.id.lvMyreport, R.id.tvMessage, "留言：血常规和血脂化验单"));
		row(reports, R.id.lvMyreport, 0).performClick();
		LaboratoryDetailActivity detail = follow(reports, LaboratoryDetailActivity.class);
		TestSupport.waitFor(() -> count(detail, R.id.lvMyImgs) == 2);
		assertEquals("张伟", text(detail, R.id.tvName));
		assertEquals(16, text(detail, R.id.tvTime).length());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.Show_Name).getVisibility());
		row(detail, R.id.lvMyImgs, 1).performClick();
		// Clicking image row 1 passes position 1 to ImageActivity; -1 would mean the extra is
		// missing.
		assertEquals(1, next(detail, ImageActivity.class).getIntExtra("position", -1));

		// an empty reply is refused by the server and changes nothing; a typed one is sent for this record
		detail.findViewById(R.id.butlookRecord).performClick();
		reply(detail, "");
		detail.findViewById(R.id.butlookRecord).performClick();
		reply(detail, "血脂偏高，注意低脂饮食");
		// After the typed reply, the reply list has one row with the doctor's name, and the button
		// text changes to 返回.
		TestSupport.waitFor(() -> count(detail, R.id.lvReply) == 1 && "返回".equals(text(detail, R.id.butlookRecord)));
		assertEquals("回复：血脂偏高，注意低脂饮食", rowText(detail, R.id.lvReply, 0, R.id.tvMessage));
		assertEquals("王明", rowText(detail, R.id.lvReply, 0, R.id.tvName));
		assertFalse(detail.isFinishing());

		// the server now holds the report as answered
		tab(reports, R.id.rlFinish, R.id.lvMyreport, 2);
	}

	@Test
	public void labReportWithoutPictureOrHour() {
		MedicalDetailActivity patient = patient("陈强");
		patient.findViewById(R.id.ibLaboratoryReport).performClick();
		LaboratoryReportActivity reports = follow(patient, LaboratoryReportActivity.class);
		TestSupport.waitFor(() -> count(reports, R.id.lvMyreport) == 2);

		// a report without a picture, drawn in the recycled view of one with a picture, shows the placeholder
		ListView list = reports.findViewById(R.id.lvMyreport);
		// Row 1 has no picture, so its photo's ConstantState identifies the placeholder drawable.
		Drawable.ConstantState placeholder = ((ImageView) row(reports, R.id.lvMyreport, 1).findViewById(R.id.ivPhoto)).getDrawable().getConstantState();
		// A fresh view for row 0 is bound, and the test waits until its picture replaces the
		// placeholder.
		View view = list.getAdapter().getView(0, null, list);
		ImageView photo = view.findViewById(R.id.ivPhoto);
		TestSupport.waitFor(() -> photo.getDrawable().getConstantState() != placeholder);
		// Rebinding that same view to row 1 must put the placeholder back: the identical
		// ConstantState, not the loaded picture.
		list.getAdapter().getView(1, view, list);
		assertSame(placeholder, photo.getDrawable().getConstantState());

		// its times have no hour: shown as they are
		row(reports, R.id.lvMyreport, 1).performClick();
		LaboratoryDetailActivity detail = follow(reports, LaboratoryDetailActivity.class);
		// This report has one reply and no images.
		TestSupport.waitFor(() -> count(detail, R.id.lvReply) == 1 && count(detail, R.id.lvMyImgs) == 0);
		assertEquals("2025-05-30", text(detail, R.id.tvTime));
		assertEquals("2025-05-30", rowText(detail, R.id.lvReply, 0, R.id.tvTime));
	}

	@Test
	public void medicationSubmitWithPhotos() throws IOException {
		// Registered only here among these tests, because photo resolves pictures through Media.
		Robolectric.setupContentProvider(Media.class, "media");
		MedicalDetailActivity patient = patient("张伟");
		patient.findViewById(R.id.ibMedications).performClick();
		// A controller instead of follow, so that the list's lifecycle can be driven later to make
		// it reload.
		ActivityController<MedicationsActivity> listController = controller(patient, MedicationsActivity.class);
		MedicationsActivity list = listController.setup().get();
		TestSupport.waitFor(() -> count(list, R.id.lvMyMedications) == 1);
		list.findViewById(R.id.butSubmit).performClick();
		// peek leaves the intent queued, so follow can still take it and the same request can be
		// answered with receiveResult afterwards.
		Intent request = shadowOf(list).peekNextStartedActivity();
		SubmitMedicationActivity submit = follow(list, SubmitMedicationActivity.class);
		assertEquals("提交用药", text(submit, R.id.tvTop));

		submit.findViewById(R.id.butPut).performClick();
		assertEquals("内容不能为空", toast());

		// A red camera photo and a blue gallery photo fill two tiles. A third, green photo brings
		// the count to three and shows the three-picture limit toast.
		photo(submit, true, Color.RED);
		photo(submit, false, Color.BLUE);
		TestSupport.waitFor(() -> count(submit, R.id.gv_img) == 2);
		photo(submit, true, Color.GREEN);
		TestSupport.waitFor(() -> count(submit, R.id.gv_img) == 3 && "图片最多传3张".equals(toast()));

		((EditText) submit.findViewById(R.id.etContent)).setText("改为每晚睡前服药");
		submit.findViewById(R.id.butPut).performClick();
		TestSupport.waitFor(submit::isFinishing);
		// A successful submit finishes the screen with result code 40 and shows the success toast.
		assertEquals(40, shadowOf(submit).getResultCode());
		TestSupport.waitForToast("提交成功");
		TestSupport.assertNoWorkerLooping(SubmitMedicationActivity.class);

		// back on the list: it reloads and shows the new record first, with its pictures on the server
		shadowOf(list).receiveResult(request, 40, null);
		// After the result is delivered, a pause-stop-restart-resume cycle triggers the list's
		// reload. It then shows two records, with the new one first.
		listController.pause().stop().restart().resume();
		TestSupport.waitFor(() -> count(list, R.id.lvMyMedications) == 2 && first(list, R.id.lvMyMedications, R.id.tvMessage, "留言：改为每晚睡前服药"));
		row(list, R.id.lvMyMedications, 0).findViewById(R.id.butcheck).performClick();
		MedicationsDetailActivity detail = follow(list, MedicationsDetailActivity.class);
		// The new record's detail shows all three uploaded pictures.
		TestSupport.waitFor(() -> count(detail, R.id.lvMyImgs) == 3);
	}

	@Test
	public void prescriptionsAndAdvice() throws IOException {
		MedicalDetailActivity patient = patient("张伟");
		patient.findViewById(R.id.ibPrescription).performClick();
		PrescriptionActivity prescriptions = follow(patient, PrescriptionActivity.class);
		TestSupport.waitFor(() -> count(prescriptions, R.id.lvPrescription) == 1);
		row(prescriptions, R.id.lvPrescription, 0).performClick();
		PrescriptionsDetailActivity prescription = follow(prescriptions, PrescriptionsDetailActivity.class);
		// Waits for the single image and for the loading dialog to close.
		TestSupport.waitFor(() -> count(prescription, R.id.lvMyImgs) == 1 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("留言：氨氯地平片5mg，每日一次。", text(prescription, R.id.tvMessage));

		// a submit without photos sends a blank picture list
		prescriptions.findViewById(R.id.butSubmit).performClick();
		SubmitPrescrptionActivity submit = follow(prescriptions, SubmitPrescrptionActivity.class);
		((EditText) submit.findViewById(R.id.etContent)).setText("停用氨氯地平，改服缬沙坦80mg");
		submit.findViewById(R.id.butPut).performClick();
		TestSupport.waitFor(submit::isFinishing);
		// A submit without photos still finishes, with result code 50; the rlFinish tab then lists
		// two prescriptions.
		assertEquals(50, shadowOf(submit).getResultCode());
		TestSupport.waitForToast("提交成功");
		TestSupport.assertNoWorkerLooping(SubmitPrescrptionActivity.class);
		tab(prescriptions, R.id.rlFinish, R.id.lvPrescription, 2);
		// Row 1 has a picture and the new row 0 has none.
		reusedRowShowsNoPicture(prescriptions, R.id.lvPrescription, 1, 0);

		// advice without pictures: the loading dialog closes and the doctor's reply turns the button into back
		patient.findViewById(R.id.ibDoctorAdvice).performClick();
		DoctorAdviceActivity advice = follow(patient, DoctorAdviceActivity.class);
		TestSupport.waitFor(() -> count(advice, R.id.lvDoctorAdvice) == 1);
		row(advice, R.id.lvDoctorAdvice, 0).performClick();
		DoctorAdviceDetailActivity detail = follow(advice, DoctorAdviceDetailActivity.class);
		TestSupport.waitFor(() -> count(detail, R.id.lvReply) == 1 && "返回".equals(text(detail, R.id.butlookRecord)));
		assertEquals(0, count(detail, R.id.lvMyImgs));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		detail.findViewById(R.id.butlookRecord).performClick();
		// Once a reply is shown, butlookRecord finishes the detail screen.
		assertTrue(detail.isFinishing());

		// advice with a picture from a document provider, which gives no file path
		advice.findViewById(R.id.butSubmit).performClick();
		SubmitDoctorAdviceActivity adviceSubmit = follow(advice, SubmitDoctorAdviceActivity.class);
		document(adviceSubmit, Color.RED);
		TestSupport.waitFor(() -> count(adviceSubmit, R.id.gv_img) == 1);
		((EditText) adviceSubmit.findViewById(R.id.etContent)).setText("每日早晚测量血压并记录");
		// Clears earlier toasts so waitForToast cannot match the prescription submit's success
		// toast.
		ShadowToast.reset();
		adviceSubmit.findViewById(R.id.butPut).performClick();
		TestSupport.waitFor(adviceSubmit::isFinishing);
		// Advice submits finish with result code 60. Afterwards rlFinish lists two items: row 0
		// with a picture and row 1 without.
		assertEquals(60, shadowOf(adviceSubmit).getResultCode());
		TestSupport.waitForToast("提交成功");
		TestSupport.assertNoWorkerLooping(SubmitDoctorAdviceActivity.class);
		tab(advice, R.id.rlFinish, R.id.lvDoctorAdvice, 2);
		reusedRowShowsNoPicture(advice, R.id.lvDoctorAdvice, 0, 1);
	}

	@Test
	public void medicationAndPrescriptionPicturesFromADocumentProvider() throws IOException {
		MedicalDetailActivity patient = patient("张伟");
		patient.findViewById(R.id.ibMedications).performClick();
		MedicationsActivity medications = follow(patient, MedicationsActivity.class);
		medications.findViewById(R.id.butSubmit).performClick();
		SubmitMedicationActivity medication = follow(medications, SubmitMedicationActivity.class);
		document(medication, Color.RED);
		TestSupport.waitFor(() -> count(medication, R.id.gv_img) == 1);

		patient.findViewById(R.id.ibPrescription).performClick();
		PrescriptionActivity prescriptions = follow(patient, PrescriptionActivity.class);
		prescriptions.findViewById(R.id.butSubmit).performClick();
		SubmitPrescrptionActivity prescription = follow(prescriptions, SubmitPrescrptionActivity.class);
		document(prescription, Color.BLUE);
		TestSupport.waitFor(() -> count(prescription, R.id.gv_img) == 1);
	}

	@Test
	public void dateOnlyTimesAreShownWhole() {
		MedicalDetailActivity patient = patient("陈强");
		patient.findViewById(R.id.ibMedications).performClick();
		MedicationsActivity medications = follow(patient, MedicationsActivity.class);
		TestSupport.waitFor(() -> count(medications, R.id.lvMyMedications) == 2);
		row(medications, R.id.lvMyMedications, 1).performClick();
		dateOnly(follow(medications, MedicationsDetailActivity.class), "2025-05-02");

		patient.findViewById(R.id.ibPrescription).performClick();
		PrescriptionActivity prescriptions = follow(patient, PrescriptionActivity.class);
		TestSupport.waitFor(() -> count(prescriptions, R.id.lvPrescription) == 1);
		row(prescriptions, R.id.lvPrescription, 0).performClick();
		dateOnly(follow(prescriptions, PrescriptionsDetailActivity.class), "2025-05-03");

		patient.findViewById(R.id.ibDoctorAdvice).performClick();
		DoctorAdviceActivity advice = follow(patient, DoctorAdviceActivity.class);
		TestSupport.waitFor(() -> count(advice, R.id.lvDoctorAdvice) == 1);
		row(advice, R.id.lvDoctorAdvice, 0).performClick();
		dateOnly(follow(advice, DoctorAdviceDetailActivity.class), "2025-05-04");
	}

	/** The record and its one reply carry a date without a time: both are shown whole. */
	private static void dateOnly(Activity detail, String date) {
		// Waits for the one reply and for the header date, then checks that the reply's time is
		// the same unshortened date.
		TestSupport.waitFor(() -> count(detail, R.id.lvReply) == 1 && date.equals(text(detail, R.id.tvTime)));
		assertEquals(date, rowText(detail, R.id.lvReply, 0, R.id.tvTime));
	}

	/** Picks a photo through the submit screen's chooser from a document provider: no file path, only a stream. */
	private static void document(Activity submit, int color) throws IOException {
		submit.findViewById(R.id.ivSelectPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
		Intent request = shadowOf(submit).getNextStartedActivity();
		// Appending the colour value gives each colour its own Uri under the documents authority.
		Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + color);
		File file = picture(new File(submit.getCacheDir(), "document.jpg"), 160, 120, color);
		// The content resolver serves the file's bytes for that Uri as a stream only; no file path
		// lies behind it.
		shadowOf(submit.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
		shadowOf(submit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/**
	 * Draws the row without a picture into the view that the row with one used: it shows the
	 * placeholder, also once that picture has loaded.
	 */
	private static void reusedRowShowsNoPicture(Activity a, int list, int with, int without) {
		// Emptying the memory cache makes the picture for row `with` load afresh, so the load is
		// still pending when the view is rebound to row `without`.
		ImageLoader.getInstance().clearMemoryCache();
		ListView lv = a.findViewById(list);
		View reused = lv.getAdapter().getView(with, null, lv);
		lv.getAdapter().getView(without, reused, lv);
		// Waits on the list's own row until that picture has arrived; only then is the reused view
		// checked for the head_default_yixin resource.
		ImageView loaded = row(a, list, with).findViewById(R.id.ivPhoto);
		TestSupport.waitFor(() -> loaded.getDrawable() != null && shadowOf(loaded.getDrawable()).getCreatedFromResId() != R.drawable.head_default_yixin);
		assertEquals(R.drawable.head_default_yixin, shadowOf(((ImageView) reused.findViewById(R.id.ivPhoto)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void dailyLogs() {
		MedicalDetailActivity patient = patient("张伟");
		patient.findViewById(R.id.ibLog).performClick();
		LogActivity logs = follow(patient, LogActivity.class);
		// Three logs load; row 1's ivCheck opens its detail, which must show that log's full text
		// and a 19-character time.
		TestSupport.waitFor(() -> count(logs, R.id.lvMyLog) == 3);
		assertEquals("晨起血压145/92，心率78，睡眠一般。", rowText(logs, R.id.lvMyLog, 0, R.id.tvName));
		row(logs, R.id.lvMyLog, 1).findViewById(R.id.ivCheck).performClick();
		MyLogDetailActivity detail = follow(logs, MyLogDetailActivity.class);
		TestSupport.waitFor(() -> text(detail, R.id.tvMessage).equals("晨起血压150/95，心率80，有头晕。"));
		assertEquals(19, text(detail, R.id.tvTime).length());
	}
}
