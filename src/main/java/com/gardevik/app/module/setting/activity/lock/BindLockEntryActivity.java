/*
 * Entry screen for the user's products, with one row for bound locks and one for lock orders.
 * Tapping the lock row first checks the shared Cache under the key "listLocksNumbers" and opens
 * BindLockListActivity at once when it holds entries; otherwise it requests the list from the
 * server. successHC routes each response by callback ID: 101 caches the fetched list under the
 * same key that BindLockListActivity and CheckLockActivity read, then opens the list screen or the
 * binding screen. ID 100 opens the order list or the add-order screen depending on whether the
 * server returned any orders.
 */
package com.gardevik.app.module.setting.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.LockListInfo;
import com.gardevik.app.beans.LockOrderListInfoBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.setting.activity.order.AddLockOrderActivity;
import com.gardevik.app.module.setting.activity.order.LockOrderListActivity;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的产品
 */
public class BindLockEntryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_mine_lock;//加密锁
    private LinearLayout ll_mine_order;//电子锁订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks its views up in it.
        setContentView(R.layout.bindlockentry);
        initView();
        setListener();
    }

    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(),
                findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_mine_product));
        // The back button in the top bar closes this screen.
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        ll_mine_lock = (LinearLayout) findViewById(R.id.ll_mine_lock);
        ll_mine_order = (LinearLayout) findViewById(R.id.ll_mine_order);
    }

    private void setListener() {
        ll_mine_lock.setOnClickListener(this);
        ll_mine_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mine_lock://加密锁
                // A cache hit skips the network call; a missing or empty list falls through to a
                // fresh request.
                List<LockListInfo> listLocksNumbers = new Cache<List<LockListInfo>>().get("listLocksNumbers");
                if (listLocksNumbers != null && listLocksNumbers.size() > 0) {
                    // The list goes as a Serializable extra under the key that
                    // BindLockListActivity.initData reads back.
                    jump(BindLockListActivity.class, "listLocksNumbers", (Serializable) listLocksNumbers);
                } else {
                    showMyProgressDialog("getLocksNumbers");
                    // Callback ID 101 routes the reply to the lock-list case in successHC, and the
                    // tag names the progress dialog that dismissDialog closes there.
                    HttpInterface.getLocksNumbers(MyApplication.loginUser.getCymerio_user_id()).connect(getThis(), 101, "getLocksNumbers");
                }
                break;
            case R.id.ll_mine_order://电子锁订单
                showMyProgressDialog("getBundingOrderList");
                HttpInterface.getBundingOrderList().connect(getThis(), 100, "getBundingOrderList");
                break;
        }
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (json != null) {
            int ret = json.optInt("ret");
            // A nonzero ret only shows the server's message; the switch below still runs for
            // either callback.
            if (ret != 0) {
                showToast(""+json.optString("msg"));
            }
            switch (callBackID) {
                case 100: //加密锁绑定订单
                    dismissDialog();
                    // The order list is parsed whatever ret is, so an error reply with no orders
                    // leads to the add-order screen.
                    List<LockOrderListInfoBean> lockOrderListInfoBeans = JsonUtil.getLockOrderList(json);
                    if (lockOrderListInfoBeans != null && lockOrderListInfoBeans.size() > 0) {
                        jump(LockOrderListActivity.class);
                    } else {
                        jump(AddLockOrderActivity.class);
                    }
                    break;
                case 101://查询加密锁列表
                    dismissDialog();
                    // The list is cached only on success, so the next tap on the lock row can be
                    // served from the cache without a request.
                    if (ret == 0) {
                        List<LockListInfo> listLocksNumbers = JsonUtil.getLocksNumbers(json);
                        Cache.put("listLocksNumbers", listLocksNumbers);
                        // With no bound locks there is nothing to list, so the user goes straight
                        // to binding the first one.
                        if (listLocksNumbers.size() > 0) {
                            jump(BindLockListActivity.class, "listLocksNumbers", (Serializable) listLocksNumbers);
                        } else {
                            jump(CheckLockActivity.class);
                        }
                    }
                    break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                break;
        }
    }
}
