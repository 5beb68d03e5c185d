/*
 * Drives the account screens with Robolectric: registration from the splash screen, login,
 * password reset, password change followed by logout, empty and wrong inputs, and a wrong password
 * after an earlier login. Before each test, TestSupport.server() runs. Each flow types into
 * fields, taps buttons, and then waits for toasts or started activities through the TestSupport
 * helpers. Results are checked both on screen and in values stored through SharedPreferenceUtil.
 * Verification codes come from TestSupport.checkCode for the phone number, so a right code can be
 * typed without reading any message.
 */
package com.example.doctorappdemo;

import static com.example.doctorappdemo.TestSupport.await;
import static com.example.doctorappdemo.TestSupport.loginAs;
import static com.example.doctorappdemo.TestSupport.type;
import static com.example.doctorappdemo.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.norroro.mm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and account jobs (JOBS.md 1 to 6). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void register() {
		AnimationActivity splash = Robolectric.setupActivity(AnimationActivity.class);
		// The test polls until the splash button is visible before tapping it.
		TestSupport.waitFor(() -> splash.findViewById(R.id.intoguide_button).getVisibility() == View.VISIBLE);
		splash.findViewById(R.id.intoguide_button).performClick();
		RegisterActivity reg = await(splash, RegisterActivity.class);
		type(reg, R.id.etPhoto, "13900000009");
		reg.findViewById(R.id.butSendCode).performClick();
		waitForToast("验证码已发送，请耐心等待！");
		// The check runs right after the toast: sending the code must not leave a RegisterActivity
		// worker looping.
		TestSupport.assertNoWorkerLooping(RegisterActivity.class);
		TestSupport.waitFor(() -> reg.findViewById(R.id.butSendCode2).getVisibility() == View.VISIBLE);
		// Once the code is sent, the second button shows a countdown whose text ends in the
		// seconds character.
		assertTrue(((Button) reg.findViewById(R.id.butSendCode2)).getText().toString().endsWith("秒"));
		type(reg, R.id.etName, "赵新");
		type(reg, R.id.etAuthCode, TestSupport.checkCode("13900000009"));
		type(reg, R.id.etPassword, "abc123");
		reg.findViewById(R.id.butConfirm).performClick();
		await(reg, PersonalInfoActivity.class);
		// Registration stores the phone number under mobile before the personal info screen opens.
		assertEquals("13900000009", SharedPreferenceUtil.getInfoString(reg, "mobile"));
		// The new account must then log in with the password just chosen.
		loginAs("13900000009", "abc123");
	}

	@Test
	public void login() {
		MainActivity home = loginAs("13800000001", "123456");
		// After login, islogin is 0, and the fee and chat name of doctor 1 are cached in
		// preferences.
		assertEquals("0", SharedPreferenceUtil.getInfoString(home, "islogin"));
		assertEquals("10", SharedPreferenceUtil.getInfoString(home, "ZiXunFee"));
		assertEquals("doctor1", SharedPreferenceUtil.getInfoString(home, "EaseDoctorName"));
		// Because a login is stored, a fresh splash screen goes straight to the main screen, not
		// to registration.
		AnimationActivity splash = Robolectric.setupActivity(AnimationActivity.class);
		splash.findViewById(R.id.intoguide_button).performClick();
		await(splash, MainActivity.class);
	}

	@Test
	public void forgottenPassword() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tvForgetPassword).performClick();
		ForgetPasswordActivity forget = await(login, ForgetPasswordActivity.class);
		type(forget, R.id.etMobile, "13800000002");
		forget.findViewById(R.id.butCode).performClick();
		waitForToast("验证码已发送，请耐心等待！");
		// Sending the reset code must also end its worker.
		TestSupport.assertNoWorkerLooping(ForgetPasswordActivity.class);
		type(forget, R.id.etCode, TestSupport.checkCode("13800000002"));
		type(forget, R.id.etNewPassword, "new222");
		forget.findViewById(R.id.butComfirm).performClick();
		await(forget, MainActivity.class);
		// Only the new password is used here, which shows the reset took effect on the server.
		loginAs("13800000002", "new222");
	}

	@Test
	public void changePasswordAndLogout() {
		MainActivity home = loginAs("13800000001", "123456");
		home.findViewById(R.id.tvTitleBtnLeft).performClick();
		home.findViewById(R.id.llRevampPassword).performClick();
		RevampPasswordActivity revamp = await(home, RevampPasswordActivity.class);
		revamp.findViewById(R.id.butCode).performClick();
		waitForToast("验证码已发送，请耐心等待！");
		TestSupport.assertNoWorkerLooping(RevampPasswordActivity.class);
		type(revamp, R.id.etCode, TestSupport.checkCode("13800000001"));
		type(revamp, R.id.etOldPassword, "123456");
		type(revamp, R.id.etNewPassword1, "abcdef");
		revamp.findViewById(R.id.butComfirm).performClick();
		waitForToast("密码修改成功！！");
		// A successful change finishes the change screen, and its worker must have stopped.
		assertTrue(revamp.isFinishing());
		TestSupport.assertNoWorkerLooping(RevampPasswordActivity.class);

		home.findViewById(R.id.llExitLogin).performClick();
		// The logout confirmation is the latest dialog shown; tapping its btnConfirm accepts it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		await(home, RegisterActivity.class);
		// Logout sets islogin to 1, so a new splash screen then sends the user to registration.
		assertEquals("1", SharedPreferenceUtil.getInfoString(home, "islogin"));
		AnimationActivity splash = Robolectric.setupActivity(AnimationActivity.class);
		splash.findViewById(R.id.intoguide_button).performClick();
		await(splash, RegisterActivity.class);
		// Login succeeds with the changed password.
		loginAs("13800000001", "abcdef");
	}

	@Test
	public void emptyPhoneAndWrongCode() {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		// With the phone field empty, the refusal toast shows at once, without waiting.
		reg.findViewById(R.id.butSendCode).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.etName, "赵新");
		type(reg, R.id.etPhoto, "13900000009");
		// 000000 stands for a code the server did not issue.
		type(reg, R.id.etAuthCode, "000000");
		type(reg, R.id.etPassword, "abc123");
		reg.findViewById(R.id.butConfirm).performClick();
		waitForToast("验证码错误");
		TestSupport.assertNoWorkerLooping(RegisterActivity.class);
		// The wrong code opens no further screen.
		assertNull(shadowOf(reg).getNextStartedActivity());

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Login with empty fields is refused with the same toast.
		login.findViewById(R.id.butLogin).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
	}

	/** An earlier login left its doctor ID behind: a wrong password must still not reach the main screen. */
	@Test
	public void wrongPassword() {
		MainActivity home = loginAs("13800000001", "123456");
		// Logging out after a successful login leaves that login's stored data behind, which is
		// the case this test needs.
		home.findViewById(R.id.llExitLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		await(home, RegisterActivity.class);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.etAccountNumber, "13800000001");
		type(login, R.id.etPassword, "000000");
		login.findViewById(R.id.butLogin).performClick();
		waitForToast("密码错误");
		// The waitFor predicate only turns true after 50 polls, which gives a late, wrong
		// navigation time to show up before the check below.
		int[] polls = { 0 };
		TestSupport.waitFor(() -> ++polls[0] > 50);
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
