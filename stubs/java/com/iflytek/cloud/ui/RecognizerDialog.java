// Stand-in for iFlytek MSC's RecognizerDialog (speech recognition, a device): a plain dialog that hears
// nothing. Only a test's setNextResult gives the next shown dialog an answer, which it hands to its
// listener and then closes.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.speech.RecognizerResult;

public class RecognizerDialog extends Dialog {
	private static String nextResult;
	private RecognizerDialogListener listener;

	public static void setNextResult(String resultString) {
		nextResult = resultString;
	}

	public RecognizerDialog(Context context) {
		super(context);
		TextView text = new TextView(context);
		text.setText("请说话…");
		setContentView(text);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		String result = nextResult;
		nextResult = null;
		if (listener == null || result == null) {
			return;
		}
		listener.onResult(new RecognizerResult(result), true);
		dismiss();
	}
}
