// Stand-in for iFlytek MSC's RecognizerDialog (speech recognition, a device): a plain dialog that hears
// nothing. Only a test's setNextResult / setNextError gives the next shown dialog an answer, which it
// hands to its listener and then closes.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

public class RecognizerDialog extends Dialog {
	private static String nextResult;
	private static Integer nextError;
	private RecognizerDialogListener listener;

	public static void setNextResult(String resultString) {
		nextResult = resultString;
	}

	public static void setNextError(int errorCode) {
		nextError = errorCode;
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
		Integer error = nextError;
		nextResult = null;
		nextError = null;
		if (listener == null || (result == null && error == null)) {
			return;
		}
		if (result != null) {
			listener.onResult(new RecognizerResult(result), true);
		} else {
			listener.onError(new SpeechError(error));
		}
		dismiss();
	}
}
