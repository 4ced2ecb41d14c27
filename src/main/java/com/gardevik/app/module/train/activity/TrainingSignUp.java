/*
 * Shows the details of one course or activity and runs the sign-up form for the logged-in user.
 * onCreate binds views and reads the type, then gets the course. It either fetches it by id (push
 * launch, callback 100) or takes it from MyApplication, and then fills the screen and checks
 * whether the user already signed up (callback 111). The seat button checks the form and verifies
 * the code (112). On success it builds a TrainingOrder kept in MyApplication: a course goes on to
 * seat selection, and an activity is submitted directly (413). A code request (312) starts a Timer
 * countdown that posts messages 144/145 to the handler, and the reason popup posts 123 back to the
 * same handler.
 */
package com.gardevik.app.module.train.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.beans.TrainingOrder;
import com.gardevik.app.beans.UserSignUpInfoBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.train.adapter.ReasonAdapter;
import com.gardevik.app.module.user.activity.UserDetailPhoneActivity;
import com.gardevik.app.view.CustomDialog;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.LocalStore;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Sign-up screen where mType "0" means a course and "1" means an activity, as the inline comments
 * say; most branches below switch on that value.
 */
@SuppressLint("HandlerLeak") public class TrainingSignUp extends BaseActivity {

    private TextView addressTx;
    private TextView nameTx;
    private TextView areaTx;
    private RadioButton buyRa, nobuyRa;
    private TextView signupedTx;
    private TextView timeTx;
    /**
     * Overwritten in init from the "sign_up_class_type" extra; if that extra is absent it becomes
     * null and neither type branch in this class runs.
     */
    private String mType = "0";
    private PopupWindow mPop;
    private EditText nameEt, yzmEt, phoneEt, lockNumber;
    private LinearLayout evaluationLy;
    private EditText companyNameEt;
    private LinearLayout buySoftwareLy, signupLy;
    private LinearLayout teacherLy, codely, compnyNameLy;
    private Button yzmBtn, mapBtn, bdbtn;
    private RelativeLayout signupedRl, reason, bdrl;
    private ReasonAdapter adapter;
    private TextView reasonTx;
    private TextView infoTitleTx, introduceTitleTx;
    private TextView introduceContentTx;
    /**
     * Label prefix ("活动" or "课程") chosen in initCourseDetail and prepended to the top bar title
     * and every field label in setCourse; it stays empty when mType matches neither type.
     */
    private String startName = "";
    private TextView lecturerNameTx;
    private TextView beginTimeTx;
    private TextView upNumTx, downNumTx;
    private TextView lookLecturerInfo;
    private Intent intentData;
    /**
     * Snapshot of MyApplication's sign-up course taken in setCourse; successHC reads its city for
     * the confirmation dialog, so setCourse must have run before a 112 callback arrives.
     */
    private Course signUpCourse;
    private TextView signupTitle;
    /**
     * Position of the chosen sign-up reason, set by handler message 123 and sent as causeId =
     * index + 1; if the user never picks a reason it stays 0, so causeId is "1".
     */
    private int index;
    /**
     * Cached name and company that prefill the form in init; saveUserSignInfo updates and stores
     * it before each sign-up request.
     */
    private UserSignUpInfoBean userSignUpInfoBean;
    private LinearLayout remainingLayout;
    private TextView numberView;
    private LinearLayout numberLayout;
    /**
     * True when the screen was opened with "isFromPush"; then the course is fetched by id, and the
     * remaining count comes from the fetched course.
     */
    private boolean isFromPush;
    //EditText的父布局
    private LinearLayout ll_signup_lockNumber;
    //详情的父布局
    private ScrollView sc_detailed_root;
    private LinearLayout ll_detailed_root;
    private TextView signup_smTx;

    /**
     * init must run first because initData and setListener depend on the views and on mType that
     * it sets.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_training_signup);
        init();
        initData();
        setListener();
    }

    // 初始化
    private void init() {
        infoTitleTx = (TextView) findViewById(R.id.gld_detailed_information_tx);
        introduceTitleTx = (TextView) findViewById(R.id.gld_the_introduction_of_information_tx);
        introduceContentTx = (TextView) findViewById(R.id.gld_training_introduce_content_tx);
        addressTx = (TextView) findViewById(R.id.training_signup_addressTx);
        nameTx = (TextView) findViewById(R.id.training_signup_nameTx);
        beginTimeTx = (TextView) findViewById(R.id.training_signup_beginTimeTx);
        areaTx = (TextView) findViewById(R.id.training_signup_areaTx);
        signupTitle = (TextView) findViewById(R.id.gld_registration_information_tx);
        lookLecturerInfo = (TextView) findViewById(R.id.to_view_the_lecturer_tv);
        numberView = (TextView) findViewById(R.id.training_the_remaining_numberTx);
        signupedTx = (TextView) findViewById(R.id.training_signup_signupedTx);
        timeTx = (TextView) findViewById(R.id.training_signup_timeTx);
        lecturerNameTx = (TextView) findViewById(R.id.gld_class_teacher_name);
        upNumTx = (TextView) findViewById(R.id.gld_evaluation_up_num);
        downNumTx = (TextView) findViewById(R.id.gld_evaluation_down_num);
        reason = (RelativeLayout) findViewById(R.id.training_signup_reason);
        reasonTx = (TextView) findViewById(R.id.training_signup_reasonTx);
        signupLy = (LinearLayout) findViewById(R.id.training_signup_signupLy);
        remainingLayout = (LinearLayout) findViewById(R.id.training_the_remaining_ll);
        numberLayout = (LinearLayout) findViewById(R.id.gld_class_price_ll);
        compnyNameLy = (LinearLayout) findViewById(R.id.training_company_name_ll);
        buySoftwareLy = (LinearLayout) findViewById(R.id.training_whether_to_buy_software_ll);
        codely = (LinearLayout) findViewById(R.id.training_signup_codely);
        teacherLy = (LinearLayout) findViewById(R.id.gld_class_teacher_ll);
        evaluationLy = (LinearLayout) findViewById(R.id.gld_class_evaluation_ll);
        signupedRl = (RelativeLayout) findViewById(R.id.training_signup_signupedRl);
        bdrl = (RelativeLayout) findViewById(R.id.training_signup_bdRl);
        yzmBtn = (Button) findViewById(R.id.training_signup_yzmbtn);
        mapBtn = (Button) findViewById(R.id.training_signup_mapBtn);
        bdbtn = (Button) findViewById(R.id.training_signup_bdbtn);
        buyRa = (RadioButton) findViewById(R.id.training_signup_buyRa);
        nobuyRa = (RadioButton) findViewById(R.id.training_signup_nobuyRa);
        nameEt = (EditText) findViewById(R.id.training_signup_nameEt);
        companyNameEt = (EditText) findViewById(R.id.training_company_nameEt);
        yzmEt = (EditText) findViewById(R.id.training_signup_yzmEt);
        phoneEt = (EditText) findViewById(R.id.training_signup_phoneEt);
        intentData = getIntent();
        // The type decides which layout parts are shown, which button label is used and which
        // request path the sign-up takes.
        mType = intentData.getStringExtra("sign_up_class_type");
        userSignUpInfoBean = MyApplication.getUserSignUpInfo();
        // Prefills name and company from the last saved sign-up so a returning user doesn't retype
        // them.
        if (userSignUpInfoBean != null) {
            nameEt.setText(userSignUpInfoBean.getName());
            companyNameEt.setText(userSignUpInfoBean.getUnit());
        }

        ll_signup_lockNumber = (LinearLayout) findViewById(R.id.ll_signup_lockNumber);
        lockNumber = (EditText) findViewById(R.id.training_signup_lockNumber);
        signup_smTx = (TextView) findViewById(R.id.training_signup_smTx);

        sc_detailed_root = (ScrollView) findViewById(R.id.sc_detailed_root);
        ll_detailed_root = (LinearLayout) findViewById(R.id.ll_detailed_root);
    }

    /**
     * Chooses where the course comes from: a push launch needs a "class_id" extra, and -1 (the
     * default when the extra is missing) closes the screen. Any other launch assumes MyApplication
     * already holds the course.
     */
    private void initData() {
        isFromPush = getIntent().getBooleanExtra("isFromPush", false);
        if (isFromPush) {
            int class_id = getIntent().getIntExtra("class_id", -1);
            if (class_id != -1) {
                showMyProgressDialog("getCourseById");
                // Callback 100 parses the course, stores it in MyApplication and only then calls
                // initCourseDetail, so the screen stays empty until the reply arrives.
                HttpInterface.getCourseById(class_id + "").connect(getThis(), 100, "getCourseById");
            }
            else {
                finish();
            }
        } else {
            initCourseDetail();
        }
    }

    /**
     * Sets up the layout for the type, fills the course fields, builds the top bar and decides
     * between the phone-binding row and the booking check.
     */
    private void initCourseDetail() {
        if ("1".equals(mType)) {// 1活动 0课程
            String number = intentData.getStringExtra("the_remaining_number");
            remainingLayout.setVisibility(View.VISIBLE);
            reason.setVisibility(View.GONE);

            //修改布局的背景及appear图的高度
            sc_detailed_root.setBackgroundResource(R.drawable.gld_shichanghuodong_bg);
            // Fixed 165-pixel top padding pushes the detail content below the activity background
            // image.
            ll_detailed_root.setPadding(0, 165, 0, 0);


            // A missing or empty "the_remaining_number" extra is shown as "0" rather than blank.
            if (TextUtils.isEmpty(number)) {
                numberView.setText("0");
            } else {
                numberView.setText(number);
            }
            if (isFromPush) {
                // On a push launch the remaining count from the fetched course replaces whatever
                // the intent extra held.
                numberView.setText(MyApplication.getSignUpCourse().getNumber());
            }
            startName = "活动";
        }
        else if ("0".equals(mType)) {
            startName = "课程";
            buySoftwareLy.setVisibility(View.VISIBLE);
            reason.setVisibility(View.VISIBLE);
            teacherLy.setVisibility(View.VISIBLE);
            evaluationLy.setVisibility(View.VISIBLE);

            //输入智安号
            ll_signup_lockNumber.setVisibility(View.GONE);

            signup_smTx.setVisibility(View.GONE);

            // Lecturer name and up/down evaluation counts are shown only for courses.
            lecturerNameTx.setText("讲师姓名：" + MyApplication.getSignUpCourse().getLecturer_name());
            upNumTx.setText(MyApplication.getSignUpCourse().getUp_num());
            downNumTx.setText(MyApplication.getSignUpCourse().getDown_num());
        }

        // setCourse also caches signUpCourse, which the 112 callback later needs.
        setCourse();
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, startName + "详情");
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        // A null or empty phone means the user has no bound phone: the bind row is shown and no
        // booking check is made. Otherwise the phone is prefilled and callback 111 decides between
        // the form and the already-signed-up view.
        if (MyApplication.loginUser.getPhone() == null || "".equals(MyApplication.loginUser.getPhone())) {
            bdrl.setVisibility(View.VISIBLE);
            bdbtn.setOnClickListener(new OnClickListener() {
                /**
                 * 实名手机
                 */
                @Override public void onClick(View v) {
                    jump(UserDetailPhoneActivity.class);
                }
            });
        }
        else {
            bdrl.setVisibility(View.GONE);
            phoneEt.setText("" + MyApplication.loginUser.getPhone());
            showMyProgressDialog(null);
            HttpInterface.checkBook(MyApplication.getSignUpCourse().getId()).connect(getThis(), 111);
        }
    }

    private void setListener() {
        setOnClick();
        // Opens the reason popup, built lazily on first use, after telling the adapter which
        // reason text is currently selected.
        reason.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View v) {
                initPopWindow();
                // adapter is non-null here because initPopWindow creates it on the first call.
                adapter.notifyDataSetChanged(reasonTx.getText().toString());
                mPop.showAtLocation((View) findViewById(R.id.rl), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Repeats the phone-binding check when the user comes back, for example from
     * UserDetailPhoneActivity. If a phone is now bound, the bind row is hidden and the booking
     * check 111 is sent again, this time without a progress dialog.
     */
    @Override protected void onRestart() {
        super.onRestart();
        if (MyApplication.loginUser.getPhone() == null || "".equals(MyApplication.loginUser.getPhone())) {
            bdrl.setVisibility(View.VISIBLE);
            bdbtn.setOnClickListener(new OnClickListener() {

                /**
                 * 实名手机
                 */
                @Override public void onClick(View v) {
                    jump(UserDetailPhoneActivity.class);
                }
            });
        }
        else {
            bdrl.setVisibility(View.GONE);
            phoneEt.setText("" + MyApplication.loginUser.getPhone());
            HttpInterface.checkBook(MyApplication.getSignUpCourse().getId()).connect(getThis(), 111);
        }
    }

    /**
     * Wires the seat/sign-up, map, verification-code and lecturer buttons; the seat button label
     * depends on mType.
     */
    public void setOnClick() {
        final Button seatBtn = (Button) findViewById(R.id.training_signup_seatBtn);
        //根据标记区分是课程还是活动报名按钮显示的内容
        if ("0".equals(mType))//0课程
        {
            seatBtn.setText("在线选座");
        }
        else if ("1".equals(mType))//1活动
        {
            seatBtn.setText("报名");
        }
        seatBtn.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View v) {
                // Checks run in order: name, company, phone, buy choice (courses only), then code.
                // The first failure shows a toast and stops. All values are trimmed, so
                // whitespace-only input counts as empty.
                String yzm = yzmEt.getText().toString().trim();
                String p = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(nameEt.getText().toString().trim())) {
                    showToast("姓名不能为空");
                }
                else if (TextUtils.isEmpty(companyNameEt.getText().toString().trim())) {
                    showToast("公司不能为空");
                }
                else if (p.trim().length() == 0) {
                    showToast("手机号码不能为空");
                }
                else if ("0".equals(mType) && !buyRa.isChecked() && !nobuyRa.isChecked()) {
                    showToast("请选择是否购买软件");
                }
                else if (yzm.trim().length() == 0) {
                    showToast("验证码不能为空");
                }
                else {
                    showMyProgressDialog("signup");
                    // Name and company are saved before the request is sent, so they persist even
                    // if verification fails.
                    saveUserSignInfo();
                    if ("0".equals(mType)) {
                        HttpInterface.checkBookOrder(yzm, MyApplication.getSignUpCourse().getId(), p).connect(getThis(), 112, "signup");
                    }
                    else if ("1".equals(mType)) {
                        // Spaces are stripped from the lock number, so "12 34" becomes "1234"; an
                        // empty value uses the three-argument request without a lock number.
                        String lockNum = lockNumber.getText().toString().trim().replaceAll(" ", "");
                        if ("".equals(lockNum) || lockNum == null) {
                            HttpInterface.checkBookOrder(yzm, MyApplication.getSignUpCourse().getId(), p).connect(getThis(), 112, "signup");
                        }
                        else {
                            HttpInterface.checkBookOrder(yzm, MyApplication.getSignUpCourse().getId(), p, lockNum).connect(getThis(), 112, "signup");
                        }
                    }
                }

            }
        });

        mapBtn.setOnClickListener(new OnClickListener() {

            // Builds an intent URI for the Baidu Map marker page with the course coordinates and
            // address. It starts the intent only if queryIntentActivities finds an app that can
            // handle it; otherwise a toast asks the user to install the map.
            @Override public void onClick(View v) {
                try {
                    String c = MyApplication.getSignUpCourse().getCoordinates();
                    if (c == null) {
                        showToast("暂未录入地址坐标");
                    }
                    else {
                        Intent intent = Intent.getIntent("intent://map/marker?location=" + c + "&title=教室地址" + "&content=" + MyApplication.getSignUpCourse().getAddress() + "&src=示例应用" + "#Intent;scheme=bdapp;"
                            + "package=com.baidu.BaiduMap;end");
                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                        int size = list.size();
                        if (size > 0) {
                            startActivity(intent); // 启动百度地图
                        }
                        else {
                            showToast("您需要下载百度地图才能使用该服务，否则有可能产生位置偏差");
                        }
                    }
                } catch (URISyntaxException e) {
                    // Intent.getIntent throws URISyntaxException when the built string can't be
                    // parsed as an intent URI.
                    e.printStackTrace();
                    showToast("请先下载百度地图");
                }
            }
        });
        yzmBtn.setOnClickListener(new OnClickListener() {

            @Override public void onClick(View v) {
                // Only the length is checked: empty gives one message, and anything other than 11
                // characters gives the format message.
                String phone = phoneEt.getEditableText().toString();
                if (phone.length() == 0) {
                    showToast("请先填写手机号码");
                }
                else if (phone.length() != 11) {
                    showToast("手机号码格式不对");
                }
                else {
                    showMyProgressDialog("getPhoneCode");
                    // Callback 312 swaps the button for the countdown only when the server returns
                    // ret 0.
                    HttpInterface.getPhoneCode(phone).connect(getThis(), 312, "getPhoneCode");
                }
            }
        });

        lookLecturerInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the lecturer page for the stored course's lecturer id.
                Intent intent = new Intent(TrainingSignUp.this, LecturerInfoActivity.class);
                intent.putExtra("lecturer_id", MyApplication.getSignUpCourse().getLecturer_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Creates the popup and its ReasonAdapter once and reuses them. The adapter gets the handler,
     * so a tap on a reason posts message 123. An already showing popup is dismissed so the
     * caller's showAtLocation opens it fresh.
     */
    private void initPopWindow() {
        if (mPop == null) {
            mPop = new PopupWindow(getLayoutInflater().inflate(R.layout.gld_dialog_reason, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ListView listview = (ListView) mPop.getContentView().findViewById(R.id.gld_dialog_reason_listview);
            adapter = new ReasonAdapter(getThis(), handler, reasonTx.getText().toString());
            listview.setAdapter(adapter);
        }
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    /**
     * Dispatches server replies by callback id: 111 booking check, 312 code sent, 112 code check,
     * 413 sign-up, 100 course fetch. Each branch reads "ret", where 0 means success, and otherwise
     * usually shows the server's "msg".
     */
    @Override public void successHC(HttpResultBean result, int callBackID) {
        JSONObject jobj = result.getJSONObject();
        if (callBackID == 111) {// 查看是否报名过该课程
            dismissDialog();
            int ret = jobj.optInt("ret");
            // ret 0 means the user hasn't booked this course, so the form and its title are shown
            // and the signed-up row hidden.
            if (ret == 0) {// 没报名过，显示报名界面
                signupLy.setVisibility(View.VISIBLE);
                signupTitle.setVisibility(View.VISIBLE);
                signupedRl.setVisibility(View.GONE);
            }
            else {
                signupLy.setVisibility(View.GONE);
                signupTitle.setVisibility(View.GONE);
                signupedRl.setVisibility(View.VISIBLE);
                signupedTx.setText("" + jobj.optString("msg"));
            }
        }
        if (callBackID == 312) {// 验证码
            dismissDialog();
            int ret = jobj.optInt("ret");
            if (ret == 0) {
                showToast("验证码已发送");
                codely.setVisibility(View.VISIBLE);
                yzmBtn.setVisibility(View.GONE);
                // count is set to 61 because the timer's first tick runs at once and decrements
                // it, so the user first sees 60.
                count = 61;
                startTime();
            }
            else {
                showToast(jobj.optString("msg"));
            }
        }
        if (callBackID == 112) {// ck效验
            dismissDialog();
            int ret = jobj.optInt("ret");
            // Code verified: the order is built from the current form fields and the logged-in
            // user's id and token.
            if (ret == 0) {
                TrainingOrder order = new TrainingOrder();
                order.realName = nameEt.getText().toString();
                order.userId = MyApplication.loginUser.getId();
                order.userToken = MyApplication.loginUser.getToken();
                order.validCode = yzmEt.getText().toString();
                order.tel = phoneEt.getText().toString();
                order.company = companyNameEt.getText().toString();
                order.causeId = (index + 1) + "";
                // customerType is set to "2" only for a course with "buy" checked; otherwise the
                // TrainingOrder default stays.
                if ("0".equals(mType)) {
                    if (buyRa.isChecked()) {
                        order.customerType = "2";
                    }
                }

                order.courseId = MyApplication.getSignUpCourse().getId();
                // The order is stored in MyApplication so the seat activity or the signUp request
                // can read it.
                MyApplication.setTrainingOrder(order);
                String mCity = signUpCourse.getCity();
                // Courses go through a confirmation dialog naming the city. "继续报名" opens
                // TrainingSeatActivity and closes this screen, and "取消报名" just closes it.
                if ("0".equals(mType)) { // 活动不会到这里来
                    new AlertDialog.Builder(this).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("您报名的是现场培训课程，请务必在开课时间到" + mCity + "现场签到参加课程").setPositiveButton("继续报名", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getThis(), TrainingSeatActivity.class);
                            intent.putExtra("sign_type", mType); // 活动不会到这里来
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton("取消报名", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
                }
                else if ("1".equals(mType)) {//1活动，0课程
                    // Activities are submitted straight away with callback 413, with the lock
                    // number when one was entered.
                    String lockNum = lockNumber.getText().toString().trim().replaceAll(" ", "");
                    if (lockNum == null || "".equals(lockNum)) {
                        HttpInterface.signUp(MyApplication.getTrainingOrder(), mType).connect(getThis(), 413, "signup");
                    }
                    else {
                        HttpInterface.signUp(MyApplication.getTrainingOrder(), mType, lockNum).connect(getThis(), 413, "signup");
                    }
                }
            }
            else {
                dismissDialog();
                // ret -11 on an activity builds the same order (without customerType) and shows
                // the server message. "重新填写" only closes the dialog so the user can edit, and "跳过"
                // submits signUp without a lock number.
                if ("1".equals(mType) && ret == -11) {
                    TrainingOrder order = new TrainingOrder();
                    order.realName = nameEt.getText().toString();
                    order.userId = MyApplication.loginUser.getId();
                    order.userToken = MyApplication.loginUser.getToken();
                    order.validCode = yzmEt.getText().toString();
                    order.tel = phoneEt.getText().toString();
                    order.company = companyNameEt.getText().toString();
                    order.causeId = (index + 1) + "";
                    order.courseId = MyApplication.getSignUpCourse().getId();
                    MyApplication.setTrainingOrder(order);
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("" + jobj.optString("msg"));
                    builder.setPositiveButton("重新填写", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            HttpInterface.signUp(MyApplication.getTrainingOrder(), mType).connect(getThis(), 413, "signup");
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                else {
                    showToast("" + jobj.optString("msg"));
                }
            }
        }
        if (callBackID == 413) {// 报名
            dismissDialog();
            int ret = jobj.optInt("ret");
            // Success stores the name under "lastSignName" in LocalStore and closes the screen.
            if (ret == 0) {
                LocalStore.putString("lastSignName", nameEt.getText().toString());
                showToast("报名成功");
                finish();
            }
            else {
                showToast("" + jobj.optString("msg"));
            }
        }

        if (callBackID == 100) {// 查询课程详情
            dismissDialog();
            int ret = jobj.optInt("ret");
            // The fetched course becomes the shared sign-up course before initCourseDetail runs,
            // because every later step reads it from MyApplication.
            if (ret == 0) {

                Course course = JsonUtil.getCourseInfoById(jobj);
                MyApplication.setSignUpCourse(course);
                initCourseDetail();
            }
            else {
                showToast("" + jobj.optString("msg"));
                // Without a course there is nothing to show, so a failed fetch closes the screen.
                finish();
            }
        }
    }

    /**
     * Fills the info and introduction sections from the shared course, with every label prefixed
     * by startName.
     */
    private void setCourse() {
        compnyNameLy.setVisibility(View.VISIBLE);
        infoTitleTx.setText(startName + "信息");
        introduceTitleTx.setText(startName + "介绍");
        signUpCourse = MyApplication.getSignUpCourse();
        addressTx.setText(startName + "地址：" + signUpCourse.getAddress());
        if (signUpCourse.getName() != null) {
            // replaceAll takes regexes, so "+" is escaped. The combined "GST\\+GSS组合" pattern
            // comes before the separate GSS and GST patterns; otherwise those would consume its
            // parts first. Example: "GST+GSS组合班" becomes "钢筋、图形对量软件班".
            nameTx.setText(startName + "名称：" + (signUpCourse.getName() == null ? "" : signUpCourse.getName().replaceAll("GBC", "协同计价软件").replaceAll("GBQ", "计价软件").replaceAll("GCL", "图形算量软件").replaceAll("GDQ",
                "精装修算量").replaceAll("GDQ", "精装修算量").replaceAll("GES", "结算管理软件").replaceAll("GFY", "钢筋施工翻样").replaceAll("GGJ", "钢筋算量软件").replaceAll("GGM", "钢筋精细管理").replaceAll("GQI", "安装算量软件")
                .replaceAll("GSH", "审核软件").replaceAll("GST\\+GSS组合", "钢筋、图形对量软件").replaceAll("GSS", "钢筋对量").replaceAll("GST", "图形对量软件")));
        }

        areaTx.setText(startName + "地区：" + signUpCourse.getCity());
        beginTimeTx.setText(startName + "日期：" + signUpCourse.getBeginTime());
        String courseIntroduce = signUpCourse.getCourse_introduction();
        // The activity description appears only when the course has a non-empty one; otherwise its
        // view is hidden.
        if (signUpCourse.getActivitySm() != null && !"".equals(signUpCourse.getActivitySm())) {
            signup_smTx.setText("活动说明：" + signUpCourse.getActivitySm());
        }
        else {
            signup_smTx.setVisibility(View.GONE);
        }
        // An empty introduction, or the literal string "null", shows the "coming soon" placeholder
        // instead.
        if (TextUtils.isEmpty(courseIntroduce) || "null".equals(courseIntroduce)) {
            introduceContentTx.setText("暂无" + startName + "介绍,敬请期待....");
        }
        else {
            introduceContentTx.setText(courseIntroduce);
        }
    }

    /**
     * Creates the cached bean if none exists and saves the trimmed name and company through
     * MyApplication for prefilling later.
     */
    private void saveUserSignInfo() {
        if (userSignUpInfoBean == null) {
            userSignUpInfoBean = new UserSignUpInfoBean();
        }
        userSignUpInfoBean.setName(nameEt.getText().toString().trim());
        userSignUpInfoBean.setUnit(companyNameEt.getText().toString().trim());
        MyApplication.saveUserSignUpInfo(userSignUpInfoBean);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its task from posting countdown messages to the handler after
        // the screen is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Seconds left in the code countdown; the timer thread decrements it and the handler reads it
     * on the main thread.
     */
    public int count = 60;
    public Timer time = null;

    /**
     * Cancels any earlier timer so only one countdown runs, then ticks every 1000 ms starting at
     * once. Each tick sends 144, and once count drops below 0 the timer cancels itself and sends
     * 145. From 61 the ticks show 60 down to 0, and the 62nd tick restores the button.
     */
    public void startTime() {
        if (time != null) {
            time.cancel();
            time = null;
        }
        time = new Timer();
        time.schedule(new TimerTask() {
            @Override public void run() {
                count--;
                if (count < 0) {
                    time.cancel();
                    handler.sendEmptyMessage(145);
                }
                else {
                    handler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }

    // 145: 倒计时结束, 144: 倒计时刷新, 123: 选择报名原因
    private Handler handler = new Handler() {
        // Runs on the main thread and applies timer and reason-popup events to the views.
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
            case 145:
                // End of countdown: the code button is enabled and shown again, and the countdown
                // row is hidden.
                yzmBtn.setEnabled(true);
                yzmBtn.setTextColor(Color.parseColor("#4a4a4a"));
                codely.setVisibility(View.GONE);
                yzmBtn.setVisibility(View.VISIBLE);
                break;

            case 144:
                // count is read when the message is handled, not when it was sent, so a late 144
                // may see -1; it then restores the button instead of showing a negative number.
                if (count >= 0) {
                    timeTx.setText(count + "");
                }
                else {
                    codely.setVisibility(View.GONE);
                    yzmBtn.setVisibility(View.VISIBLE);
                }
                break;
            // Sent by ReasonAdapter with the reason text under "str" and its position under
            // "index"; stores both and closes the popup.
            case 123:
                Bundle data = msg.getData();
                reasonTx.setText(data.getString("str"));
                index = data.getInt("index");
                if (mPop != null) {
                    mPop.dismiss();
                }
                break;
            }
        }
    };

    /**
     * Back closes the screen with the slide-right animation, and calling overridePendingTransition
     * right after finish applies that exit transition. Other keys use the default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            isKeyDown = true;
            break;
        default:
            isKeyDown = super.onKeyDown(keyCode, event);
            break;
        }
        return isKeyDown;
    }
}
