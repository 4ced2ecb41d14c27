// Stand-in for the ZXing demo's CaptureActivity (a QR scanner, a camera device): it sees no code of its own.
// When a test has called setNextScan(text), it returns RESULT_OK with that text in the extra "data" and
// finishes; otherwise it shows a plain screen and returns RESULT_CANCELED when left.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	private static String nextScan;

	public static void setNextScan(String text) {
		nextScan = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("将二维码放入框内");
		setContentView(text);
		String scanned = nextScan;
		nextScan = null;
		if (scanned != null) {
			setResult(RESULT_OK, new Intent().putExtra("data", scanned));
			finish();
		}
	}
}
