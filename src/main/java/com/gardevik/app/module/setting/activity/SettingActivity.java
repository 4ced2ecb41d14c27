/*
 * Builds the "me" tab screen: it shows login state and account balance, sends each menu row to its
 * screen, stores the push-notice switch in LocalStore, checks for updates and runs a balance
 * top-up flow. The top-up goes from the popup opened by btn_account_pay to payEvent, which sends
 * request 103; successHC then opens either the web payment activity (request 100) or WXPay.
 * Results return through onActivityResult or onNewIntent, and both reload the balance with request
 * 102. The payType field is written by payEvent and read by successHC, so payEvent must run before
 * the 103 response arrives. onResume redraws the login-dependent views on every return to the
 * screen.
 */
package com.gardevik.app.module.setting.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.MainBottomView;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.activity.NetCourseAlipayWebActivity;
import com.gardevik.app.module.service.activity.ServiceMainActivity;
import com.gardevik.app.module.setting.activity.lock.BindLockEntryActivity;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.module.user.activity.UserDetailActivity;
import com.gardevik.app.module.user.activity.UserIntegralActivity;
import com.gardevik.app.util.Jump;
import com.gardevik.app.util.MyAutoUpdate;
import com.gardevik.app.util.Tool;
import com.gardevik.app.util.ViewUtils;
import com.gardevik.app.view.CustomDialog;
import com.gardevik.app.view.popup.AddBankMoneyPopup;
import com.gardevik.app.wxapi.WXPay;

import frame.commom.CommonUtils;
import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgRoundShowUtil;
import frame.util.LocalStore;
import frame.util.MD5;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity
{
    private MainBottomView bottomView;// 底部导航栏
    private RelativeLayout loginRl;// 登陆项
    private RelativeLayout userRl;// 用户信息项
    private TextView nameTx;// 姓名
    private Button loginOutBtn;// 注销
    private ImageView headImg;// 用户头像
    private TextView tv_count_account;
    private AddBankMoneyPopup addBankMoneyPopup;
    /**
     * Entry rows for lock binding, services, points and the lottery; each has its own login
     * handling below.
     */
    private LinearLayout ll_setting_chanpin,ll_setting_fuwu,ll_setting_jifen,ll_setting_choujiang;
    private Button btn_account_pay;
    private String outTradeNo;
    private String payNum;
    /**
     * Stays -1 until payEvent sets it; with -1 the 103 branch of successHC falls to default and
     * opens nothing.
     */
    private int payType=-1;// 0为支付宝与1为微信
    
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
    	@Override
    	public void dispatchMessage(Message msg) {
    	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_setting_main);

        bottomView = new MainBottomView(getThis(), findViewById(R.id.gld_bottom));
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(null, "我");
        loginRl = (RelativeLayout) findViewById(R.id.setting_loginRl);
        userRl = (RelativeLayout) findViewById(R.id.setting_userRl);
        nameTx = (TextView) findViewById(R.id.setting_nameTx);
        loginOutBtn = (Button) findViewById(R.id.setting_loginOutBtn);
        headImg = (ImageView) findViewById(R.id.setting_user_headImg);
        tv_count_account = (TextView) findViewById(R.id.tv_count_account);
        ll_setting_chanpin=(LinearLayout)findViewById(R.id.ll_setting_chanpin);
        ll_setting_fuwu=(LinearLayout)findViewById(R.id.ll_setting_fuwu);
        ll_setting_jifen=(LinearLayout)findViewById(R.id.ll_setting_jifen);
        ll_setting_choujiang=(LinearLayout)findViewById(R.id.ll_setting_choujiang);
        btn_account_pay=(Button)findViewById(R.id.btn_account_pay);
        loginRl.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                jump(LoginActivity.class);
            }
        });
        
        // When logged out, this passes SettingActivity rather than BindLockEntryActivity as the
        // jumpForLogin target, so the lock screen opens only for a logged-in user.
        ll_setting_chanpin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//未登陆的情况下 跳转到登陆页面
				if(MyApplication.loginUser==null){
					Jump.jumpForLogin(getThis(), SettingActivity.class);
				}else{
					jump(BindLockEntryActivity.class);
				}
			}
		});
        
        // Only logged-out users get a reaction; for a logged-in user this click does nothing.
        ll_setting_choujiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//未登陆的情况下 跳转到登陆页面
				if(MyApplication.loginUser==null){
					jump(LoginActivity.class);
				}
			}
		});
        
        ll_setting_jifen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), UserIntegralActivity.class);
			}
		});
        
        // 用户详细信息
        RelativeLayout userDetail = (RelativeLayout) findViewById(R.id.setting_userMsgBtn);
        userDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), UserDetailActivity.class);
			}
		});
        
        // 二维码
        RelativeLayout qrcodeBtn = (RelativeLayout) findViewById(R.id.setting_qrcodeBtn);
        qrcodeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jump(QRCodeActivity.class);
			}
		});
        
        // 消息通知
        RelativeLayout messageBtn = (RelativeLayout) findViewById(R.id.setting_message);
        final ImageView messageImg = (ImageView) findViewById(R.id.setting_message_img);
        
        messageBtn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The tag holds the inverse of the stored setting: true means the closed icon and
				// pushM false. Example: pushM true gives tag false, and a click sets tag true,
				// shows the closed icon and stores false. A null tag is handled like false.
				Boolean flag = (Boolean)messageImg.getTag();
				if(flag != null && flag){
					messageImg.setTag(false);
					messageImg.setBackgroundResource(R.drawable.gld_setting_icon_open);
					LocalStore.putBoolean("pushM", true);
				}else{
					messageImg.setTag(true);
					messageImg.setBackgroundResource(R.drawable.gld_setting_icon_close);
					LocalStore.putBoolean("pushM", false);
				}
			}
		});
        
        //产品二维码
        RelativeLayout setting_product_qrcodeBtn = (RelativeLayout) findViewById(R.id.setting_product_qrcodeBtn);
        setting_product_qrcodeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jump(ProductQrcodeActivity.class);
			}
		});
        
        // The tag must be set here, before any click, so the toggle above reads the current state.
        // The default true means a fresh install shows the open icon.
        boolean pushM = LocalStore.getBoolean("pushM", true);
        if(!pushM){
        	messageImg.setTag(true);
        	messageImg.setBackgroundResource(R.drawable.gld_setting_icon_close);
        }else{
        	messageImg.setTag(false);
        	messageImg.setBackgroundResource(R.drawable.gld_setting_icon_open);
        }
        
        // 关于我们
        RelativeLayout aboutBtn = (RelativeLayout) findViewById(R.id.setting_aboutBtn);
        aboutBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jump(AboutActivity.class);
			}
		});
        
        // 意见反馈activity
        RelativeLayout feedback = (RelativeLayout) findViewById(R.id.setting_feedbackBtn);
        feedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jump(FeedbackActivity.class);
			}
		});
        
        // 检查更新
        RelativeLayout updateBtn = (RelativeLayout) findViewById(R.id.setting_updateBtn);
        updateBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMyProgressDialog(null);
				showToast("正在检查最新版本");
				// The reply comes back to successHC with callback ID 99, which also dismisses the
				// progress dialog opened above.
				HttpInterface.updateVersions(CommonUtils.getVersionCode()).connect(getThis(), 99);
			}
		});
       
        
        loginOutBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Confirming logs out at once and switches to the same logged-out layout that
                // onResume shows when loginUser is null.
                AlertDialog.Builder builder = new AlertDialog.Builder(getThis());
                builder.setMessage("是否注销？")
                       .setPositiveButton("注销", new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int id)
                           {
                               MyApplication.loginOut();
                               loginRl.setVisibility(View.VISIBLE);
                               userRl.setVisibility(View.GONE);
                               loginOutBtn.setVisibility(View.GONE);
                               showToast("注销成功");
                           }
                       })
                       .setNegativeButton("取消", new DialogInterface.OnClickListener()
                       {
                           public void onClick(DialogInterface dialog, int id)
                           {
                               dialog.cancel();
                           }
                       })
                       .show();
            }
        });
        
        
        ll_setting_fuwu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Jump.jumpForLogin(getThis(), ServiceMainActivity.class);
			}
		});
        
        // Records user operation 5 for logged-in users only. Callback -1 matches no branch in
        // successHC, so the reply only shows a toast when ret is non-zero.
        if(MyApplication.loginUser!=null){
			HttpInterface.recordingUserOperate(5).connect(getThis(), -1);
		}
        
      //点击入账
        btn_account_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on every click and anchored to the root layout
				// gld_setting_main.
				addBankMoneyPopup=new AddBankMoneyPopup(SettingActivity.this);
				ViewUtils.setParentView(SettingActivity.this, addBankMoneyPopup);
	   			 //显示窗口
	   	                //设置layout在PopupWindow中显示的位置
				addBankMoneyPopup.showAtLocation((View) findViewById(R.id.gld_setting_main), Gravity.CENTER_VERTICAL, 0, 0);
				
			}
		});
        
    }
    
    /**
     * Stores the amount and type, then sends an unpaid record for type 0 or 1, each with a
     * different fixed second argument and callback 103. Any other type sends nothing and opens no
     * dialog. The payType stored here decides which payment path successHC takes when the 103
     * reply comes.
     */
    public void payEvent(String payNum,int payType){
        this.payNum=payNum;
    	this.payType=payType;
    	
    	switch (payType) {
		case 0:
			showMyProgressDialog("addNoPayRecord");
	        HttpInterface.addNoPayRecord(payNum,"50000").connect(getThis(), 103, "addNoPayRecord");
			break;
		case 1:
			showMyProgressDialog("addNoPayRecord");
	        HttpInterface.addNoPayRecord(payNum,"60000").connect(getThis(), 103, "addNoPayRecord");
			break;
		}
    }
    
    @Override
    public void successHC(HttpResultBean result,int callBackID)
    {
    	// The dialog is dismissed and the msg toast is shown for every non-zero ret before the
    	// callback ID is checked, so every request gets this handling.
    	dismissDialog();
    	JSONObject json = result.getJSONObject();
    	int ret = json.optInt("ret");
		if (ret != 0)
		{
			showToast("" + json.optString("msg"));
		}
		
		if (callBackID == 99)
    	{
			if(ret == 0){
				// An updater is created only when the reply carries a version object. Its download
				// address is the relative update_url appended to a fixed base, and force_upgrade
				// is passed through as read.
				if (!json.isNull("version")) {
					//show the dialog
					boolean is_force_upgrade = json.optBoolean("force_upgrade");
					JSONObject versionJson = json.optJSONObject("version");
					String update_url = versionJson.optString("update_url");
					int version = versionJson.optInt("version");
					MyAutoUpdate autoUpdate=new MyAutoUpdate(getThis(),version, "http://app-server.example/"+update_url, "为了您有更好的体验，请升级到最新版本",is_force_upgrade);
					autoUpdate.check();
				}
			}
		}else if(callBackID == 102){
			// This branch reads "success" and "entity" instead of ret. optDouble turns an entity
			// of 12 into the text "12.0". A failed reply clears the field.
			if(json.optBoolean("success")){
				tv_count_account.setText(""+json.optDouble("entity"));
			}else{
				tv_count_account.setText("");
			}
		}else if (callBackID == 103)
    	{
			if(ret == 0){
				
				  // Uses the field set by payEvent, not anything in the reply. An empty pay_url
				  // does nothing; the progress dialog is already dismissed by then.
				  switch (payType)
			      {
					case 0:
						//支付宝支付
						String alipay_url=json.optString("pay_url");
						if(alipay_url!=null&&!"".equals(alipay_url)){
							Intent alipayIntent = new Intent(this, NetCourseAlipayWebActivity.class);
							// Request code 100 is handled in onActivityResult, which only reacts
							// when the result code is 101.
							alipayIntent.putExtra("from_flag", 1);
							alipayIntent.putExtra("pay_url", alipay_url);
							startActivityForResult(alipayIntent, 100);
						}
						break;
					case 1:
						//微信支付
						final String wxpay_url=json.optString("pay_url");
						if(wxpay_url!=null&&!"".equals(wxpay_url)){
							// The pay parameters are fetched off the UI thread, and WeChat is opened on it.
							new Thread() {
								@Override
								public void run() {
									final byte[] buf = Tool.httpGet(wxpay_url);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try
											{
												// A null or empty body opens nothing. Any exception
												// from WXPay is caught and printed, so a failure
												// here leaves no message on screen. setWxPayType(1)
												// runs only after openWxPay returns normally.
												if (buf != null && buf.length > 0)
												{
													String content = new String(buf);
													WXPay wxPay=new WXPay(SettingActivity.this, content);
											        wxPay.openWxPay();
											        MyApplication.getInstance().setWxPayType(1);
												}
											} catch (Exception e)
											{
												e.printStackTrace();
											}
										}
									});
								}
							}.start();
						}
						break;
					default:
						break;
					 }
			}
    	}
    }
    
    /**
     * Reads the payment outcome from the extras payType and resultCode. A missing resultCode
     * defaults to -1 and is reported as a failure. For "wxPay", 0 means success, -2 means
     * cancelled and any other code is shown as a failure. "aliPay" has no cancelled case. Each
     * success reloads the balance with callback 102. The local payType string hides the int field
     * of the same name.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    	String payType = intent.getStringExtra("payType");
        if (payType != null)
        {
             if ("wxPay".equals(payType))
             {
                 int resultCode = intent.getIntExtra("resultCode", -1);
                 if (resultCode == 0)
                 {
                     showToast("充值成功！");
                     showMyProgressDialog("getUserBankMoney");
     		        HttpInterface.getUserBankMoney().connect(getThis(), 102, "getUserBankMoney");
                 }
                 else if(resultCode == -2){
             		
             		 showToast("用户取消支付！");
             		
             	}
                 else
                 {
                     showToast("支付失败：" + resultCode);
                 }
             }
             else if ("aliPay".equals(payType))
             {
                 int resultCode = intent.getIntExtra("resultCode", -1);
                 if (resultCode == 0)
                 {
                     showToast("充值成功！");
                     showMyProgressDialog("getUserBankMoney");
     		        HttpInterface.getUserBankMoney().connect(getThis(), 102, "getUserBankMoney");
                 }else{
                	 showToast("支付失败：" + resultCode);
                 }
             }
        }
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// Marks btn6 as the selected bottom tab each time the screen returns.
    	bottomView.checkBtn(bottomView.btn6);
    	// Runs on every resume, so the views pick up a login or logout done elsewhere.
    	if(MyApplication.loginUser != null){
    		loginRl.setVisibility(View.GONE);
    		userRl.setVisibility(View.VISIBLE);
    		loginOutBtn.setVisibility(View.VISIBLE);
    		nameTx.setText(MyApplication.loginUser.getNickname()+"");
    		// The cached head image is keyed by the MD5 of the head URL plus "1", and
    		// R.drawable.gld_default_head is passed as the image to use in its place.
    		new ImgRoundShowUtil(MyApplication.loginUser.getHead(),MD5.md5(MyApplication.loginUser.getHead())+"1", 0).setCoverDownCompress(headImg, R.drawable.gld_default_head, 100);
    		// Unlike the other balance requests, this one opens no progress dialog; successHC
    		// dismisses one anyway.
    		HttpInterface.getUserBankMoney().connect(getThis(), 102, "getUserBankMoney");
    	}else{
    		loginRl.setVisibility(View.VISIBLE);
    		userRl.setVisibility(View.GONE);
    		loginOutBtn.setVisibility(View.GONE);
    	}
    }
    
    /**
     * The back key is always consumed and sent to doback; every other key uses the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                doback();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Only request 100 with result code 101 asks the user whether the payment went through; every
     * other result is ignored.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 100:
			if (resultCode == 101)
			{
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("是否支付成功？");
				builder.setPositiveButton("已支付", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// "已支付" reloads the balance through callback 102 and does not check the
						// payment itself.
						showMyProgressDialog("getUserBankMoney");
						HttpInterface.getUserBankMoney().connect(getThis(), 102, "getUserBankMoney");
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("支付失败", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// "支付失败" opens a new top-up popup so the user can try again.
						addBankMoneyPopup=new AddBankMoneyPopup(SettingActivity.this);
						ViewUtils.setParentView(SettingActivity.this, addBankMoneyPopup);
			   	                //设置layout在PopupWindow中显示的位置
			   			addBankMoneyPopup.showAtLocation((View) findViewById(R.id.gld_setting_main), Gravity.CENTER_VERTICAL, 0, 0);
					}
				});
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}
}
