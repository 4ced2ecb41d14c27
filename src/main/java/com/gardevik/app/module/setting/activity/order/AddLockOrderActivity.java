/*
 * Collects an order number and a salesperson name, rejects either one if it is empty after
 * trimming, and submits both through HttpInterface.bundingOrder with request flag 100. When the
 * reply in successHC has a "ret" of 0, it opens LockOrderDetailActivity for that order with
 * "fromAdd" set, returns RESULT_OK to its caller and closes. The caller, LockOrderListActivity,
 * finishes itself on that result, and the detail screen opens a fresh list when the user leaves
 * it.
 */
package com.gardevik.app.module.setting.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

/**
 * 类功能说明:新增绑定订单界面
 */
public class AddLockOrderActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_order_submit;// 提交
    private EditText edit_order_content;// 订单号
    private EditText edit_order_salename;// 销售人姓名
    /**
     * Kept in a field because the reply arrives later in successHC, which passes this same value
     * to the detail screen.
     */
    private String order;// 订单号
    private String saler;// 销售人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addlockorder);
        initView();
        setListener();
    }

    /**
     * 初始化
     */
    private void initView() {
        TopDefaultView mTop = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        mTop.initTop(R.drawable.x_gld_top_left_back, "绑定订单");
        mTop.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        btn_order_submit=(Button)findViewById(R.id.btn_order_submit);
        edit_order_content=(EditText)findViewById(R.id.edit_order_content);
        edit_order_salename=(EditText)findViewById(R.id.edit_order_salename);
    }

    /**
     * 监听事件
     */
    private void setListener() {
        btn_order_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_order_submit: {
                // trim() removes only the ends, so "  A12 " is sent as "A12", and an entry of only
                // spaces counts as empty.
                order=edit_order_content.getText().toString().trim();
                saler=edit_order_salename.getText().toString().trim();
                if("".equals(order)){
                    showToast("订单号不能为空");
                    // break leaves the switch, so nothing is sent and the form stays open for
                    // correction.
                    break;
                }
                if("".equals(saler)){
                    showToast("销售人姓名不能为空");
                    break;
                }
                showMyProgressDialog("bundingOrder");
                // Flag 100 is the value successHC switches on to recognise this reply.
                HttpInterface.bundingOrder(order,saler).connect(getThis(),100,"bundingOrder");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void successHC(HttpResultBean bean, int flag) {
        JSONObject obj = bean.getJSONObject();
        if(obj!=null) {
            int ret=obj.optInt("ret");
            if(ret!=0) {
                // The server message is shown for any non-zero "ret", before the flag-specific
                // handling below.
                showToast(""+obj.optString("msg"));
            }
            switch (flag) {
                case 100:{
                    dismissDialog();
                    if(ret==0) {
                        Intent intent=new Intent(this,LockOrderDetailActivity.class);
                        intent.putExtra("order",order);
                        intent.putExtra("fromAdd",true);
                        startActivityForResult(intent, 100);
                        // RESULT_OK tells LockOrderListActivity, which started this screen with
                        // request 100, to close its now outdated list.
                        setResult(RESULT_OK);
                        finish1();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK returned from the detail screen for request 100 is passed on to this
        // screen's caller in the same way.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 100) {
                    setResult(RESULT_OK);
                    finish1();
                }
                break;
        }
    }
}
