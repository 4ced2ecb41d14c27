/*
 * Registration screen with two modes, phone and email, switched by two tab buttons that toggle
 * which input panel is visible. Each mode checks its fields locally, shows a progress dialog and
 * sends a request tagged with a callback ID. successHC handles every reply by that ID: 312 is the
 * SMS code, 313 phone sign-up, 333 email sign-up and 42 the picture captcha. The email flow needs
 * the picture captcha loaded in onCreate, whose signup_key is kept and sent back with the email
 * sign-up. A successful SMS request starts a Timer countdown whose ticks reach the views through
 * the handler on the main thread.
 */
package com.gardevik.app.module.user.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
    private EditText phoneEt, codeEt, passEt, pass2Et;
    private Button yzmbtn, registBtn;
    private Button phoneBtn, emailBtn;
    private LinearLayout phoneLy, emailLy;
    private LinearLayout codely;
    private TextView timeTx;

    private EditText emailEt, epassEt, epass2Et, ecodeEt;
    private Button eregistBtn;

    private ImageView yzmImg;
    /**
     * Key returned with the last picture captcha (reply 42); registEmail sends it so the typed
     * code is checked against that image.
     */
    private String signup_key;

    /**
     * Seconds left in the SMS countdown, shared between the Timer thread that decrements it and
     * the handler that displays it.
     */
    public int count = 60;
    /**
     * The running countdown Timer, or null before the first SMS request; startTime replaces it and
     * onDestroy cancels it.
     */
    public Timer time = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_user_regist);
        initTop();
        phoneLy = (LinearLayout) findViewById(R.id.regist_phoneLy);
        emailLy = (LinearLayout) findViewById(R.id.regist_emailLy);
        codely = (LinearLayout) findViewById(R.id.training_signup_codely);
        phoneBtn = (Button) findViewById(R.id.regist_phoneBtn);
        emailBtn = (Button) findViewById(R.id.regist_emailBtn);
        registBtn = (Button) findViewById(R.id.regist_registBtn);
        yzmbtn = (Button) findViewById(R.id.regist_yzmbtn);
        phoneEt = (EditText) findViewById(R.id.regist_phoneEt);
        codeEt = (EditText) findViewById(R.id.regist_codeEt);
        passEt = (EditText) findViewById(R.id.regist_passEt);
        pass2Et = (EditText) findViewById(R.id.regist_pass2Et);
        timeTx = (TextView) findViewById(R.id.training_signup_timeTx);
        yzmImg = (ImageView) findViewById(R.id.regist_email_yzmImg);

        eregistBtn = (Button) findViewById(R.id.regist_email_registBtn);
        emailEt = (EditText) findViewById(R.id.regist_emailEt);
        epassEt = (EditText) findViewById(R.id.regist_email_passEt);
        epass2Et = (EditText) findViewById(R.id.regist_email_pass2Et);
        ecodeEt = (EditText) findViewById(R.id.regist_email_codeEt);
        // Tab switch: shows one panel, hides the other and moves the highlight background onto the
        // pressed button.
        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLy.setVisibility(View.VISIBLE);
                emailLy.setVisibility(View.GONE);
                phoneBtn.setBackgroundResource(R.drawable.gld_icon_top_blue);
                emailBtn.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLy.setVisibility(View.GONE);
                emailLy.setVisibility(View.VISIBLE);
                emailBtn.setBackgroundResource(R.drawable.gld_icon_top_blue);
                phoneBtn.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        registBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p = phoneEt.getText().toString().trim();
                String pass = passEt.getText().toString().trim();
                String pass2 = pass2Et.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                // Checks run in order and the first failure shows its toast and stops, so the
                // request is sent only when every check passes; the phone number is checked only
                // for a length of 11 after trimming.
                if (p.length() == 0) {
                    showToast("请输入手机号");
                } else if (p.length() != 11) {
                    showToast("请输入正确的手机号");
                } else if (code.length() == 0) {
                    showToast("请输入验证码");
                } else if (pass.length() == 0) {
                    showToast("请输入密码");
                } else if (!isPass(pass)) {
                    showToast("密码长度6-16位，格式为数字字母下划线，不能有特殊字符");
                } else if (!pass.equals(pass2)) {
                    showToast("两次密码输入不一致");
                } else {
                    showMyProgressDialog("regist");
                    // The reply returns to successHC with ID 313, where the progress dialog shown
                    // above is dismissed.
                    HttpInterface.regist(p, code, pass).connect(getThis(), 313, "regist");
                }
            }
        });
        eregistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEt.getText().toString().trim();
                String pass = epassEt.getText().toString().trim();
                String pass2 = epass2Et.getText().toString().trim();
                String code = ecodeEt.getText().toString().trim();
                if (email.length() == 0) {
                    showToast("请输入邮箱");
                } else if (!isEmail(email)) {
                    showToast("邮箱格式不对");
                } else if (code.length() == 0) {
                    showToast("请输入验证码");
                } else if (pass.length() == 0) {
                    showToast("请输入密码");
                } else if (!isPass(pass)) {
                    showToast("密码长度6-16位，格式为数字字母下划线，不能有特殊字符");
                } else if (!pass.equals(pass2)) {
                    showToast("两次密码输入不一致");
                } else {
                    showMyProgressDialog("regist");
                    // signup_key is null until the first captcha reply has been handled, so it is
                    // sent as whatever the last reply 42 stored.
                    HttpInterface.registEmail(email, code, pass, signup_key).connect(getThis(), 333, "regist");
                }
            }
        });
        yzmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone number is needed to ask for an SMS code, with the same empty and
                // length checks as sign-up.
                String p = phoneEt.getText().toString().trim();
                if (p.length() == 0) {
                    showToast("请输入手机号");
                } else if (p.length() != 11) {
                    showToast("请输入正确的手机号");
                } else {
                    showMyProgressDialog("registCode");
                    HttpInterface.registCode(p).connect(getThis(), 312, "registCode");
                }
            }
        });
        // Loads the first picture captcha at once, so the email panel has an image and a
        // signup_key before the user fills it in.
        HttpInterface.Pic_captcha().connect(getThis(), 42, "Pic_captcha");
        yzmImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the 42 reply re-enables it, so the image cannot be tapped again
                // while a fetch is pending.
                yzmImg.setEnabled(false);
                HttpInterface.Pic_captcha().connect(getThis(), 42, "Pic_captcha");
            }
        });
    }

    /**
     * 邮箱匹配
     */
    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9]" +
                "[\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * 密码匹配
     */
    public static boolean isPass(String password) {
        // Whole string of 6 to 16 letters, digits or underscores: "abc_12" passes, "abc12" (5
        // characters) and "abc-123" fail.
        String strPattern = "^[a-zA-Z0-9_]{6,16}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(password);
        return m.matches();
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        // Closes whichever progress dialog started the request, before the reply is handled.
        dismissDialog();
        JSONObject json = result.getJSONObject();
        if (json != null) {
            // optInt returns 0 when "ret" is absent, so a reply without that key is treated as
            // success.
            int ret = json.optInt("ret");
            if (callBackID == 312) {
                if (ret == 0) {
                    showToast("验证码已发送");
                    codely.setVisibility(View.VISIBLE);
                    // Starts at 61 because the first tick runs at once and decrements before
                    // showing, so the label reads 60 first and then counts down to 0.
                    count = 61;
                    startTime();
                    // Stays disabled and grey until the countdown ends (message 145), so the user
                    // cannot ask for another code during it.
                    yzmbtn.setEnabled(false);
                    yzmbtn.setTextColor(Color.parseColor("#969696"));
                } else {
                    showToast(json.optString("msg"));
                    // A failed request leaves the button usable so the user can try again at once.
                    yzmbtn.setEnabled(true);
                    yzmbtn.setTextColor(Color.parseColor("#4a4a4a"));
                }
            }
            if (callBackID == 333) {//注册
                if (ret == 0) {
                    showToast("注册成功，请到邮箱激活账号");
                    finish();
                } else {
                    showToast("" + json.optString("msg"));
                    // A failed email sign-up loads a new picture and signup_key, since the old
                    // code is not reused.
                    yzmImg.setEnabled(false);
                    HttpInterface.Pic_captcha().connect(getThis(), 42, "Pic_captcha");
                }
            }
            if (callBackID == 313) {//注册
                if (ret == 0) {
                    showToast("注册成功，请设置用户信息");
                    // The new account's id is stored in MyApplication.editUserId for the profile
                    // screen opened next; finish removes this screen from the back stack.
                    User user = JsonUtil.jsonToUser(json);
                    MyApplication.editUserId = user.getId();
                    jump(LoginNickNameActivity.class);
                    finish();
                } else {
                    showToast(json.optString("msg"));
                }
            }
            if (callBackID == 42) {
                // Re-enabled whether or not the fetch succeeded, so a failed load can be retried
                // by tapping again.
                yzmImg.setEnabled(true);
                if (ret == 0) {//获取验证码成功
                    try {
                        signup_key = json.optString("signup_key");
                        // "pic" holds the image as Base64 text; any decode or JSON error is caught
                        // and printed, leaving the previous image and key in place.
                        byte[] bt = Base64.decode(json.getString("pic"), Base64.CRLF);
                        Bitmap bitMap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                        yzmImg.setImageBitmap(bitMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void initTop() {
        // Title bar with a back button that closes this activity.
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, "注册账号");
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer and drops queued 144/145 messages so no tick touches the views after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void startTime() {
        // Cancels any earlier Timer first; otherwise two timers would both decrement count and the
        // countdown would run twice as fast.
        if (time != null) {
            time.cancel();
            time = null;
        }
        time = new Timer();
        // TimerTask runs on the Timer's own thread, so it only changes count and posts messages;
        // the view changes happen in the handler.
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                // With count starting at 61, ticks 1 to 61 post 144 for 60 down to 0, and tick 62
                // brings it to -1, cancels the Timer and posts 145.
                if (count < 0) {
                    time.cancel();
                    handler.sendEmptyMessage(145);
                } else {
                    handler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 144:// 倒计时刷新
                    // count is read when the message is handled, not when it was posted, so a 144
                    // queued before the last tick can find -1 and hide the panel instead.
                    if (count >= 0) {
                        timeTx.setText("" + count);
                    } else {
                        codely.setVisibility(View.GONE);
                    }
                    break;
                case 145:// 倒计时结束
                    // Countdown over: the button is usable and grey-free again and the timer panel
                    // is hidden.
                    yzmbtn.setEnabled(true);
                    yzmbtn.setTextColor(Color.parseColor("#4a4a4a"));
                    codely.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
