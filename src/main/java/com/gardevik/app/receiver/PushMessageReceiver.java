/*
 * Handles two push-service broadcasts. MESSAGE carries a JSON payload whose "type" picks one of
 * four notifications, each shown only while a user is logged in and the stored "pushM" switch is
 * on. RECEIVE carries the result of a bind call, whose user and channel ids are stored locally and
 * uploaded for the logged-in user.
 */
package com.gardevik.app.receiver;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.circle.activity.CircleMessageActivity;
import com.gardevik.app.module.circle.activity.CircleMessageOfficialDetailActivity;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.module.train.activity.TrainingSignUp;
import com.gardevik.app.module.user.thread.UpLoadPushThread;
import com.gardevik.app.util.downloader.DownloadNotification;

import frame.util.LocalStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver：处理透传消息并上传绑定结果
 */
public class PushMessageReceiver extends BroadcastReceiver {
	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	AlertDialog.Builder builder;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message_string");
			// The switch defaults to true when nothing is stored, so notifications are on until
			// turned off.
			boolean pushM = LocalStore.getBoolean("pushM",true);
			// Only payloads that look like a JSON object are parsed. Null, empty or plain-text
			// messages are dropped without a notification.
			if(pushM && message!= null && message.length()>0 && message.startsWith("{")){
				String id="";
				String title="";
				try {
					JSONObject json = new JSONObject(message);
					id=json.optString("id");
					title=json.optString("title");
					// "type" values other than "1" to "4" fall through and are ignored.
					if("1".equals(json.optString("type"))){
						if(null != MyApplication.loginUser) {
							showNotif(context,id,title);
						}
					}else if("2".equals(json.optString("type"))){
						if(null != MyApplication.loginUser) {
							showNotiCourse(context,title);
						}
					}else if("3".equals(json.optString("type"))){
						if(null != MyApplication.loginUser) {
							int class_id=json.optInt("class_id");
							String class_type=json.optString("class_type");
							String content = json.optString("content");
							showLiveCourse(context,title,class_id,class_type,content);
						}
					}else if("4".equals(json.optString("type"))){
						if(null != MyApplication.loginUser) {
							int class_id=json.optInt("class_id");
							String content = json.optString("content");
							showNetCourse(context,title,class_id,content);
						}
					}
					
				} catch (JSONException e) {
					// A malformed payload is logged, and no notification is shown.
					e.printStackTrace();
				}
			}
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			// Reads the error code from the "error_msg" extra. When that extra is absent it
			// defaults to 0, which counts as success below.
			int errorCode = intent.getIntExtra("error_msg", 0);
			String content = "";
			// The bytes are decoded with the platform default charset. Without the extra, content
			// stays empty and the JSONObject parse below throws.
			if (intent.getByteArrayExtra("content") != null) {
				content = new String(
						intent.getByteArrayExtra("content"));
			}
			if ("method_bind".equals(method) && errorCode == 0) {
				try {
					JSONObject json = new JSONObject(content);
					// getJSONObject and getString throw when a key is missing, and the empty catch
					// below then skips storing and uploading.
					JSONObject params = json.getJSONObject("response_params");
					String channelid = params.getString("channel_id");
					String userid = params.getString("user_id");
					if (userid != null && userid.length() > 0) {
						// The ids are stored even when no one is logged in, so they remain in
						// LocalStore after this broadcast.
						LocalStore.putString("user_id", userid);
						LocalStore.putString("chanel_id", channelid);
						if(null != MyApplication.loginUser){
							UpLoadPushThread thread  = new UpLoadPushThread(MyApplication.loginUser.getId(), userid, channelid);
							thread.start();
						}
					}
				} catch (JSONException e) {
				}
			}
		}
	}


	// 官方消息通知
	private void showNotif(Context context,String id,String content) {
		// Notification id 1 is used only here, so each new official message replaces the previous
		// one in the tray.
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.new_icon;
		CharSequence tickerText = "建筑课堂消息";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		// FLAG_AUTO_CANCEL removes the notification when tapped, and DEFAULT_SOUND adds the system
		// sound. The other three builders set the same two flags.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		CharSequence contentTitle = "建筑课堂官方消息";
		CharSequence contentText = ""+content;

		Intent notificationIntent = new Intent(context,
				CircleMessageOfficialDetailActivity.class);
		notificationIntent.putExtra("id", id);
		// Request code 0 and FLAG_UPDATE_CURRENT make a pending intent already held for this
		// activity take the newest "id" extra instead of keeping the old one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		DownloadNotification.setLatestEventInfo(notification, context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(1, notification);
	}
	
	//课程
	private void showNotiCourse(Context context,String content) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.new_icon;
		CharSequence tickerText = "建筑课堂我的消息";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		CharSequence contentTitle = "报名成功";
		CharSequence contentText = ""+content;

		Intent notificationIntent = new Intent(context,
				CircleMessageActivity.class);
		// The intent carries no extras, so flag 0 leaves any existing matching pending intent
		// unchanged.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		DownloadNotification.setLatestEventInfo(notification, context, contentTitle, contentText,
				contentIntent);
		// Id 2 keeps this notification apart from the official ones under id 1.
		mNotificationManager.notify(2, notification);
	}
	
	// 推送消息通知 直播
	private void showLiveCourse(Context context,String title,int class_id,String class_type,String content) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.new_icon;
		CharSequence tickerText = title;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		CharSequence contentTitle = title;
		CharSequence contentText = content;
		
		Intent notificationIntent = new Intent(context,
				TrainingSignUp.class);
		// The extras tell the sign-up screen which class to load and that it was opened from a
		// push.
		notificationIntent.putExtra("isFromPush", true);
		notificationIntent.putExtra("class_id", class_id);
		notificationIntent.putExtra("sign_up_class_type", class_type);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		DownloadNotification.setLatestEventInfo(notification, context, contentTitle, contentText,
				contentIntent);
		// Id 4 is shared with showNetCourse, so a live-course notification and a network-course
		// notification replace each other.
		mNotificationManager.notify(4, notification);
	}
	
	// 推送消息通知 网络课程
	private void showNetCourse(Context context,String title,int class_id,String content) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.new_icon;
		CharSequence tickerText = title;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		CharSequence contentTitle = title;
		CharSequence contentText = content;
		
		Intent notificationIntent = new Intent(context,
				NetCourseDetailActivity.class);
		notificationIntent.putExtra("courseId", class_id);
		// The course id goes under "courseId", and "isFromNearTime" is fixed to false for
		// push-opened courses.
		notificationIntent.putExtra("isFromNearTime", false);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		DownloadNotification.setLatestEventInfo(notification, context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(4, notification);
	}
}
