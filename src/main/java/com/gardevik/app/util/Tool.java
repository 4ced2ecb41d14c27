package com.gardevik.app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Tool {

	/** The label of the seat at row, col (both from 1), e.g. 3, 5 gives "3-5". */
	public static String getSeatNub(int row, int col) {
		return row + "-" + col;
	}

	/** The page at url as text; "" when it can't be fetched. Safe to call on the main thread. */
	public static String getUrlData(String url) {
		byte[] data = httpGet(url);
		if (data == null) {
			return "";
		}
		try {
			return new String(data, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * The body of a GET of url, fetched on a worker thread that the caller waits for; null when it
	 * can't be fetched.
	 */
	public static byte[] httpGet(final String url) {
		FutureTask<byte[]> task = new FutureTask<byte[]>(new Callable<byte[]>() {
			public byte[] call() throws Exception {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					int n;
					while ((n = in.read(b)) != -1) {
						out.write(b, 0, n);
					}
					in.close();
					return out.toByteArray();
				} finally {
					conn.disconnect();
				}
			}
		});
		new Thread(task).start();
		try {
			return task.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	public static void jumpDefaultBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Tells that the invitations were sent; closing it sends message 1000 to handler. */
	public static Dialog getInviteDialog(Context context, final Handler handler) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("邀请已发送").setPositiveButton("确定", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.sendEmptyMessage(1000);
			}
		});
		return dialog;
	}
}
