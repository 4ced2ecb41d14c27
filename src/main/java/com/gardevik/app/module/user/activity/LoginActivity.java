/*
 * Takes a user name and password, refuses blank values after trimming, and starts a LoginThread
 * while a progress dialog is showing. The handler field acts on the returned message code. On
 * success it saves the name, may open the class given in the "jumpClass" extra, and finishes. On
 * failure it toasts the text. On the third code it opens the nickname screen. Other buttons lead
 * to registration, a web page and a third-party login screen.
 */
package com.gardevik.app.module.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.thread.LoginThread;

import frame.listener.FinishOnClickListener;
import frame.util.LocalStore;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity {
	private EditText nameTx, passTx;

	private TextView registTx, findPass;

	private Button loginBtn;

	private Button login_qq;

	private Button login_sina;

	/**
	 * Screen class to open after a successful login, read from the Intent; null means the screen
	 * just closes.
	 */
	private Class jumpClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_login);
		initTop();
		jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");
		registTx = (TextView) findViewById(R.id.login_registTx);
		findPass = (TextView) findViewById(R.id.login_findpassTx);
		loginBtn = (Button) findViewById(R.id.user_login_loginBtn);
		nameTx = (EditText) findViewById(R.id.user_login_nameTx);
		passTx = (EditText) findViewById(R.id.user_login_passTx);
		login_qq = (Button) findViewById(R.id.login_qq);
		login_sina = (Button) findViewById(R.id.login_sina);

		// Prefills the name field with the name saved after the last successful login; a null or
		// empty value leaves the field blank.
		final String name = LocalStore.getString("lastName");
		if (name != null && name.length() > 0) {
			nameTx.setText(name);
		}
		registTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jump(RegistActivity.class);
			}
		});
		findPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://account.example/forgetInit");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = nameTx.getText().toString().trim();
				String pass = passTx.getText().toString().trim();

				if ("".equals(name)) {
					showToast("用户名不能为空");
				} else if ("".equals(pass)) {
					showToast("密码不能为空");
				} else {
					showMyProgressDialog("login");
					// The handler passed in is the one below, whose handleMessage dismisses the
					// dialog shown here for each of the codes 1302, 1303 and 1304.
					new LoginThread(name, pass, handler).start(getThis(), "login");
				}
			}
		});
		login_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, ThirdPartyLoginActivity.class);
				// Both third-party buttons open the same screen with request code 100; only
				// appFlag differs, 1 here and 2 for the other button.
				intent.putExtra("appFlag", 1);
				startActivityForResult(intent, 100);
			}
		});
		login_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, ThirdPartyLoginActivity.class);
				intent.putExtra("appFlag", 2);
				startActivityForResult(intent, 100);
			}
		});
	}

	public void initTop() {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back,"会员登录");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1302: // 登录成功
				dismissDialog();
				// Saves the untrimmed field text, which the next onCreate uses to prefill the name
				// field.
				LocalStore.putString("lastName", nameTx.getText().toString() + "");
				if (jumpClass != null) {
					// If the "clear" extra is true, the target opens through jumpClearTop,
					// otherwise through jump; finish runs in both cases.
					if (getIntent().getBooleanExtra("clear", false)) {
						jumpClearTop(jumpClass);
					} else {
						jump(jumpClass);
					}
				}
				finish();
				break;
			case 1303: // 登录失败
				dismissDialog();
				Toast.makeText(getThis(), msg.obj + "", Toast.LENGTH_SHORT).show();
				break;
			case 1304: // 需要设置昵称
				dismissDialog();
				// This screen is not finished here; LoginAreaActivity closes it through CloseMe
				// once the nickname and area have been saved.
				jump(LoginNickNameActivity.class);
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
