/*
 * Builds an ongoing download notification whose body is a custom remote layout. It sets the
 * standard title, text and tap intent by writing the notification extras directly.
 */
package com.gardevik.app.util.downloader;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.gardevik.app.R;

public class DownloadNotification extends Notification {

	private Context mContext;

	public DownloadNotification(Context context, int iconId,
			CharSequence tickerText, long when) {
		super(iconId, tickerText, when);
		mContext = context;

		// This assignment replaces the whole flags field. The ongoing flag keeps the entry from
		// being swiped away while the download runs.
		flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews mRemoteView = new RemoteViews(mContext.getPackageName(),
				R.layout.download_notification);
		contentView = mRemoteView;
	}

	/**
	 * Delegates to the static helper, with this notification as the target.
	 */
	public void setLatestEventInfo(Context context, CharSequence contentTitle,
			CharSequence contentText, PendingIntent contentIntent) {
		setLatestEventInfo(this, context, contentTitle, contentText, contentIntent);
	}

	/**
	 * Notification.setLatestEventInfo is gone from the SDK: this sets the same standard title, text
	 * and tap intent on any notification.
	 */
	public static void setLatestEventInfo(Notification notification, Context context,
			CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent) {
		notification.extras.putCharSequence(EXTRA_TITLE, contentTitle);
		notification.extras.putCharSequence(EXTRA_TEXT, contentText);
		notification.contentIntent = contentIntent;
	}
}
