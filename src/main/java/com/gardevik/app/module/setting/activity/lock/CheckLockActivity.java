/*
 * First step of binding a lock. It collects a lock number plus a contact name and phone and
 * rejects any lock already in the cached list of bound locks. It then asks the server whether the
 * lock and the contact match. On success it passes the three values to CheckUserPhoneActivity, but
 * a logged-in user with no phone is first sent to UserDetailPhoneActivity. onActivityResult relays
 * RESULT_OK from the phone step back to the caller, so the screen that opened this one, such as
 * BindLockListActivity, learns that the binding finished.
 */
package com.gardevik.app.module.setting.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.LockListInfo;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.activity.UserDetailPhoneActivity;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.List;

import org.json.JSONObject;

/**
 * 检查加密锁号及联系人是否正确
 */
public class CheckLockActivity extends BaseActivity {

    private List<LockListInfo> listLocksNumbers;//已经绑定过的加密锁
    private EditText edit_lock_content, edit_contact_name, edit_contact_phone;//序列号
    private Button btn_check_submit;
    /**
     * This Cache instance is used only to read the shared list of bound locks once in initData.
     */
    private Cache<List<LockListInfo>> cacheListLocksInfos;
    /**
     * These are filled on each submit click and kept so that successHC and onActivityResult can
     * pass the same values to the phone step.
     */
    private String contact_name,contact_phone,contact_lock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checklock);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_band_lock));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        edit_lock_content = (EditText) findViewById(R.id.edit_lock_content);
        edit_contact_name = (EditText) findViewById(R.id.edit_contact_name);
        edit_contact_phone = (EditText) findViewById(R.id.edit_contact_phone);
        btn_check_submit = (Button) findViewById(R.id.btn_check_submit);
    }

    private void initData(){
        cacheListLocksInfos = new Cache<>();
        // This is null when the list was never fetched, and the duplicate check on submit is then
        // skipped.
        listLocksNumbers = cacheListLocksInfos.get("listLocksNumbers");

    }

    private void setListener() {
        btn_check_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming and then removing every space turns input such as " AB 12 " into
                // "AB12", which is the form compared and sent.
                contact_name = edit_contact_name.getText().toString().trim().replaceAll(" ", "");
                contact_phone = edit_contact_phone.getText().toString().trim().replaceAll(" ", "");
                contact_lock = edit_lock_content.getText().toString().trim().replaceAll(" ", "");
                if(listLocksNumbers != null && listLocksNumbers.size() > 0) {
                    //是否绑定这个锁
                    for(int i=0;i<listLocksNumbers.size();i++){
                        if(contact_lock.equals(listLocksNumbers.get(i).getLock())){
                            showToast("已绑定过该加密锁");
                            return;
                        }
                    }
                }
                // Duplicates are rejected before the empty-field checks run.
                if(isRequestAvailability()){//校验输入
                    showMyProgressDialog("checkLockContacts");
                    HttpInterface.checkLockContacts(contact_lock,contact_name,contact_phone).connect(getThis(), 100, "checkLockContacts");
                }
            }
        });
    }

    /**
     * Fields are checked in the order lock, name, phone, and only the first empty one gets a
     * toast. For example, an empty lock number and an empty name show only the lock-number
     * message.
     */
    private boolean isRequestAvailability() {
        boolean temp = false;
        if("".equals(contact_lock)){
            showToast("加密锁号不能为空");
        }else if("".equals(contact_name)){
            showToast("联系人姓名不能为空");
        }else if("".equals(contact_phone)){
            showToast("联系人电话不能为空");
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
                case 100://校验加密锁及联系人
                    dismissDialog();
                    // A failed check has already shown the server's message, so nothing more
                    // happens.
                    if(ret == 0) {
                        //进入获取手机号
                        if(MyApplication.loginUser.getPhone() == null || "".equals(MyApplication.loginUser.getPhone())){
                            showToast("请先绑定手机号");
                            Intent intent = new Intent(CheckLockActivity.this,UserDetailPhoneActivity.class);
                            startActivityForResult(intent, 100);
                        }else{
                            showToast("验证成功！");
                            Intent intent = new Intent(CheckLockActivity.this,CheckUserPhoneActivity.class);
                            intent.putExtra("lock_number",contact_lock);
                            intent.putExtra("contact_name",contact_name);
                            intent.putExtra("contact_phone",contact_phone);
                            // Request code 200 brings the binding result back so it can be relayed
                            // to this screen's caller.
                            startActivityForResult(intent, 200);
                        }
                    }

                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled step leaves the user on this form with the
        // values entered.
        switch (resultCode) {
            case RESULT_OK:
                if(100 == requestCode){//进入获取手机号
                    // The lock number checked in step 1 is passed on; the contact checked in
                    // step 1 goes on too, as the binding request needs it.
                    startActivityForResult(new Intent(this, CheckUserPhoneActivity.class).putExtra("lock_number", contact_lock)
                            .putExtra("contact_name", contact_name).putExtra("contact_phone", contact_phone), 200);
                }else if(200 == requestCode){
                    // The result is passed up before closing, so the caller's request code 200
                    // sees the binding as finished.
                    setResult(RESULT_OK);
                    finish1();
                }
                break;
        }
    }
}
