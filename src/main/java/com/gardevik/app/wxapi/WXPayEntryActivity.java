package com.gardevik.app.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * WeChat delivers payment results to this exact class name and package; don't rename.
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
