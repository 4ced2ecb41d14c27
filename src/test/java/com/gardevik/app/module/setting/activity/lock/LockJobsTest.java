/*
 * Walks the lock-binding screens against the test backend, whose store keeps lock rows with a
 * bound user, a bound name and a product list. The entry screen routes by whether the user already
 * has locks. CheckLockActivity checks the lock number and its registered contact and hands them on
 * as extras, and CheckUserPhoneActivity confirms an SMS code and binds the lock. The list and
 * detail screens show the bound lock, download its manual through DownloadService and unbind it.
 * Each screen is started from the intent the one before it fired, and results are fed back with
 * receiveResult, so the test plays the part of the activity stack.
 */
package com.gardevik.app.module.setting.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.clickText;
import static testsupport.Screens.logIn;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.text;
import static testsupport.Screens.type;
import static testsupport.Screens.waitForToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.LockListInfo;
import com.gardevik.app.module.setting.activity.order.AddLockOrderActivity;
import com.gardevik.app.module.setting.activity.order.LockOrderListActivity;
import com.gardevik.app.module.user.activity.UserDetailPhoneActivity;
import com.gardevik.app.util.downloader.DownloadService;

import frame.util.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

/** My products: the entry, binding, the bound locks, their products and manuals, unbinding. */
public class LockJobsTest extends BackendTestCase {

	@Before
	public void setUp() {
		// Each test then logs in the account it needs, so the account, and with it the bound
		// locks, is chosen per test.
		MyApplication.loginOut();
	}

	private static int count(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		// A list whose adapter is not set yet counts as empty, so the waits below can poll before
		// the first load arrives.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private Object lockOwner(String lock) {
		// bound_user may be stored as a number, so it is turned into a string for comparison,
		// while null stays null to mean the lock is unbound.
		Object owner = server.store().find("locks", "lock_num", lock).get("bound_user");
		return owner == null ? null : String.valueOf(owner);
	}

	@Test
	public void entryRoutesToBindingOrToTheListsByWhatTheUserHas() {
		logIn("13800000002");
		BindLockEntryActivity entry = start(BindLockEntryActivity.class, new Intent());
		// This account has no bound lock, so the lock tile leads to the first binding step and the
		// order tile to adding an order.
		click(entry, R.id.ll_mine_lock);
		started(entry, CheckLockActivity.class);
		click(entry, R.id.ll_mine_order);
		started(entry, AddLockOrderActivity.class);

		// Logging in as an account with a bound lock changes the routing on the same entry screen,
		// so what the user has is checked when a tile is tapped.
		logIn("13800000001");
		click(entry, R.id.ll_mine_lock);
		Intent list = started(entry, BindLockListActivity.class);
		// The locks already fetched are passed on as a serializable list of LockListInfo.
		List<?> locks = (List<?>) list.getSerializableExtra("listLocksNumbers");
		assertEquals("LK1001", ((LockListInfo) locks.get(0)).getLock());
		click(entry, R.id.ll_mine_order);
		started(entry, LockOrderListActivity.class);
	}

	@Test
	public void bindingStepOneChecksTheLockAndItsContact() {
		logIn("13800000001");
		BindLockListActivity list = start(BindLockListActivity.class, new Intent());
		Backend.waitFor(() -> count(list, R.id.lv_bind_product_list) == 1);
		click(list, R.id.btn_add_lock);
		// The add button starts step one for a result under request code 200, so its outcome comes
		// back to the list.
		IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(200, add.requestCode);
		CheckLockActivity check = start(CheckLockActivity.class, add.intent);
		click(check, R.id.btn_check_submit);
		assertEquals("加密锁号不能为空", ShadowToast.getTextOfLatestToast());
		// A lock number with a space inside is matched as the already-bound lock, so spaces are
		// dropped before the comparison.
		type(check, R.id.edit_lock_content, "LK 1001");
		type(check, R.id.edit_contact_name, "张三");
		type(check, R.id.edit_contact_phone, "13900000001");
		click(check, R.id.btn_check_submit);
		assertEquals("已绑定过该加密锁", ShadowToast.getTextOfLatestToast());
		type(check, R.id.edit_lock_content, "LK1002");
		click(check, R.id.btn_check_submit);
		// The contact check needs a reply from the server, so the test waits for the toast instead
		// of reading the latest one at once.
		waitForToast("联系人姓名或电话与该锁登记的不一致");
		type(check, R.id.edit_contact_name, "李四");
		// A phone typed with spaces is accepted and is passed on without them, as the extras below
		// show.
		type(check, R.id.edit_contact_phone, "139 0000 0002");
		click(check, R.id.btn_check_submit);
		waitForToast("验证成功！");
		Intent step2 = started(check, CheckUserPhoneActivity.class);
		assertEquals("LK1002", step2.getStringExtra("lock_number"));
		assertEquals("李四", step2.getStringExtra("contact_name"));
		assertEquals("13900000002", step2.getStringExtra("contact_phone"));
	}

	@Test
	public void aUserWithoutAPhoneBindsOneFirstAndTheContactGoesOn() {
		// This account logs in by mail and has no phone, which the lock check needs before step
		// two.
		logIn("qian@mail.example");
		CheckLockActivity check = start(CheckLockActivity.class, new Intent());
		type(check, R.id.edit_lock_content, "LK1002");
		type(check, R.id.edit_contact_name, "李四");
		type(check, R.id.edit_contact_phone, "13900000002");
		click(check, R.id.btn_check_submit);
		waitForToast("请先绑定手机号");
		IntentForResult bindPhone = shadowOf(check).getNextStartedActivityForResult();
		assertEquals(UserDetailPhoneActivity.class.getName(), bindPhone.intent.getComponent().getClassName());
		// After the phone screen returns RESULT_OK, the check goes on to step two with the same
		// lock and contact, using the phone now set on MyApplication.loginUser.
		MyApplication.loginUser.setPhone("13800000005");
		shadowOf(check).receiveResult(bindPhone.intent, Activity.RESULT_OK, null);
		Intent step2 = started(check, CheckUserPhoneActivity.class);
		assertEquals("LK1002", step2.getStringExtra("lock_number"));
		assertEquals("李四", step2.getStringExtra("contact_name"));
		assertEquals("13900000002", step2.getStringExtra("contact_phone"));

		shadowOf(check).getNextStartedActivityForResult();// step 2, seen above
		MyApplication.loginUser.setPhone("");// an empty phone counts as none too
		click(check, R.id.btn_check_submit);
		// The second tap again waits on the backend before the phone screen is started, so the
		// test polls until a started activity is queued.
		Backend.waitFor(() -> shadowOf(check).peekNextStartedActivityForResult() != null);
		assertEquals(UserDetailPhoneActivity.class.getName(), shadowOf(check).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void bindingStepTwoVerifiesTheOwnPhoneAndBindsTheLock() {
		logIn("13800000001");
		Intent step2 = new Intent().putExtra("lock_number", "LK1002").putExtra("contact_name", "李四").putExtra("contact_phone", "13900000002");
		CheckUserPhoneActivity a = start(CheckUserPhoneActivity.class, step2);
		// The own-phone field is filled in beforehand with the logged-in user's phone.
		assertEquals("13800000001", text(a, R.id.edit_check_userphone));
		click(a, R.id.btn_phone_code);
		waitForToast("验证码已发出");
		// The code is read from the backend store, where the SMS request recorded it.
		String code = server.store().smsCode("13800000001");
		type(a, R.id.edit_phone_code, code);
		click(a, R.id.btn_check_submit);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		// A name typed with a space is stored without it, as the bound_name check below shows.
		type(a, R.id.edit_check_username, "张 工");
		click(a, R.id.btn_check_submit);
		Backend.waitFor(a::isFinishing);
		// Binding both returns RESULT_OK and starts the lock list.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		started(a, BindLockListActivity.class);
		assertEquals("5001", lockOwner("LK1002"));
		assertEquals("张工", server.store().find("locks", "lock_num", "LK1002").get("bound_name"));
	}

	@Test
	public void lockListShowsTheBoundLocksAndOpensOne() {
		logIn("13800000001");
		BindLockListActivity list = start(BindLockListActivity.class, new Intent());
		Backend.waitFor(() -> count(list, R.id.lv_bind_product_list) == 1);
		View row = row(list, R.id.lv_bind_product_list, 0);
		// The row label joins a fixed prefix and the lock number.
		assertEquals("加密锁号 ： LK1001", text(row, R.id.tv_product_lock_number));
		assertEquals("北京建工集团", text(row, R.id.product_unit_name));
		row.findViewById(R.id.rl_product_bought).performClick();
		IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(LockProductDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals("LK1001", detail.intent.getStringExtra("lock"));
		// The detail is opened for a result under request code 300.
		assertEquals(300, detail.requestCode);
	}

	@Test
	public void productManualIsDownloadedThenOpened() {
		logIn("13800000001");
		LockProductDetailActivity a = start(LockProductDetailActivity.class, new Intent().putExtra("lock", "LK1001"));
		// The two rows are the two products stored under this lock.
		Backend.waitFor(() -> count(a, R.id.lv_prouct_list) == 2);
		TextView name = (TextView) row(a, R.id.lv_prouct_list, 0).findViewById(R.id.lock_detail_product_name);
		assertEquals("计价软件", name.getText().toString());
		// The view's current colour is compared with the resolved colour value, not with the
		// resource id.
		assertEquals(a.getResources().getColor(R.color.red), name.getCurrentTextColor());
		row(a, R.id.lv_prouct_list, 0).findViewById(R.id.ll_lock_book_downlaod).performClick();
		// The download asks for confirmation first; clicking the dialog button found by its text
		// starts the service.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// The shadow application records the service start without running it, so the test reads
		// its extras: the url, the file name, and the lock as param1.
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://app.example/manuals/LK1001-GBQ.pdf", download.getStringExtra("url"));
		assertEquals("GBQ-001.pdf", download.getStringExtra("fileName"));
		assertEquals("LK1001", download.getStringExtra("param1"));

		// Running the service by hand with startId 1 performs the download from the test backend.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		File pdf = new File(FileUtil.getDescriptionFolderPath() + "GBQ-001.pdf");
		// A finished download leaves the PDF in the manuals folder and a cache entry under the
		// file name set to 1; after that, the second tap opens the file instead of downloading it.
		Backend.waitFor(() -> pdf.isFile() && "1".equals(new frame.util.Cache<String>().get("GBQ-001.pdf")));
		row(a, R.id.lv_prouct_list, 0).findViewById(R.id.ll_lock_book_downlaod).performClick();
		// A null class lets started accept the implicit viewer intent.
		Intent view = started(a, null);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(pdf.getPath(), view.getData().getPath());

		// A newer manual on the server is offered for download again.
		((Map<String, Object>) ((List<?>) server.store().find("locks", "lock_num", "LK1001").get("products")).get(0)).put("instruction_version", "2");
		// The newer version shows only on a fresh load, so a second detail screen is started.
		LockProductDetailActivity again = start(LockProductDetailActivity.class, new Intent().putExtra("lock", "LK1001"));
		Backend.waitFor(() -> row(again, R.id.lv_prouct_list, 0).findViewById(R.id.lock_book_downlaod).getVisibility() == View.VISIBLE);
		row(again, R.id.lv_prouct_list, 0).findViewById(R.id.ll_lock_book_downlaod).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// The new manual version is passed to the service as param2.
		assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("param2"));
	}

	@Test
	public void unbindingNeedsTheSmsCodeAndClosesTheLockScreen() {
		logIn("13800000001");
		LockProductDetailActivity detail = start(LockProductDetailActivity.class, new Intent().putExtra("lock", "LK1001"));
		click(detail, R.id.tv_lock_unbind);
		IntentForResult unbind = shadowOf(detail).getNextStartedActivityForResult();
		UnBindLockActivity a = start(UnBindLockActivity.class, unbind.intent);
		// An empty code is refused before any request is made.
		click(a, R.id.btn_unbind_submit);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		click(a, R.id.btn_unbind_phone_code);
		// The code request runs in the background; the store holds a code once the backend has
		// handled it.
		Backend.waitFor(() -> server.store().smsCode("13800000001") != null);
		// A wrong code is refused by the server, so the test waits for the toast.
		type(a, R.id.edit_unbind_phone_code, "0");
		click(a, R.id.btn_unbind_submit);
		waitForToast("验证码错误");
		type(a, R.id.edit_unbind_phone_code, server.store().smsCode("13800000001"));
		click(a, R.id.btn_unbind_submit);
		Backend.waitFor(a::isFinishing);
		assertNull(lockOwner("LK1001"));
		// Passing the unbind screen's own result code to the detail makes the detail finish.
		shadowOf(detail).receiveResult(unbind.intent, shadowOf(a).getResultCode(), null);
		assertTrue(detail.isFinishing());
	}
}
