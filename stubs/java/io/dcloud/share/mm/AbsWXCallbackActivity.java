// Stand-in for the uni-app host's WeChat share callback activity base (io.dcloud.share.mm.AbsWXCallbackActivity):
// a plain Activity.
package io.dcloud.share.mm;

import android.app.Activity;

public abstract class AbsWXCallbackActivity extends Activity {
}
