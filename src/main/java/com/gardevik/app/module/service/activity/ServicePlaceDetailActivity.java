/*
 * Displays one service outlet passed in the launching Intent and opens its map location on tap.
 * onCreate runs initView, initData and setListener in that order: initData fills the TextViews
 * that initView looked up, and the map click handler reads the servicePlaceBean that initData
 * stored.
 */
package com.gardevik.app.module.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.ServicePlaceBean;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.listener.FinishOnClickListener;

/**
 * 网点明细页面
 */

public class ServicePlaceDetailActivity extends BaseActivity {

    private TextView tv_service_unit_name;// 服务单位名称
    private TextView tv_service_phone_name;// 服务电话号码
    private TextView tv_service_place_name;// 服务地址
    private TextView tv_service_code_name;// 服务邮政编码
    private RelativeLayout rl_service_place_main;// 地图点击按钮

    /**
     * Set once in initData from the Intent extra and read again when the map row is clicked, so
     * the click sends the same outlet that is displayed.
     */
    private ServicePlaceBean servicePlaceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_place_detail);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));

        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_service_detail));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        // 服务网点名称
        tv_service_unit_name = (TextView) findViewById(R.id.tv_service_unit_name);

        // 服务电话号码
        tv_service_phone_name = (TextView) findViewById(R.id.tv_service_phone_name);

        // 服务网点地址
        tv_service_place_name = (TextView) findViewById(R.id.tv_service_place_name);

        // 服务邮编
        tv_service_code_name = (TextView) findViewById(R.id.tv_service_code_name);

        // 服务网点地图按钮点击
        rl_service_place_main = (RelativeLayout) findViewById(R.id.rl_service_place_main);

    }

    private void initData() {

        // The extra key must match the one the caller used when putting the serialized bean; a
        // missing key yields null.
        servicePlaceBean = (ServicePlaceBean) getIntent().getSerializableExtra("ServicePlaceBean");
        // With no bean, every TextView keeps whatever text the layout gives it.
        if (servicePlaceBean != null) {
            // Only an exact empty string gets the placeholder 暂无; a null value is not equal to ""
            // and so is passed straight to setText.
            if (!"".equals(servicePlaceBean.getName())) {
                tv_service_unit_name.setText(servicePlaceBean.getName());
            } else {
                tv_service_unit_name.setText("暂无");
            }
            if (!"".equals(servicePlaceBean.getPhone())) {
                tv_service_phone_name.setText(servicePlaceBean.getPhone());
            } else {
                tv_service_phone_name.setText("暂无");
            }
            if (!"".equals(servicePlaceBean.getAddress())) {
                tv_service_place_name.setText(servicePlaceBean.getAddress());
            } else {
                tv_service_place_name.setText("暂无");
            }
            if (!"".equals(servicePlaceBean.getCode())) {
                tv_service_code_name.setText(servicePlaceBean.getCode());
            } else {
                tv_service_code_name.setText("暂无");
            }
        }
    }

    private void setListener() {

        // 服务网点坐标按钮(点击跳转到地图界面)
        rl_service_place_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extras are keyed position, name and address, matching the keys that
                // ServicePlaceMapActivity.initData reads with getStringExtra; position carries the
                // longitude,latitude text that the map parses.
                Intent intent = new Intent(ServicePlaceDetailActivity.this, ServicePlaceMapActivity.class);
                intent.putExtra("position", servicePlaceBean.getPosition());
                intent.putExtra("name", servicePlaceBean.getName());
                intent.putExtra("address", servicePlaceBean.getAddress());
                startActivity(intent);
            }
        });

    }
}
