// Stand-in for the uni-app host's WeChat share callback activity base (io.dcloud.share.mm.AbsWXCallbackActivity):
// a plain Activity that closes at once, as the host's does once it has taken WeChat's result.
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
