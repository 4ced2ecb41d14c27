/*
 * Second step of binding a lock. The user enters their name and an SMS code sent to the logged-in
 * user's phone, then submits the binding along with the lock number and contact taken from
 * CheckLockActivity. A code request (callback 100) that succeeds starts a Timer, which counts down
 * on a background thread and posts to the handler, which updates the resend button until it
 * re-enables it. A binding request (callback 101) that succeeds sets RESULT_OK, opens
 * BindLockListActivity and closes this screen. onDestroy cancels the timer and any pending
 * countdown messages.
 */
package com.gardevik.app.module.setting.activity.lock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 加密锁绑定:
 */
public class CheckUserPhoneActivity extends BaseActivity {

    private EditText edit_check_username, edit_check_userphone, edit_phone_code;
    private Button btn_check_submit, btn_phone_code;
    private String lock_number,contact_name,contact_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkuserphone);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_band_lock));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        edit_check_username = (EditText) findViewById(R.id.edit_check_username);
        edit_check_userphone = (EditText) findViewById(R.id.edit_check_userphone);
        // The phone comes from the logged-in user and cannot be focused, so the code always goes
        // to the account's own number.
        edit_check_userphone.setText(MyApplication.loginUser.getPhone());
        edit_check_userphone.setFocusable(false);
        edit_phone_code = (EditText) findViewById(R.id.edit_phone_code);
        btn_phone_code = (Button) findViewById(R.id.btn_phone_code);
        btn_check_submit = (Button) findViewById(R.id.btn_check_submit);
    }

    private void initData() {
        // Without a phone there is nowhere to send a code, so the screen closes; CheckLockActivity
        // sends such users to bind a phone first.
        if(MyApplication.loginUser.getPhone() == null || "".equals(MyApplication.loginUser.getPhone())){
            finish1();
        }

        // These keys match the extras that CheckLockActivity puts on the intent.
        lock_number = getIntent().getStringExtra("lock_number");
        contact_name = getIntent().getStringExtra("contact_name");
        contact_phone = getIntent().getStringExtra("contact_phone");
    }

    /**
     * The timer thread decrements this, and TIME_STOP resets it to 60 for the next request.
     */
    public int count = 60;
    /**
     * This holds the running countdown so that startTime and onDestroy can cancel it.
     */
    public Timer time = null;

    private void setListener() {

        btn_phone_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 发送验证码
                showMyProgressDialog("getMobileCode");
                // The code is requested for the number shown in the field, which is the logged-in
                // user's phone.
                if (!"".equals(edit_check_userphone.getText().toString())) {
                    HttpInterface.getMobileCode(edit_check_userphone.getText().toString()).connect(getThis(), 100, "getMobileCode");
                } else {
                    showToast("手机号不能为空");
                }
            }
        });

        // 提交绑定
        btn_check_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRequestAvailability())//校验输入
                {
                    showMyProgressDialog("bundingLock");
                    // Name, code and phone are space-stripped the same way CheckLockActivity
                    // strips its input, while the lock number and contact are sent as they
                    // arrived.
                    HttpInterface.bundingLock(lock_number,MyApplication.loginUser.getCymerio_user_id(),
                            edit_check_username.getText().toString().trim().replaceAll(" ", ""),
                            edit_phone_code.getText().toString().trim().replaceAll(" ", ""),
                            edit_check_userphone.getText().toString().trim().replaceAll(" ", ""),
                            contact_name,contact_phone).connect(getThis(), 101, "bundingLock");
                }
            }
        });
    }

    /**
     * Checks run in the order name, phone, code, and only the first empty field gets a toast.
     */
    private boolean isRequestAvailability() {
        boolean temp = false;
        if("".equals(edit_check_username.getText().toString().trim())){
            showToast("姓名不能为空");
        }else if("".equals(edit_check_userphone.getText().toString().trim())){
            showToast("手机号不能为空");
        }else if("".equals(edit_phone_code.getText().toString().trim())){
            showToast("验证码不能为空");
        }else{
            temp = true;
        }
        return temp;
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
                case 100: //发送验证码
                    dismissDialog();
                    if (ret == 0) {
                        showToast("验证码已发出");
                        // The countdown starts only once the server has accepted the code request.
                        startTime();
                    }
                    break;
                case 101://绑定加密锁
                    dismissDialog();
                    if (ret == 0) {
                        showToast("验证成功");
                        // The result is set before finishing so that CheckLockActivity receives
                        // RESULT_OK for its request code 200 and closes too.
                        setResult(RESULT_OK);
                        jump(BindLockListActivity.class);
                        finish1();
                    }
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_RUN:
                    // The first tick shows 59s, since count is decremented before the message is
                    // sent.
                    if (count >= 0) {
                        btn_phone_code.setText("重新发送(" + count + "s)");
                        btn_phone_code.setClickable(false);
                    }
                    break;
                case TIME_STOP:
                    // Resetting here lets the next code request count down from the full 60
                    // seconds again.
                    count = 60;
                    btn_phone_code.setText("重新获取验证码");
                    btn_phone_code.setClickable(true);
                    break;
                default:
                    break;
            }
        };
    };

    private static final int TIME_RUN = 144;
    private static final int TIME_STOP = 145;

    public void startTime() {
        // Any earlier countdown is cancelled so that two timers never decrement count together.
        if (time != null) {
            time.cancel();
            time = null;
        }
        time = new Timer();
        // With no delay and a 1000 ms period, ticks 1 to 60 show 59 down to 0 seconds; tick 61
        // takes count to -1, stops the timer and sends TIME_STOP.
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                if (count < 0) {
                    time.cancel();
                    handler.sendEmptyMessage(TIME_STOP);
                } else {
                    handler.sendEmptyMessage(TIME_RUN);
                }
            }

        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks after the screen is gone, and removing the messages drops
        // any already queued for the button.
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (handler != null) {
            handler.removeMessages(TIME_RUN);
            handler.removeMessages(TIME_STOP);
        }
    }
}
