/*
 * Walks the lock-order screens against the test backend, where each order row holds its
 * salesperson, its owner and a lock_list of maps with serial number and contact fields. The list
 * opens an order's detail or the add screen, and adding checks the salesperson against the order
 * before opening the detail. The detail fills in or takes a contact for each lock through
 * LockContactSelectActivity and shows the delivery survey bar once enough locks have contacts. The
 * survey page posts to the backend, and its result closes the detail. Screens are chained by
 * starting each one from the intent its predecessor fired.
 */
package com.gardevik.app.module.setting.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.answer;
import static testsupport.Screens.click;
import static testsupport.Screens.logIn;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.text;
import static testsupport.Screens.type;
import static testsupport.Screens.waitForToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.LockContactBeans;

import frame.util.Cache;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

/** Lock orders: the list, binding one to its salesperson, its locks and contacts, the delivery survey. */
public class OrderJobsTest extends BackendTestCase {

	@Before
	public void setUp() {
		// Logging out first clears any user a previous test left, then every test here acts as the
		// account with user id 1001.
		MyApplication.loginOut();
		logIn("13800000001");
	}

	private Map<String, Object> orderLock(String order, int index) {
		// The lock_list is the list held in the store, so reads see what the app wrote and changes
		// made in a test reach the next load.
		return ((List<Map<String, Object>>) server.store().find("lock_orders", "order", order).get("lock_list")).get(index);
	}

	@Test
	public void orderListShowsMyOrdersAndOpensOrAddsOne() {
		LockOrderListActivity a = start(LockOrderListActivity.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_order_list);
		// The list loads in the background, so a null adapter means not loaded yet and both
		// conditions are checked.
		Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		View row = row(a, R.id.lv_order_list, 0);
		assertEquals("DD2001", text(row, R.id.tv_order_item_number));
		assertEquals("36000元", text(row, R.id.tv_order_item_money));
		assertEquals("王销售", text(row, R.id.tv_order_item_salename));
		assertEquals("13900000011", text(row, R.id.tv_order_item_salephone));
		row.findViewById(R.id.rl_order_item_detail).performClick();
		Intent detail = started(a, LockOrderDetailActivity.class);
		assertEquals("DD2001", detail.getStringExtra("order"));

		click(a, R.id.btn_add_order);
		IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AddLockOrderActivity.class.getName(), add.intent.getComponent().getClassName());
		// Returning RESULT_OK from the add screen finishes the list, since the add flow opens the
		// new order's detail itself.
		shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void addingAnOrderChecksTheSalespersonAndOpensIt() {
		AddLockOrderActivity a = start(AddLockOrderActivity.class, new Intent());
		type(a, R.id.edit_order_salename, "刘销售");
		click(a, R.id.btn_order_submit);
		assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());
		// An order number with spaces around it is accepted and stored as DD2002, so it is
		// trimmed.
		type(a, R.id.edit_order_content, " DD2002 ");
		type(a, R.id.edit_order_salename, "王销售");
		click(a, R.id.btn_order_submit);
		// The salesperson is checked against the order on the server, hence the wait.
		waitForToast("销售人员姓名不正确");
		type(a, R.id.edit_order_salename, "刘销售");
		click(a, R.id.btn_order_submit);
		Backend.waitFor(a::isFinishing);
		Intent detail = started(a, LockOrderDetailActivity.class);
		assertEquals("DD2002", detail.getStringExtra("order"));
		assertTrue(detail.getBooleanExtra("fromAdd", false));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The order now belongs to the logged-in user; the id may be stored as a number, so it is
		// compared as a string.
		assertEquals("1001", String.valueOf(server.store().find("lock_orders", "order", "DD2002").get("user_id")));
	}

	@Test
	public void orderDetailFillsTheFirstContactTakesAChosenOneAndOffersTheSurvey() {
		// The order is given to this user beforehand, so the detail loads it without going through
		// the add screen.
		server.store().find("lock_orders", "order", "DD2002").put("user_id", "1001");
		LockOrderDetailActivity a = start(LockOrderDetailActivity.class, new Intent().putExtra("order", "DD2002").putExtra("fromAdd", true));
		// Opened with fromAdd, the detail fills in the first lock's empty contact on the server by
		// itself; the test waits for the store first, then for the row.
		Backend.waitFor(() -> "李四".equals(orderLock("DD2002", 0).get("ContactName")));
		Backend.waitFor(() -> "李四".equals(text(row(a, R.id.lv_order_locks, 0), R.id.tv_order_contact_name)));
		View sm = a.findViewById(R.id.ll_order_detail_sm);
		// The survey bar stays hidden while a lock still has no contact.
		assertEquals(View.GONE, sm.getVisibility());

		View second = row(a, R.id.lv_order_locks, 1);
		// A lock without a contact shows the add label on its row.
		assertEquals(View.VISIBLE, second.findViewById(R.id.tv_order_add_lab).getVisibility());
		second.findViewById(R.id.rl_order_contact).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("SN3002", pick.intent.getStringExtra("lock"));
		// The row position travels with the pick so the chosen contact can be put back on the
		// right row.
		assertEquals(1, pick.intent.getIntExtra("position", -1));
		LockContactSelectActivity select = start(LockContactSelectActivity.class, pick.intent);
		type(select, R.id.edit_order_contacts_name, "周六");
		type(select, R.id.edit_order_contacts_phone, "13900000006");
		click(select, R.id.btn_submint);
		// The picker's result is handed back by hand, because the activity stack is not run
		// between screens.
		shadowOf(a).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Once the second lock has a contact the survey bar appears, and the chosen phone is saved
		// to that lock's entry on the server.
		Backend.waitFor(() -> sm.getVisibility() == View.VISIBLE);
		assertEquals("13900000006", orderLock("DD2002", 1).get("ContactPhone"));
		assertEquals("周六", text(row(a, R.id.lv_order_locks, 1), R.id.tv_order_contact_name));
		assertEquals("李四", text(row(a, R.id.lv_order_locks, 0), R.id.tv_order_contact_name));

		click(a, R.id.btn_order_detail_diaoyan);
		IntentForResult survey = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ProductResearchActivity.class.getName(), survey.intent.getComponent().getClassName());
		assertEquals(200, survey.requestCode);
		// Back from a detail opened by adding starts the order list and finishes the detail.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		started(a, LockOrderListActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void surveyIsOfferedOnceFiveLocksOfALargeOrderHaveContacts() {
		List<Map<String, Object>> locks = new java.util.ArrayList<>();
		// Six locks, only the first four with a contact, form the large order; giving the fifth
		// one a contact is what brings up the survey bar.
		for (int i = 0; i < 6; i++) {
			// Map.of is immutable, so each map is copied into a HashMap that the test can change
			// later.
			locks.add(new java.util.HashMap<>(Map.of("SerialNum", "SN40" + i, "ActionCode", "A40" + i, "ContactName", i < 4 ? "张三" : "")));
		}
		server.store().insert("lock_orders", "order", "DD2003", "saler", "王销售", "user_id", "1001", "has_survey", false, "lock_list", locks);
		LockOrderDetailActivity four = start(LockOrderDetailActivity.class, new Intent().putExtra("order", "DD2003"));
		Backend.waitFor(() -> ((ListView) four.findViewById(R.id.lv_order_locks)).getAdapter() != null);
		assertEquals(View.GONE, four.findViewById(R.id.ll_order_detail_sm).getVisibility());
		// The store keeps this same list, so changing the map changes the stored order without a
		// new insert.
		locks.get(4).put("ContactName", "张三");
		LockOrderDetailActivity five = start(LockOrderDetailActivity.class, new Intent().putExtra("order", "DD2003"));
		Backend.waitFor(() -> five.findViewById(R.id.ll_order_detail_sm).getVisibility() == View.VISIBLE);
	}

	@Test
	public void contactIsCheckedSavedOfferedAgainAndDeletedOnLongPress() {
		// Empty contact extras mean nothing is filled in beforehand, so the first submit sees
		// empty fields.
		Intent pick = new Intent().putExtra("lock", "SN2002").putExtra("contactName", "").putExtra("contactPhone", "").putExtra("position", 1);
		LockContactSelectActivity a = start(LockContactSelectActivity.class, pick);
		click(a, R.id.btn_submint);
		assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_order_contacts_name, "周 六");
		// A phone that is too short once its spaces are removed is refused.
		type(a, R.id.edit_order_contacts_phone, "139 0000");
		click(a, R.id.btn_submint);
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_order_contacts_phone, "139 0000 0006");
		click(a, R.id.btn_submint);
		// The chosen contact comes back as a serializable LockContactBeans carrying the lock and
		// the row position from the request.
		LockContactBeans chosen = (LockContactBeans) shadowOf(a).getResultIntent().getSerializableExtra("lockContact");
		assertEquals("周六", chosen.getName());
		assertEquals("13900000006", chosen.getPhone());
		assertEquals("SN2002", chosen.getLock_number());
		assertEquals(1, chosen.getPosition());

		LockContactSelectActivity again = start(LockContactSelectActivity.class, pick);
		ListView lv = (ListView) again.findViewById(R.id.lv_order_contacts);
		// The saved contact is kept in the local Cache under LOCAL_CONTACTDATASTRING and offered
		// again the next time the screen opens.
		assertEquals(1, lv.getAdapter().getCount());
		// Tapping the saved entry returns it without retyping, and the cache still holds one
		// entry, so choosing it again adds no duplicate.
		lv.performItemClick(null, 0, 0);
		assertEquals("13900000006", ((LockContactBeans) shadowOf(again).getResultIntent().getSerializableExtra("lockContact")).getPhone());
		assertEquals(1, new Cache<List<LockContactBeans>>().get(LockContactSelectActivity.LOCAL_CONTACTDATASTRING).size());

		LockContactSelectActivity third = start(LockContactSelectActivity.class, pick);
		ListView list = (ListView) third.findViewById(R.id.lv_order_contacts);
		// The long-press listener is called directly with a null view at position 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Confirming the delete dialog removes the entry from both the list and the cache.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new Cache<List<LockContactBeans>>().get(LockContactSelectActivity.LOCAL_CONTACTDATASTRING).isEmpty());
	}

	@Test
	public void surveyPageIsShownAndAnsweredSurveyClosesTheOrder() throws Exception {
		LockOrderDetailActivity detail = start(LockOrderDetailActivity.class, new Intent().putExtra("order", "DD2001"));
		click(detail, R.id.btn_order_detail_diaoyan);
		IntentForResult survey = shadowOf(detail).getNextStartedActivityForResult();
		ProductResearchActivity a = start(ProductResearchActivity.class, survey.intent);
		WebView web = (WebView) a.findViewById(R.id.wv_product_research);
		// The page is built as HTML and loaded with a base URL, so its text can be searched for
		// the question and the hidden order field.
		Backend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("产品是否按时送达"));
		assertTrue(page.contains("name=\"order_num\" value=\"DD2001\""));

		// The page's form, as the WebView would send it.
		new URL("http://app.example/my_product/save_order_delivery_questionary?order_num=DD2001&user_id=1001&user_phone=13800000001&answer="
				+ URLEncoder.encode("是", "UTF-8")).openStream().close();
		// Going back after the questionnaire returns the order number under the extra key oder.
		a.onBackPressed();
		assertEquals("DD2001", shadowOf(a).getResultIntent().getStringExtra("oder"));
		shadowOf(detail).receiveResult(survey.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// With that result the detail finishes and starts the order list.
		Backend.waitFor(detail::isFinishing);
		started(detail, LockOrderListActivity.class);
	}
}
