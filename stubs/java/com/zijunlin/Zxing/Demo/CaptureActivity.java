// Stand-in for the ZXing demo's CaptureActivity (a QR scanner, a camera device): it sees no code; it shows a
// plain screen and returns RESULT_CANCELED when left.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("将二维码放入框内");
		setContentView(text);
	}
}
