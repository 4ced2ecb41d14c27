/*
 * Lists the locks already bound to the user and lets them start binding another. The list passed
 * in the intent is shown first, and then a fresh copy is requested. onResume also requests it, and
 * it runs after onCreate, so a new screen sends the request once from each. Every reply with
 * callback ID 100 rebuilds the adapter and writes the result back to the shared Cache key that
 * BindLockEntryActivity and CheckLockActivity read. Binding goes through CheckLockActivity with
 * request code 200, and a RESULT_OK from it closes this screen.
 */
package com.gardevik.app.module.setting.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.LockListInfo;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.setting.adapter.BindLockListAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.List;

import org.json.JSONObject;

/**
 * 加密锁列表
 */
public class BindLockListActivity extends BaseActivity {

    private TopDefaultView topView;
    private List<LockListInfo> listLocksNumbers; //已经绑定的加密锁
    private Button btn_add_lock;
    private ListView lv_bind_product_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_product_list);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_mine_lock));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(
                getThis()));

        lv_bind_product_list = (ListView) findViewById(R.id.lv_bind_product_list);
        btn_add_lock = (Button) findViewById(R.id.btn_add_lock);
    }

    private void initData() {
        // The extra is absent when the screen is opened without it, for example by
        // CheckUserPhoneActivity; the list then stays empty until the server replies.
        listLocksNumbers = (List<LockListInfo>)getIntent().getSerializableExtra("listLocksNumbers");
        if(listLocksNumbers != null && listLocksNumbers.size() > 0){
            BindLockListAdapter adapter = new BindLockListAdapter(this,listLocksNumbers);
            lv_bind_product_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        showMyProgressDialog("getLocksNumbers");
        // ID 100 matches the only case in successHC, which fills the list.
        HttpInterface.getLocksNumbers(MyApplication.loginUser.getCymerio_user_id()).connect(getThis(), 100, "getLocksNumbers");
    }

    private void setListener() {
        /**
         * 添加绑定加密锁
         */
        btn_add_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindLockListActivity.this,CheckLockActivity.class);
                // Request code 200 lets onActivityResult tell a finished binding apart from other
                // results.
                startActivityForResult(intent, 200);
            }
        });
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (json != null) {
            int ret = json.optInt("ret");
            if (ret != 0) {
                showToast(""+json.optString("msg"));
            }
            switch (callBackID) {
                case 100://查询加密锁列表
                    dismissDialog();
                    // The field is replaced by the server's list, so later reads use the fresh
                    // data rather than the intent extra.
                    listLocksNumbers = JsonUtil.getLocksNumbers(json);
                    if(listLocksNumbers != null) {
                        // A new adapter is built for each reply, and a null list leaves the
                        // current one on screen.
                        BindLockListAdapter adapter = new BindLockListAdapter(this,listLocksNumbers);
                        lv_bind_product_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    // The result is cached even when it is null; BindLockEntryActivity's null
                    // check then leads it to fetch the list again instead of using the cache.
                    Cache.put("listLocksNumbers",listLocksNumbers);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // This runs each time the screen returns to the foreground, including after the binding
        // screens close, which keeps the list current.
        showMyProgressDialog("getLocksNumbers");
        HttpInterface.getLocksNumbers(MyApplication.loginUser.getCymerio_user_id()).connect(getThis(), 100, "getLocksNumbers");

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // After a binding, CheckUserPhoneActivity has already opened a new
                // BindLockListActivity, so this instance closes.
                if (requestCode == 200) {
                    finish1();
                }
                // Request code 300 reloads the list through the same callback ID 100.
                if(requestCode == 300){
                    showMyProgressDialog("getLocksNumbers");
                    HttpInterface.getLocksNumbers(MyApplication.loginUser.getCymerio_user_id()).connect(getThis(), 100, "getLocksNumbers");
                }
                if(requestCode == 400){//进入电子锁订单列表
                    showMyProgressDialog("getBundingOrderList");
                    HttpInterface.getBundingOrderList().connect(getThis(), 101, "getBundingOrderList");
                }
                break;
        }
    }
}
