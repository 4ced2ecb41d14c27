/*
 * Shows the service home screen with a back button in the top bar and one row that opens the
 * outlet query screen. onCreate inflates the layout, looks up the views, then wires the click
 * listener, and that order matters because setListener uses the row that initView found.
 */
package com.gardevik.app.module.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.util.Jump;

import frame.listener.FinishOnClickListener;

/**
 * 服务主界面
 */

public class ServiceMainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_service_place_query;// 网点查询按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_main);
        initView();
        setListener();
    }

    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));

        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_serve));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        rl_service_place_query = (RelativeLayout) findViewById(R.id.rl_service_place_query);

    }

    private void setListener() {

        // The activity itself handles the click, so a new clickable row only needs a listener here
        // and a case in onClick.
        rl_service_place_query.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 网点查询功能
            case R.id.rl_service_place_query:
                Jump.jumpForLogin(getThis(), ServicePlaceQueryActivity.class);
                break;

            default:
                break;
        }
    }
}
