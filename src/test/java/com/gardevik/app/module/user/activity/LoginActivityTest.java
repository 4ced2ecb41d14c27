/*
 * Drives the login screen under Robolectric against the backend that BackendTestCase provides.
 * Each test reaches LoginActivity the way the app does, through Jump.jumpForLogin with no one
 * logged in. It then follows one path: account and password, the two third-party buttons, a new
 * account completed through the nickname and area screens, or the forgotten-password link. The
 * Screens helpers type, click and pick up the next started activity. Backend.waitFor polls until
 * asynchronous requests have finished.
 */
package com.gardevik.app.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.next;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.type;
import static testsupport.Screens.waitForToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.util.Jump;

import frame.util.Cache;
import frame.util.LocalStore;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class LoginActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		// MyApplication.loginUser is static and survives between tests; if it were left set,
		// jumpForLogin would open the target screen directly and the toast check in openLogin
		// would fail.
		MyApplication.loginUser = null;
	}

	/**
	 * Returns the login screen as it opens for a protected target. jumpForLogin, asked for
	 * UserDetailActivity with no user, shows the log-in-first toast and starts LoginActivity,
	 * which next takes from the host's started intents; the first test later checks that login
	 * continues on to that same target.
	 */
	private LoginActivity openLogin() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Jump.jumpForLogin(host, UserDetailActivity.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		return next(host, LoginActivity.class);
	}

	@Test
	public void logInWithAccountAndPasswordGoesOnToTheScreenThatAskedForIt() {
		LoginActivity login = openLogin();
		// The first click, with both fields empty, is refused with the empty-username toast.
		click(login, R.id.user_login_loginBtn);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_login_nameTx, "13800000001");
		type(login, R.id.user_login_passTx, "wrong1");
		click(login, R.id.user_login_loginBtn);
		// A wrong password comes back as an error toast, and the login screen stays open for
		// another try.
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());

		// The city is set before the successful login so the test shows that login replaces it
		// with the account's own city, both in MyApplication.condition and in the cached
		// "Condition" object.
		MyApplication.condition.city = "广州市";// the area filter of the previous session
		type(login, R.id.user_login_passTx, "abc123");
		click(login, R.id.user_login_loginBtn);
		// Waiting on isFinishing lets the asynchronous login finish before the stored user, the
		// filter, the cache and the remembered name are checked.
		Backend.waitFor(login::isFinishing);
		assertEquals("张工", MyApplication.loginUser.getNickname());
		assertEquals("5001", MyApplication.loginUser.getCymerio_user_id());
		assertEquals("北京市", MyApplication.condition.city);
		assertEquals("北京市", ((Condition) Cache.getObj("Condition")).city);
		assertEquals("13800000001", LocalStore.getString("lastName"));
		// started checks that the screen which asked for login, UserDetailActivity, is started
		// next.
		started(login, UserDetailActivity.class);
	}

	/** The QQ and Weibo sign-in stand-ins answer cancelled; the login screen stays. */
	@Test
	public void qqAndWeiboSignInEndCancelled() {
		LoginActivity login = openLogin();
		// Index i pairs each button with the toast its cancelled sign-in shows: i = 0 is QQ, i = 1
		// is Weibo.
		int[] buttons = {R.id.login_qq, R.id.login_sina};
		String[] toasts = {"取消授权", "取消登录"};
		for (int i = 0; i < 2; i++) {
			click(login, buttons[i]);
			ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
			assertEquals(100, started.requestCode);
			// appFlag is i + 1, so QQ sends 1 and Weibo sends 2, both under request code 100.
			assertEquals(i + 1, started.intent.getIntExtra("appFlag", 0));
			// Robolectric only records started intents, so the recorded intent is launched by hand
			// as ThirdPartyLoginActivity, which then finishes with RESULT_CANCELED.
			ThirdPartyLoginActivity third = start(ThirdPartyLoginActivity.class, started.intent);
			Backend.waitFor(third::isFinishing);
			assertEquals(Activity.RESULT_CANCELED, shadowOf(third).getResultCode());
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(login.isFinishing());
	}

	/** An account without a nickname gets nickname, sex and area before it is logged in. */
	@Test
	public void newAccountIsCompletedWithNicknameSexAndArea() {
		LoginActivity login = openLogin();
		type(login, R.id.user_login_nameTx, "qian@mail.example");
		type(login, R.id.user_login_passTx, "abc123");
		click(login, R.id.user_login_loginBtn);
		// An account without a nickname does not finish the login; it opens LoginNickNameActivity
		// and keeps the account id 1005 in MyApplication.editUserId for the following screens.
		LoginNickNameActivity nick = next(login, LoginNickNameActivity.class);
		assertEquals("1005", MyApplication.editUserId);
		type(nick, R.id.user_nickname, "钱工");
		click(nick, R.id.top_default_rightTx);
		// A sex is required; saving with none chosen is refused.
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		click(nick, R.id.user_sex_womanTx);
		click(nick, R.id.top_default_rightTx);
		LoginAreaActivity area = next(nick, LoginAreaActivity.class);
		click(area, R.id.top_default_rightTx);
		assertEquals("请选择一个地区", ShadowToast.getTextOfLatestToast());
		ExpandableListView list = (ExpandableListView) area.findViewById(R.id.user_registarea_list);
		// getChildView(1, 1, ...) builds the row for group 1, child 1, and clicking it selects the
		// area whose province and city are checked below.
		list.getExpandableListAdapter().getChildView(1, 1, false, null, list).performClick();
		click(area, R.id.top_default_rightTx);
		Backend.waitFor(area::isFinishing);
		// Finishing the area screen also closes the nickname and login screens, and only then is
		// the user logged in under the new nickname.
		assertTrue(nick.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("钱工", MyApplication.loginUser.getNickname());
		Map<String, Object> user = server.store().user("1005");
		assertEquals("钱工", user.get("nickname"));
		// The woman choice is stored as sex true.
		assertEquals(true, user.get("sex"));
		assertEquals("广东", user.get("province"));
		assertEquals("深圳市", user.get("city"));
	}

	/** The live part of a password reset is the account site in the browser. */
	@Test
	public void forgottenPasswordOpensTheAccountSite() {
		LoginActivity login = openLogin();
		click(login, R.id.login_findpassTx);
		// Passing null to started skips the target-class check; the link opens in a browser
		// through ACTION_VIEW.
		Intent intent = started(login, null);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://account.example/forgetInit", intent.getDataString());
	}
}
