/*
 * Tests the sign-up screen, reached from the login screen's register link, for both of its forms.
 * One form uses a phone number and an SMS code, the other an email address and a picture captcha;
 * the static isPass and isEmail checks behind them are tested too. Each flow fills the form, reads
 * the generated code from server.store(), and waits for the screen to finish before checking the
 * stored user row.
 */
package com.gardevik.app.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.click;
import static testsupport.Screens.next;
import static testsupport.Screens.type;
import static testsupport.Screens.waitForToast;

import android.view.View;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class RegistActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		MyApplication.loginUser = null;
	}

	private RegistActivity openRegist() {
		// LoginActivity is built directly rather than through jumpForLogin, so no log-in prompt is
		// involved.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_registTx);
		return next(login, RegistActivity.class);
	}

	@Test
	public void registerWithPhoneAndSmsCodeGoesOnToTheNickname() {
		RegistActivity regist = openRegist();
		type(regist, R.id.regist_phoneEt, "1390000000");
		click(regist, R.id.regist_yzmbtn);
		// A ten-digit number is refused with the invalid-phone toast.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.regist_phoneEt, "13900000009");
		click(regist, R.id.regist_yzmbtn);
		waitForToast("验证码已发送");
		// Once a code is sent, the code button stays disabled while the countdown held in
		// regist.time runs.
		assertFalse(regist.findViewById(R.id.regist_yzmbtn).isEnabled());
		// The SMS code is read back from the backend store, where it is recorded for this number.
		type(regist, R.id.regist_codeEt, server.store().smsCode("13900000009"));
		type(regist, R.id.regist_passEt, "abc_12");
		type(regist, R.id.regist_pass2Et, "abc_12");
		click(regist, R.id.regist_registBtn);
		Backend.waitFor(regist::isFinishing);
		Map<String, Object> user = server.store().find("users", "phone", "13900000009");
		assertEquals("abc_12", user.get("password"));
		// The new account's id is passed on in editUserId for the nickname screen that follows.
		assertEquals(String.valueOf(user.get("id")), MyApplication.editUserId);
		next(regist, LoginNickNameActivity.class);
		// The countdown is cancelled so it does not keep running into later tests.
		regist.time.cancel();
	}

	/** A wrong picture code is refused and brings a new picture. */
	@Test
	public void registerWithEmailAndPictureCaptcha() {
		// The captcha map is emptied so that the count after opening is just the one picture this
		// screen requested.
		server.store().picCaptchas.clear();
		RegistActivity regist = openRegist();
		// Opening the screen loads one picture captcha; its key is kept in shown.
		Backend.waitFor(() -> server.store().picCaptchas.size() == 1);
		Set<String> shown = new HashSet<>(server.store().picCaptchas.keySet());
		click(regist, R.id.regist_emailBtn);
		assertEquals(View.VISIBLE, regist.findViewById(R.id.regist_emailLy).getVisibility());
		assertEquals(View.GONE, regist.findViewById(R.id.regist_phoneLy).getVisibility());
		type(regist, R.id.regist_emailEt, "sun@mail.example");
		type(regist, R.id.regist_email_codeEt, "x");
		type(regist, R.id.regist_email_passEt, "abc_12");
		type(regist, R.id.regist_email_pass2Et, "abc_12");
		click(regist, R.id.regist_email_registBtn);
		waitForToast("验证码错误");
		// A refused code makes the screen fetch a new picture, so the store then holds two
		// captchas; the test also waits until the image view is enabled again.
		Backend.waitFor(() -> server.store().picCaptchas.size() == 2 && regist.findViewById(R.id.regist_email_yzmImg).isEnabled());
		String key = null;
		// The key not in shown belongs to the new picture, and its answer is typed for the second
		// attempt.
		for (String k : server.store().picCaptchas.keySet()) {
			if (!shown.contains(k)) {
				key = k;
			}
		}
		type(regist, R.id.regist_email_codeEt, server.store().captcha(key));
		click(regist, R.id.regist_email_registBtn);
		Backend.waitFor(regist::isFinishing);
		assertEquals("注册成功，请到邮箱激活账号", ShadowToast.getTextOfLatestToast());
		Map<String, Object> user = server.store().find("users", "email", "sun@mail.example");
		// An email account is created not yet validated, which is why the toast asks the user to
		// activate it by mail.
		assertEquals(false, user.get("email_is_valid"));
	}

	/** The password and email rules both sign-up forms rest on. */
	@Test
	public void passwordAndEmailRules() {
		// "abc_12" passes, but a five-character value, a value containing "!", and a 17-character
		// value are each refused.
		assertTrue(RegistActivity.isPass("abc_12"));
		assertFalse(RegistActivity.isPass("abc12"));
		assertFalse(RegistActivity.isPass("abc12!"));
		assertFalse(RegistActivity.isPass("a234567890123456x"));
		// An address needs a part before "@" and a dotted domain after it.
		assertTrue(RegistActivity.isEmail("sun.li@mail.example"));
		assertFalse(RegistActivity.isEmail("sun@mail"));
		assertFalse(RegistActivity.isEmail("@mail.example"));
	}
}
