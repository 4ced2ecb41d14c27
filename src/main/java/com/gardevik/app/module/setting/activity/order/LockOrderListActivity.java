/*
 * Shows the user's bound orders. It draws the list cached under "lockOrderList" at once, then
 * requests a fresh list with flag 100, replacing both the adapter and the cache when the reply
 * parses. The add button starts AddLockOrderActivity with request 100. A RESULT_OK from it closes
 * this screen, because the detail screen reached through that flow opens a new list when the user
 * leaves it.
 */
package com.gardevik.app.module.setting.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.LockOrderListInfoBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.setting.adapter.LockOrderListAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.List;

import org.json.JSONObject;

/**
 * 类功能说明:订单列表界面
 */
public class LockOrderListActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_order_list; // 订单列表
    private Button btn_add_order; // 添加订单按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_lock_order_list);
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化
     */
    private void initView() {
        TopDefaultView mTop = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        mTop.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_mine_order));
        mTop.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        btn_add_order = (Button) findViewById(R.id.btn_add_order);
    }

    /**
     * 初始化本地数据
     */
    private void initData() {
        Cache<List<LockOrderListInfoBean>> cacheLockOrderList = new Cache<>();
        // On a first run there is no cached list, so the screen stays empty until the reply
        // arrives.
        List<LockOrderListInfoBean> lockOrderListInfoBeans = cacheLockOrderList.get("lockOrderList");
        if (lockOrderListInfoBeans != null) {
            LockOrderListAdapter adapter = new LockOrderListAdapter(this, lockOrderListInfoBeans);
            lv_order_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        showMyProgressDialog("getBundingOrderList");
        // The request is sent even when cached data is already shown, so the list always refreshes
        // on open.
        HttpInterface.getBundingOrderList().connect(getThis(), 100, "getBundingOrderList");
    }

    private void setListener() {
        btn_add_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_order: {
                startActivityForResult(new Intent(this, AddLockOrderActivity.class), 100);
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
            // A failure is toasted, but parsing is still attempted on the same reply.
            if (ret != 0) {
                showToast("" + obj.optString("msg"));
            }
            switch (flag) {
                case 100: {
                    dismissDialog();
                    List<LockOrderListInfoBean> lockOrderListInfoBeans = JsonUtil.getLockOrderList(obj);
                    // A null parse keeps the list already on screen and leaves the cached copy
                    // unchanged.
                    if (lockOrderListInfoBeans != null) {
                        LockOrderListAdapter adapter = new LockOrderListAdapter(this, lockOrderListInfoBeans);
                        lv_order_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Cached so that the next launch can show this list before its request
                        // completes.
                        Cache.put("lockOrderList", lockOrderListInfoBeans);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    // Closes this list after a successful add, because the add flow opens a new,
                    // updated list instance.
                    finish();
                }
                break;
        }
    }
}
