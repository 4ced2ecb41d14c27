package com.gardevik.app.module.base.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.beans.PhoneInfo;
import com.gardevik.app.util.CloseMe;

import frame.base.FrameThread;
import frame.base.ThreadKeeper;
import frame.http.ICallBackThreadManager;
import frame.http.bean.HttpResultBean;
import frame.util.LocalStore;

import java.io.Serializable;

/**
 * Base of every screen: runs request threads under keys and receives their results on the UI
 * thread, shows one progress dialog per request key, and offers the jump and toast helpers.
 */
public class BaseActivity extends FragmentActivity implements ICallBackThreadManager {
	private final ThreadKeeper threads = new ThreadKeeper();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseMe.add(this);
	}

	@Override
	protected void onDestroy() {
		CloseMe.remove(this);
		threads.stopAll();
		dismissDialog();
		super.onDestroy();
	}

	public BaseActivity getThis() {
		return this;
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/** A toast that stands out, for rewards and profile hints. */
	public void showRedToast(String str) {
		TextView text = new TextView(this);
		text.setText(str);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.RED);
		text.setPadding(30, 20, 30, 20);
		Toast toast = new Toast(this);
		toast.setView(text);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/** Shows the progress dialog of a request; cancelling it stops the request started under key. */
	@Override
	public void showMyProgressDialog(final String key) {
		dismissDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中…");
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				stopRunThread(key);
			}
		});
		progressDialog.show();
	}

	@Override
	public void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showDialog(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
	}

	public void setText(TextView textView, String text) {
		textView.setText(text == null ? "" : text);
	}

	public void finish1() {
		finish();
	}

	/** Back on a top-level screen closes the app, as the loading screen does. */
	public void doback() {
		LocalStore.putBoolean("doClose", true);
		Intent intent = new Intent(this, StartActivity.class);
		intent.putExtra("close", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish1();
	}

	public void jump(Class<?> c) {
		startActivity(new Intent(this, c));
	}

	public void jump(Class<?> c, String key, String value) {
		startActivity(new Intent(this, c).putExtra(key, value));
	}

	public void jump(Class<?> c, String key, int value) {
		startActivity(new Intent(this, c).putExtra(key, value));
	}

	public void jump(Class<?> c, String key, Serializable value) {
		startActivity(new Intent(this, c).putExtra(key, value));
	}

	public void jumpClearTop(Class<?> c) {
		Intent intent = new Intent(this, c);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public Fragment findFragmentById(int id) {
		return getSupportFragmentManager().findFragmentById(id);
	}

	public PhoneInfo getPhoneInfo() {
		return MyApplication.phoneInfo;
	}

	@Override
	public void runThread(FrameThread thread, String id) {
		threads.run(thread, id);
	}

	public void stopRunThread(String id) {
		threads.stop(id);
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
	}

	/** A failed request closes its dialog and says so, unless its result was to be ignored (-1). */
	@Override
	public void nullResultHC(int callBackID) {
		dismissDialog();
		if (callBackID != -1) {
			showToast("网络连接失败，请稍后再试");
		}
	}
}
