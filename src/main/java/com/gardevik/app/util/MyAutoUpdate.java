/*
 * Decides whether to offer an app upgrade by comparing a server version code, passed in, with the
 * installed one, which the constructor reads from PackageManager. check() does nothing without a
 * connection, shows the upgrade dialog when the server code is higher, and otherwise may toast
 * that no update is needed. In the dialog, confirm opens the given URL with ACTION_VIEW; cancel
 * either returns to StartActivity and finishes this activity when the upgrade is forced, or just
 * dismisses.
 */
package com.gardevik.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.gardevik.app.module.base.activity.StartActivity;
import com.gardevik.app.view.CustomDialog;

//升级版本管理类
public class MyAutoUpdate {
	public Activity activity = null;
	/**
	 * Stays 0 if the package lookup fails, so any positive server code then triggers the dialog.
	 */
	public int versionCode = 0;  //当前版本编号
	public String versionName = "";
	private ProgressDialog dialog;
	private String strURL = null;
	private int nowversionCode;  //服务器版本编号
	private boolean toast = true;  // 默认是显示没有新版本提示
	private String content;
	private boolean is_force_upgrade;

	public MyAutoUpdate(Activity activity, int nowversionCode,
			String url, String content,boolean is_force_upgrade) {
		// Defaults toast to true, so a check also reports when nothing newer exists.
		this(activity, nowversionCode, url, true,content,is_force_upgrade);
	}

	public MyAutoUpdate(Activity activity, int nowversionCode,
						String url, boolean toast,String content,boolean is_force_upgrade) {
		this.activity = activity;
		this.nowversionCode = nowversionCode;
		this.strURL = url;
		this.toast = toast;
		this.content = content;
		this.is_force_upgrade = is_force_upgrade;
		getCurrentVersion();//获取当前版本信息
	}


	// 检查版本更新
	public void check() {
		if (isNetworkAvailable(activity)) {
			// Example: server 12 against installed 11 shows the dialog; 11 against 11 only toasts,
			// and only when toast is true.
			if (nowversionCode > versionCode) {//如果服务器版本比用户版本高，则升级
				showUpdateDialog();
			} else if (toast) {
				Toast.makeText(activity, "当前已是最新版本 不需要更新",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 检测网络是否可用
	public static boolean isNetworkAvailable(Context ctx) {
		boolean isExist = false;
		// Any exception while querying connectivity is swallowed and treated as being offline.
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取当前活动的网络信息
			NetworkInfo info = cm.getActiveNetworkInfo();
			// 判断当前网络是否已经连接
			if (info != null && info.isConnected()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}

	/**
	 * 显示升级对话框
	 */
	public void showUpdateDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		if (is_force_upgrade) {
			// A forced upgrade asks the builder for a non-cancelable dialog, which leaves the two
			// buttons as the only way out.
			builder.setCancelable(false);
		}
		builder.setTitle("发现新版本");
		builder.setMessage("为了您有更好的体验，请升级到最新版本");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(strURL);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (is_force_upgrade) {
					Intent intent = new Intent(activity, StartActivity.class);
					intent.putExtra("close",true);
					// CLEAR_TOP with SINGLE_TOP reuses an existing StartActivity and removes the
					// activities above it; the intent arrives with close set to true.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(intent);
					activity.finish();
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}

	public void showWaitDialog() {
		dialog = new ProgressDialog(activity);
		dialog.setMessage("正在更新...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	// 获取当前的版本编号
	public void getCurrentVersion() {
		PackageInfo info;
		try {
			info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
