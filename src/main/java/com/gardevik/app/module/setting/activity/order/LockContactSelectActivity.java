/*
 * Lets the user pick a contact for one lock, either from a list cached locally under
 * "listLockContact" or by typing a new name and phone. Both paths go through submitDataResult. It
 * builds a LockContactBeans that carries the lock number and row position received in the Intent,
 * returns it as the "lockContact" extra with RESULT_OK, and finishes. A typed contact is also
 * appended to the cache unless an entry with the same name and phone already exists. A long press
 * deletes an entry from the cache after confirmation. The row matching the incoming "contactName"
 * and "contactPhone" starts out selected.
 */
package com.gardevik.app.module.setting.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.LockContactBeans;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.setting.adapter.OrderDetailContactListAdapter;

import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能说明:添加联系人界面
 */
public class LockContactSelectActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_submint; // 提交按钮
    private ListView lv_order_contacts; // 联系人列表
    private EditText edit_order_contacts_name; // 联系人姓名
    private EditText edit_order_contacts_phone; // 联系人手机号
    /**
     * Loaded from the cache in initData and shared by the tap, delete and preselect logic. When
     * the cache is empty or missing, no adapter is set and the list shows nothing.
     */
    List<LockContactBeans> listLockContactBeans; // 联系人列表数据
    /**
     * The lock number and the position below come from the Intent and are only echoed back in the
     * result. Position defaults to -1 when it is absent.
     */
    private String lock_number; // 联系人对应锁号
    private String contactName;
    private String contactPhone;
    private int position;
    private OrderDetailContactListAdapter adapter; // 联系人列表适配器
    /**
     * Holds the index of the selected row, or -1 for none. It must follow the row indexes when an
     * entry is deleted.
     */
    private int currentItem = -1; // 当前选中项

    /**
     * The single cache key that is read in initData and saveSubmintContact and written after a
     * delete or a save.
     */
    public static final String LOCAL_CONTACTDATASTRING = "listLockContact";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_order_contact_select);
        initView();
        initData();
        setListener();
    }

    public boolean isMobileNO(String mobiles) {
        String telRegex = "[1]\\d{10}";//"[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
        // String.matches must cover the whole string, so "13800000000" passes, while a 12-digit
        // number or one starting with 2 fails.
        return mobiles.matches(telRegex);
    }

    /**
     * 初始化
     */
    private void initView() {
        TopDefaultView mTop = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        mTop.initTop(R.drawable.x_gld_top_left_back, "添加联系人");
        mTop.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        lv_order_contacts = (ListView) findViewById(R.id.lv_order_contacts);
        edit_order_contacts_name = (EditText) findViewById(R.id.edit_order_contacts_name);
        edit_order_contacts_phone = (EditText) findViewById(R.id.edit_order_contacts_phone);
        btn_submint = (Button) findViewById(R.id.btn_submint);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        lock_number = getIntent().getStringExtra("lock");
        contactName=getIntent().getStringExtra("contactName");
        contactPhone=getIntent().getStringExtra("contactPhone");
        position = getIntent().getIntExtra("position", -1);
        Cache<List<LockContactBeans>> cacheSubmintContact = new Cache<>();
        listLockContactBeans=cacheSubmintContact.get(LOCAL_CONTACTDATASTRING);
        if (listLockContactBeans != null && listLockContactBeans.size() > 0) {
            adapter = new OrderDetailContactListAdapter(this, listLockContactBeans);
            lv_order_contacts.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The first row whose name and phone both equal the incoming values is selected. For
            // example, with three cached rows and a match on row 1, currentItem becomes 1.
            for(int i=0;i<listLockContactBeans.size();i++) {
                if(listLockContactBeans.get(i).getName().equals(contactName)&&
                        listLockContactBeans.get(i).getPhone().equals(contactPhone)) {
                    currentItem=i;
                    adapter.setSelectItem(currentItem);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 监听事件
     */
    private void setListener() {
        btn_submint.setOnClickListener(this);
        lv_order_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a different row returns that contact right away. It passes false because
                // the contact is already cached. currentItem is not updated here because the
                // activity finishes.
                if (currentItem != i) {
                    adapter.setSelectItem(i);
                    adapter.notifyDataSetChanged();
                    submitDataResult(listLockContactBeans.get(i).getName(),
                            listLockContactBeans.get(i).getPhone(), false);
                } else {
                    adapter.setSelectItem(-1);
                    adapter.notifyDataSetChanged();
                    currentItem = -1;
                }
            }
        });
        lv_order_contacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LockContactSelectActivity.this);
                builder.setMessage("确定删除联系人" + listLockContactBeans.get(i).getName() + "?")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Shifts the selection to its index after the removal. With 3
                                // selected, deleting 1 gives 2; deleting 3 gives -1; deleting 4
                                // leaves 3.
                                if(currentItem!=-1) {
                                    if(currentItem==i) {
                                        currentItem = -1;
                                    } else if(currentItem>i){
                                        currentItem=currentItem-1;
                                    }
                                }
                                listLockContactBeans.remove(i);
                                adapter.setSelectItem(currentItem);
                                adapter.notifyDataSetChanged();
                                // Writes the shortened list back, so the deletion lasts beyond
                                // this screen.
                                Cache.put(LOCAL_CONTACTDATASTRING, listLockContactBeans);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create().show();
                // Returning true consumes the long press, so the item click handler does not also
                // fire and return a contact.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submint: {
                // replaceAll strips every space, not just the ends, so "138 0000 0000" becomes
                // "13800000000".
                String name = edit_order_contacts_name.getText().toString().replaceAll(" ", "");
                if ("".equals(name)) {
                    showToast("联系人不能为空");
                    break;
                }
                String phone = edit_order_contacts_phone.getText().toString().replaceAll(" ", "");
                if("".equals(phone)) {
                    showToast("手机号不能为空");
                    break;
                }
                // Only the length is checked here, 8 to 15 characters inclusive. A 7-digit entry
                // is rejected, while any 8-character string passes.
                if (phone.length() < 8 || phone.length() > 15) {
                    showToast("请填写正确的手机号");
                    break;
                }
                submitDataResult(name, phone, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitDataResult(String name,String phone,boolean isSave) {
        LockContactBeans bean = new LockContactBeans();
        bean.setName(name);
        bean.setPhone(phone);
        bean.setLock_number(lock_number);
        bean.setPosition(position);
        // LockOrderDetailActivity reads the bean back through getSerializableExtra("lockContact")
        // for request 100.
        Bundle bn = new Bundle();
        bn.putSerializable("lockContact", bean);
        Intent intent = new Intent();
        intent.putExtras(bn);
        // setResult is called before finish() so that the caller receives this data.
        setResult(RESULT_OK, intent);
        // Only typed contacts are saved. Contacts picked from the list already came from the
        // cache.
        if(isSave) {
            saveSubmintContact(bean);
        }
        finish();
    }

    /**
     * 添加联系人到本地列表
     *
     * @param bean
     */
    private void saveSubmintContact(LockContactBeans bean) {
        if (bean != null) {
            boolean isSaveData = true;
            // Reloads the list from the cache instead of using the field, so the duplicate check
            // runs on what is currently stored.
            Cache<List<LockContactBeans>> cacheSubmintContact = new Cache<>();
            List<LockContactBeans> listLockContactBeans = cacheSubmintContact.get(LOCAL_CONTACTDATASTRING);
            if (listLockContactBeans == null) {
                listLockContactBeans = new ArrayList<>();
            }
            if(listLockContactBeans.size()>0) {
                for(int i=0;i<listLockContactBeans.size();i++) {
                    // A duplicate means the same name and the same phone. The same name with a
                    // different phone is added as a new entry.
                    if(listLockContactBeans.get(i).getName().equals(bean.getName())&&
                            listLockContactBeans.get(i).getPhone().equals(bean.getPhone())) {
                        isSaveData=false;
                        break;
                    }
                }
            }
            if(isSaveData) {
                listLockContactBeans.add(bean);
            }
            // The list is stored even when nothing was added, which also creates the cache entry
            // the first time.
            Cache.put(LOCAL_CONTACTDATASTRING, listLockContactBeans);
        }
    }
}
