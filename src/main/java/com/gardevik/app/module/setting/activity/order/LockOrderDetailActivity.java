/*
 * Shows the locks of the order named by the "order" extra. It first renders a copy cached under
 * "LockOrder" plus the order number, then requests fresh data with flag 100 and caches the parsed
 * result. successHC dispatches on the request flag. Flag 102 follows the survey screen and returns
 * to the order list once the survey is recorded. Flag 103 follows a contact change and patches the
 * matching row. Flag 104 follows an automatic contact binding and fetches the order again.
 * showHideBottomView decides whether the bottom survey panel shows, based on has_survey, the lock
 * count and bundling_count. When the screen was opened from the add-order flow, both the title
 * back button and the back key open the order list and return RESULT_OK.
 */
package com.gardevik.app.module.setting.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.LockContactBeans;
import com.gardevik.app.beans.LockOrderInfoBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.setting.adapter.OrderDetailLockListAdapter;
import com.gardevik.app.util.ViewUtils;

import frame.http.bean.HttpResultBean;
import frame.util.Cache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类功能说明:订单详情界面
 */
public class LockOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_order_detail_diaoyan; // 添加调研按钮
    private LinearLayout ll_order_detail_sm; // 下面悬浮按钮
    private ListView lv_order_locks; // 订单锁列表
    private OrderDetailLockListAdapter adapter; // 订单锁适配器
    private List<LockOrderInfoBean.OrderLockList> listOrderLockList; // 订单锁列表数据
    private String order; // 订单号
    /**
     * When true, leaving this screen opens a new LockOrderListActivity, because the list that
     * started the add flow has closed itself.
     */
    private boolean fromAdd; // 判断是否从"添加订单"跳转过来
    private boolean has_survey; // 是否已调研过
    /**
     * Holds one placeholder per lock row, rebuilt in initOrderDetailData. An entry is replaced by
     * index when a contact update succeeds under flag 103.
     */
    private List<LockContactBeans> listLockContactBeans;
    private LockOrderInfoBean lockOrderInfoBean;
    /**
     * Set in onActivityResult before request 103 is sent, so that successHC knows which row to
     * patch when the reply arrives.
     */
    private LockContactBeans resultContact; // 添加联系人结果
    /**
     * Taken from the order data, and overwritten by the "bundling_count" of a successful flag-103
     * reply.
     */
    private int bundling_count; // 已绑定锁列表长度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockorderdetail);
        initView();
        // initView has already called finish1 when "order" is missing. Returning here avoids
        // sending requests with a null order number.
        if (order == null) {
            return;
        }
        initData();
        setListener();
    }

    /**
     * 初始化
     */
    private void initView() {
        order = getIntent().getStringExtra("order");
        fromAdd = getIntent().getBooleanExtra("fromAdd", false);
        if (order != null) {
            TopDefaultView mTop = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
            mTop.initTop(R.drawable.x_gld_top_left_back, "订单：" + order);
            mTop.leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fromAdd) {
                        jump(LockOrderListActivity.class);
                        setResult(RESULT_OK);
                        finish1();
                    } else {
                        finish1();
                    }
                }
            });
            lv_order_locks = (ListView) findViewById(R.id.lv_order_locks);
            btn_order_detail_diaoyan = (Button) findViewById(R.id.btn_order_detail_diaoyan);
            ll_order_detail_sm = (LinearLayout) findViewById(R.id.ll_order_detail_sm);
        } else {
            finish1();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        listLockContactBeans = new ArrayList<>();
        Cache<LockOrderInfoBean> cacheLockOrderInfoBean = new Cache<>();
        // Each order is cached under its own key. A miss leaves the screen empty until the network
        // reply arrives.
        lockOrderInfoBean = cacheLockOrderInfoBean.get("LockOrder" + order);
        if (lockOrderInfoBean != null) {
            // Passing false means cached data never triggers the automatic contact binding; only
            // fresh server data can.
            initOrderDetailData(lockOrderInfoBean, false);
        }
        showMyProgressDialog("getLockOrderAsset");
        HttpInterface.getLockOrderAsset(order).connect(getThis(), 100, "getLockOrderAsset");
    }

    private void setListener() {
        btn_order_detail_diaoyan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_order_detail_diaoyan: {
                Intent jumpResearch = new Intent(this, ProductResearchActivity.class);
                jumpResearch.putExtra("order", order);
                // Request 200 is handled in onActivityResult, which expects an "oder" extra back.
                startActivityForResult(jumpResearch, 200);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void successHC(HttpResultBean bean, int flag) {
        JSONObject obj = bean.getJSONObject();
        if (obj != null) {
            int ret = obj.optInt("ret");
            // Failures are toasted for every flag, but the code still runs the flag-specific
            // branch; flag 100, for instance, still tries to parse the reply.
            if (ret != 0) {
                showToast("" + obj.optString("msg"));
            }
            switch (flag) {
                case 100: {
                    dismissDialog();
                    // If parsing gives null, the displayed data and the cached copy are both left
                    // as they were.
                    lockOrderInfoBean = JsonUtil.getOrderInfo(obj);
                    if (lockOrderInfoBean != null) {
                        initOrderDetailData(lockOrderInfoBean, true);
                        Cache.put("LockOrder" + order, lockOrderInfoBean);
                    }
                    break;
                }
                case 102:{
                    dismissDialog();
                    // 提交调研结果
                    lockOrderInfoBean = JsonUtil.getOrderInfo(obj);
                    if (lockOrderInfoBean != null) {
                        // This local variable hides the field. The screen closes back to the list
                        // only when the server reports that the survey exists.
                        boolean has_survey = lockOrderInfoBean.getHas_survey();
                        if (has_survey) {
                            setResult(RESULT_OK);
                            jump(LockOrderListActivity.class);
                            finish1();
                        }
                    }
                    break;
                }
                case 101:{
                    dismissDialog();
                    // On success the server message is shown here; failures were already toasted
                    // above.
                    if(ret==0) {
                        showToast(""+obj.optString("msg"));
                    }
                    break;
                }
                case 103:{
                    // 调用添加联系人接口成功
                    dismissDialog();
                    if (ret== 0) {
                        bundling_count = obj.optInt("bundling_count");
                        // Finds the row whose index equals the contact's position. A position of 2
                        // with four rows replaces entry 2, while -1 or an out-of-range position
                        // changes nothing.
                        if (listLockContactBeans.size() > 0) {
                            for (int i = 0; i < listLockContactBeans.size(); i++) {
                                if (i == resultContact.getPosition()) {
                                    listLockContactBeans.set(i, resultContact);
                                    break;
                                }
                            }
                        }
                        // The adapter is null when the order has never had any locks, and in that
                        // case only the panel is re-evaluated.
                        if (adapter != null) {
                            adapter.setContactInfo(listLockContactBeans);
                            adapter.notifyDataSetChanged();
                        }
                        showHideBottomView();
                    }
                    break;
                }
                case 104:{
                    // No dialog is dismissed here. The follow-up request uses flag 100, whose
                    // handler dismisses it.
                    if(ret==0) {
                        // 再次将更新后对应order的信息进行获取，进行动态更新
                        HttpInterface.getLockOrderAsset(order).connect(getThis(), 100, "getLockOrderAsset");
                    }
                    break;
                }
            }
        }
    }

    /**
     * 处理订单详情页数据
     *
     * @param bean
     */
    private void initOrderDetailData(LockOrderInfoBean bean, boolean isBingContact) {
        try {
            // Auto-binding: if the order has a sale name and the first lock has no contact name,
            // the sale name and phone are sent as that lock's contact under flag 104.
            if (isBingContact) {
                String order_contact_name = bean.getSaleName();
                String order_contact_phone = bean.getContact_phone();
                if (order_contact_name != null && !"".equals(order_contact_name)) {
                    if (bean.getListOrderLockLists().size() > 0) {
                        if(bean.getListOrderLockLists().get(0).getContactName()==null||""
                                .equals(bean.getListOrderLockLists().get(0).getContactName())) {
                            HttpInterface.update_contact(order,MyApplication.loginUser.getId(),
                                    bean.getListOrderLockLists().get(0).getSerialNum(),order_contact_name, order_contact_phone).connect(getThis(), 104, "update_contact");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the binding step is only printed, so the lock list below still
            // renders.
            e.printStackTrace();
        }
        bundling_count = bean.getBundling_count();

        has_survey = bean.getHas_survey();
        listOrderLockList = bean.getListOrderLockLists();
        // With no locks, the previous adapter and the placeholder list are left untouched.
        if (listOrderLockList != null && listOrderLockList.size() > 0) {
            adapter = new OrderDetailLockListAdapter(this, listOrderLockList);
            lv_order_locks.setAdapter(adapter);
            ViewUtils.setListViewHeightBasedOnChildren(lv_order_locks);
            adapter.notifyDataSetChanged();
            // Rebuilt so that the placeholder count always equals the number of lock rows just
            // shown.
            listLockContactBeans.clear();
            for (int i = 0; i < listOrderLockList.size(); i++) {
                listLockContactBeans.add(new LockContactBeans());
            }
        }
        showHideBottomView();
    }

    /**
     * 显示隐藏下面的悬浮界面,隐藏判断如下：
     * (1)如果已经调用提交调研接口，只要网络返回回来，不管是否全部绑定锁了，都不显示
     * (2)数量不符合，不显示
     */
    private void showHideBottomView() {
        if (has_survey == false) {
            if (listOrderLockList != null && listOrderLockList.size() > 0) {
                // This test amounts to more than 5 locks. In that case the panel is shown once at
                // least 5 are bound; for example, 8 locks with 5 bound shows it.
                if (listOrderLockList.size() >= 5 && listOrderLockList.size() != 5) {
                    if (bundling_count >= 5) {
                        ll_order_detail_sm.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With 5 or fewer locks, every lock must be bound. For example, 3 locks with 2
                    // bound hides the panel.
                    if (bundling_count == listOrderLockList.size()) {
                        ll_order_detail_sm.setVisibility(View.VISIBLE);
                    } else {
                        ll_order_detail_sm.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            ll_order_detail_sm.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // A contact returned for request 100 is sent to the server for that contact's lock
                // number, and the row is patched in the flag-103 reply.
                if (requestCode == 100) {
                    showMyProgressDialog("update_contact");
                    resultContact = (LockContactBeans) data.getSerializableExtra("lockContact");
                    HttpInterface.update_contact(order,MyApplication.loginUser.getId(),
                            resultContact.getLock_number(),resultContact.getName(), resultContact.getPhone()).connect(getThis(), 103, "update_contact");
                } else if (requestCode == 200) {
                    // The survey screen's result is read under the key "oder". The order is
                    // fetched again, under flag 102, only when that value is non-empty.
                    String oder = data.getStringExtra("oder");
                    if (oder != null && !"".equals(oder)) {
                        showMyProgressDialog("getLockOrderAsset");
                        HttpInterface.getLockOrderAsset(order).connect(getThis(), 102, "getLockOrderAsset");
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the title back button: in the add flow, the back key also reopens the order list
        // instead of simply closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromAdd) {
            jump(LockOrderListActivity.class);
            setResult(RESULT_OK);
            finish1();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
