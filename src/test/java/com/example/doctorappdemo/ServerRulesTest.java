/*
 * Checks the rules of the stub server started by TestSupport.server by calling its operations
 * through CommonDao's request methods and reading replies with DoctorJsonParser, the same path the
 * app's screens use. Registering and password changes depend on check codes, which are read back
 * from the server, and each test reads its effect through a login or a list. The list tests prove
 * that each pair of status filters splits its list into two non-empty, disjoint parts. Every test
 * depends on the server's sample data being reloaded first.
 */
package com.example.doctorappdemo;

import static com.example.doctorappdemo.TestSupport.app;
import static com.example.doctorappdemo.TestSupport.doctor;
import static com.example.doctorappdemo.TestSupport.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.doctorapp.bll.DoctorJsonParser;
import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.util.DoLoginList;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in's rules that the jobs rest on, reached through the app's CommonDao. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

	/**
	 * Runs before every test, so a change made by one test cannot leak into the next. For example,
	 * the password change below would otherwise break the other logins.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void registerNeedsTheCodeSentToThatPhone() {
		assertEquals("0", state(customer("GetMobileCheckCode", "mobile", "13711110001")));
		assertEquals("0", state(customer("GetMobileCheckCode", "mobile", "13711110002")));
		// A check code is read only after a code request for that phone has returned "0".
		String code = TestSupport.checkCode("13711110001");
		String other = TestSupport.checkCode("13711110002");
		// This assumes a code of at least six characters whose sixth is a digit. That digit is
		// raised by one, wrapping at ten, so "123459" becomes "123450" and the result always
		// differs from the real code.
		String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);

		assertEquals("1", state(register(wrong)));
		// The two phones can receive the same code by chance, and in that case the other phone's
		// code would be valid.
		if (!other.equals(code)) {
			assertEquals("1", state(register(other)));
		}
		// The codes rejected above must not use up the phone, because the right code still
		// registers it.
		DoLoginList registered = new DoctorJsonParser().doLoginList(register(code));
		assertEquals("0", registered.getStatus());
		assertEquals("1", state(register(code))); // the phone is taken now
		// The login finds the account that the register helper created with its fixed phone and
		// password.
		assertEquals(registered.getID(), login("13711110001", "pw-1").getID());
	}

	@Test
	public void loginAndPasswordChangeCheckThePassword() {
		// A refused login still carries a message, and it has status "1".
		DoLoginList wrong = login("13800000001", "654321");
		assertEquals("1", wrong.getStatus());
		assertFalse(wrong.getMsg().isEmpty());
		assertEquals("王明", login("13800000001", "123456").getDoctorName());

		customer("GetMobileCheckCode", "mobile", "13800000001");
		String code = TestSupport.checkCode("13800000001");
		// With a valid check code, the old password alone decides the outcome.
		assertEquals("1", state(doctor("PasswordUpdate", "mobile", "13800000001", "oldpassword", "000000", "newpassword", "abc123", "checkcode", code)));
		assertEquals("0", state(doctor("PasswordUpdate", "mobile", "13800000001", "oldpassword", "123456", "newpassword", "abc123", "checkcode", code)));
		// After the change, only the new password logs in.
		assertEquals("1", login("13800000001", "123456").getStatus());
		assertEquals("0", login("13800000001", "abc123").getStatus());
	}

	@Test
	public void statusFiltersSplitEachList() throws Exception {
		// Each row holds an operation, then the status that returns the whole list, then the open
		// status, then the done status.
		String[][] lists = { { "MyAskImageTextList", "2", "0", "1" }, { "MyAskPhoneList", "3", "1", "2" },
				{ "MyAskYuYueList", "4", "1", "2" }, { "MyDingZhiPaged", "-1", "1", "2" } };
		for (String[] l : lists) {
			Set<Integer> all = ids(doctor(l[0], "doctorID", "1", "status", l[1], "month", "0"));
			Set<Integer> open = ids(doctor(l[0], "doctorID", "1", "status", l[2], "month", "0"));
			Set<Integer> done = ids(doctor(l[0], "doctorID", "1", "status", l[3], "month", "0"));
			assertFalse(l[0], open.isEmpty() || done.isEmpty());
			assertTrue(l[0], open.stream().noneMatch(done::contains));
			// This mutates open into the union of the two filtered lists, which must equal the
			// unfiltered list.
			open.addAll(done);
			assertEquals(l[0], all, open);
		}
		Set<Integer> labs = ids(dangan("MyLaboratoryList", "dangAnID", "1", "status", "2", "types", "1"));
		Set<Integer> labsOpen = ids(dangan("MyLaboratoryList", "dangAnID", "1", "status", "0", "types", "1"));
		// The laboratory list uses status 2 as a strict, non-empty superset of status 0, rather
		// than a split.
		assertTrue(labs.containsAll(labsOpen) && labs.size() > labsOpen.size() && !labsOpen.isEmpty());

		JSONArray unread = new JSONArray(doctor("MessageServer", "doctorID", "1", "state", "0", "month", "0", "pageIndex", "1", "pageSize", "8"));
		for (int i = 0; i < unread.length(); i++) {
			assertEquals(1, unread.getJSONObject(i).getInt("NoReadNum"));
		}
		// Status 2 returns a full page, so eight rows come back for a pageSize of 8.
		assertEquals(8, new JSONArray(doctor("MessageServer", "doctorID", "1", "state", "2", "month", "0", "pageIndex", "1", "pageSize", "8")).length());
	}

	@Test
	public void aReplyIsReadBackAndFinishesTheConsultation() throws Exception {
		// ids returns a TreeSet, so this picks the smallest open consultation ID.
		int consult = ids(doctor("MyAskImageTextList", "doctorID", "1", "status", "0", "month", "0")).iterator().next();
		assertEquals("0", state(doctor("SubmitAskImageTextReply", "doctorID", "1", "zxID", "" + consult, "content", "按时服药，一周后复诊。")));

		// The reply is read back through the user service, with the consultation ID passed as
		// msgID.
		JSONObject detail = new JSONObject(customer("MessageDetail", "msgID", "" + consult, "types", "1"));
		JSONArray replies = new JSONArray(detail.getString("Reply"));
		// The Reply field is itself a JSON array string, and the new reply must be its last entry.
		JSONObject last = replies.getJSONObject(replies.length() - 1);
		assertEquals("按时服药，一周后复诊。", last.getString("DemoStr"));
		assertEquals("王明", last.getString("DoctorName"));
		assertTrue(ids(doctor("MyAskImageTextList", "doctorID", "1", "status", "1", "month", "0")).contains(consult));

		assertEquals("0", state(doctor("LaboratoryReply", "doctorID", "1", "hydID", "1", "content", "血脂偏高")));
		JSONObject lab = new JSONObject(dangan("LaboratoryDetail", "hydID", "1"));
		assertTrue(lab.getString("Reply").contains("血脂偏高"));
	}

	/** A fault answered in place of the visit-time reply leaves the caller's default. */
	@Test
	public void aFaultInPlaceOfTheVisitTimeReplyIsNoReply() {
		// The test passes only if the empty last argument comes back unchanged.
		assertEquals("", CommonDao.onSetDoctorVisitTime("SetDortorTimes", map("doctorID", "1"), null, ""));
	}

	/**
	 * The phone and password are fixed, so a second registration hits the same phone. The
	 * fromyaoqing value is a single space.
	 */
	private static String register(String code) {
		return doctor("DoRegister", "userName", "赵医生", "mobile", "13711110001", "password", "pw-1", "checkcode", code, "fromyaoqing", " ");
	}

	private static DoLoginList login(String mobile, String password) {
		return new DoctorJsonParser().doLoginList(doctor("DoLogin", "mobile", mobile, "password", password));
	}

	/**
	 * Returns the status of a general reply: "0" where these tests expect success and "1" where
	 * they expect refusal.
	 */
	private static String state(String reply) {
		return new DoctorJsonParser().onGetState(reply).getStatus();
	}

	/**
	 * The TreeSet sorts the IDs and merges duplicates. Any reply that is not an array of rows with
	 * an ID fails the test, with the raw reply as the message.
	 */
	private static Set<Integer> ids(String reply) {
		Set<Integer> ids = new TreeSet<Integer>();
		try {
			JSONArray rows = new JSONArray(reply);
			for (int i = 0; i < rows.length(); i++) {
				ids.add(rows.getJSONObject(i).getInt("ID"));
			}
		} catch (Exception e) {
			throw new AssertionError(reply, e);
		}
		return ids;
	}

	/**
	 * This is the user service. The doctor service is reached through TestSupport.doctor.
	 */
	private static String customer(String op, String... kv) {
		return CommonDao.soapRequestUser(op, map(kv), app(), "");
	}

	private static String dangan(String op, String... kv) {
		return CommonDao.soapRequestdangan(op, map(kv), app(), "");
	}
}
