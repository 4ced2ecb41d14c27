/*
 * WeChat callback activity that takes all its behavior from the DCloud base class.
 */
package com.gardevik.app.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
