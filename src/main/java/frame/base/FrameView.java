/*
 * Base class for click-handling view helpers bound to a Context. Subclasses implement onClick and
 * share helpers for Handler messages, toasts and activity navigation.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public abstract class FrameView implements View.OnClickListener {
	public Context context;

	public FrameView(Context context) {
		this.context = context;
	}

	public void sendMessage(Handler h, int tag) {
		// With a null handler nothing is sent.
		if (h != null)
			h.obtainMessage(tag).sendToTarget();
	}

	/**
	 * Throws ClassCastException if the context is not an Activity.
	 */
	public void finish() {
		((Activity) context).finish();
	}

	public void jump(Class c) {
		Intent intent = new Intent(context, c);
		context.startActivity(intent);
	}

	public void jumpBefore(Class c) {
		Intent intent = new Intent(context, c);
		// The flags are distinct bits, so + acts as OR; an existing instance is brought forward
		// instead of creating another.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				+ Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public void jumpClearTop(Class c) {
		Intent intent = new Intent(context, c);
		// Clears the activities above an existing instance and reuses that instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				+ Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public abstract void onClick(View v);

	public void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
