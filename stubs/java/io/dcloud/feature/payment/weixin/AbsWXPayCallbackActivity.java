// Stand-in for the uni-app host's WeChat pay callback activity base
// (io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity): a plain Activity.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;

public abstract class AbsWXPayCallbackActivity extends Activity {
}
