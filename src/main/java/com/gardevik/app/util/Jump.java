/*
 * Starts activities from a Context; the login-gated variants send users who have no
 * MyApplication.loginUser to LoginActivity, passing the intended target class as the "jumpClass"
 * extra.
 */
package com.gardevik.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.user.activity.LoginActivity;

public class Jump {

	public static void jump(Context context, Class jclass) {
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
		Intent intent = new Intent(context, jclass);
		context.startActivity(intent);
	}

	/**
	 * 需要登录的跳转，未登录时跳转到登录页
	 * @param context
	 * @param jclass
	 */
	public static void jumpForLogin(Context context, Class jclass) {
		if (MyApplication.loginUser != null) {
			Intent intent = new Intent(context, jclass);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("jumpClass",jclass);
			context.startActivity(intent);
		}
	}
	
	//需要登录的跳转，已登录时带左滑动画效果
	public static void jumpForLoginLeftAmin(Context context, Class jclass) {
		if (MyApplication.loginUser != null) {
			Intent intent = new Intent(context, jclass);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("jumpClass",jclass);
			context.startActivity(intent);
		}
	}

	/**
	 * 直接拨号
	 *
	 * @param context
	 * @param num
	 */
	public static void jumpToTel(Context context,String num){
		Intent intent = new Intent();
		// ACTION_CALL dials at once instead of opening the dialer, which Android allows only with
		// the CALL_PHONE permission.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:"+num));
		context.startActivity(intent);
	}
}
