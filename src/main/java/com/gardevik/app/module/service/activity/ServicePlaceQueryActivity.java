/*
 * Loads the service outlets for the logged-in user and lists them. initData shows a progress
 * dialog and starts the request with callback ID 100; successHC receives the result, reports a
 * non-zero ret as a toast, and for ID 100 closes the dialog, parses the outlets and binds them to
 * the ListView through ServicePlaceQueryAdapter.
 */
package com.gardevik.app.module.service.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.ServicePlaceBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.service.adapter.ServicePlaceQueryAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 网点查询首界面
 */

public class ServicePlaceQueryActivity extends BaseActivity {

    private List<ServicePlaceBean> listServicePlaceBeans;// 服务网点数据
    private ListView service_place_query_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_place_query);
        initView();
        initData();
    }

    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));

        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_service_place));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        service_place_query_list = (ListView) findViewById(R.id.service_place_query_list);
    }

    private void initData() {
        showMyProgressDialog("getSubsidiaries");
        // The 100 passed here is the callBackID that successHC switches on; changing one requires
        // changing the other.
        HttpInterface.getSubsidiaries(MyApplication.loginUser.getCymerio_user_id()).connect(getThis(), 100, "getSubsidiaries");
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (json != null) {

            // A non-zero ret only raises a toast with msg; parsing below still runs.
            int ret = json.optInt("ret");
            if (ret != 0) {
                showToast("" + json.optString("msg"));
            }

            switch (callBackID) {
                case 100:
                    // The dialog is closed here, after the JSON body was found non-null.
                    dismissDialog();
                    listServicePlaceBeans = JsonUtil.getSubsidiariesData(json);
                    // A null or empty list leaves the ListView without an adapter, so nothing is
                    // shown.
                    if (listServicePlaceBeans != null && listServicePlaceBeans.size() > 0) {
                        ServicePlaceQueryAdapter adapter = new ServicePlaceQueryAdapter(this, listServicePlaceBeans);
                        service_place_query_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    }
}
