/*
 * Runs a QQ or Sina Weibo authorization as soon as it is created, picking the provider from the
 * int extra "appFlag": 1 means QQ, 2 means Weibo, and any other value, including the default 0 for
 * a missing extra, starts nothing. No layout is set; the activity hosts the SDK login flow and
 * reports the outcome through setResult. The QQ path reports to BaseUiListener, while the Weibo
 * path uses an SsoHandler whose result has to be passed back from onActivityResult so it reaches
 * SinaWBAuthListener. Cancellation, errors and missing ids set RESULT_CANCELED, and most of those
 * paths also finish the activity.
 */
package com.gardevik.app.module.user.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gardevik.app.module.base.activity.BaseActivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import frame.util.LogUtil;

import org.json.JSONObject;

/**
 * 第三方登陆界面
 *
 */
public class ThirdPartyLoginActivity extends BaseActivity {
    public static final int QQ_FLAG = 1;
    public static final int SINA_FLAG = 2;

    /**
     * 启动第三方登录标志，有QQ和SINA两种选择
     */
    private int appFlag;

    /**
     * Static, so the last QQAuth created outlives this activity instance.
     */
    public static QQAuth mQQAuth;
    private Tencent mTencent;
    private WeiboAuth mSinaWeiboAuth;
    private SsoHandler mSsoHandler;
    private IWeiboShareAPI mIWeiboShareAPI;

    /**
     * Token parsed from the last successful Weibo authorization.
     */
    private Oauth2AccessToken mAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag must be read before startAuth, which branches on it.
        initData();
        startAuth();
    }

    private void initData() {
        appFlag = getIntent().getIntExtra("appFlag", 0);
    }

    private void startAuth() {

        switch (appFlag) {
            case QQ_FLAG:
                // Both QQ objects are built from the same app id; login requests the "all" scope
                // and reports to BaseUiListener.
                mTencent = Tencent.createInstance("QQ_APP_ID", this);
                mQQAuth = QQAuth.createInstance("QQ_APP_ID", this);
                IUiListener listener = new BaseUiListener();
                mTencent.login(this, "all", listener);
                break;

            case SINA_FLAG:
                mIWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
                        "WEIBO_APP_KEY");
                mSinaWeiboAuth = new WeiboAuth(this, "WEIBO_APP_KEY",
                        "www.vendor.example", "");

                // The SsoHandler does the Weibo authorization with the WeiboAuth settings above
                // and reports to SinaWBAuthListener.
                mSsoHandler = new SsoHandler(this, mSinaWeiboAuth);
                mSsoHandler.authorize(new SinaWBAuthListener());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mSsoHandler is set only on the Weibo path, so on the QQ path or with no provider the
        // result is not forwarded anywhere.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * Receives the QQ login outcome; onCancel and onError both end the activity with
     * RESULT_CANCELED.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            showToast("取消授权");
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onComplete(Object data) {

            try {

                // A data object that is not a JSONObject throws here and ends in the catch block,
                // which marks the result cancelled.
                JSONObject response = (JSONObject) data;
                if (response.optInt("res") == 0) {
                    String openid = response.optString("openid");

                    String token = response.optString("access_token");
                    // Logs only whether a token was returned, never the token itself.
                    LogUtil.logWrite("aaa", "token : " + (token.length() > 0 ? "<redacted>" : ""));

                    if (openid == null) {
                        setResult(RESULT_CANCELED);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }

        }

        @Override
        public void onError(UiError arg0) {

            // Known QQ error codes get a matching toast; any other code shows nothing, but every
            // error still cancels and finishes below.
            switch (arg0.errorCode) {
                case 100044:
                    showToast("错误的sign");
                    break;
                case 110201:
                    showToast("未登陆");
                    break;
                case 110405:
                    showToast("登录请求被限制");
                    break;
                case 110407:
                    showToast("应用已经下架");
                    break;
                case 110500:
                    showToast("获取用户授权信息失败");
                    break;

                case 110501:
                    showToast("获取应用的授权信息失败");
                    break;
                case 110502:
                    showToast("设置用户授权失败");
                    break;
                case 110503:
                    showToast("获取token失败");
                    break;
                case 110504:
                    showToast("系统内部错误");
                    break;

                default:
                    break;
            }
            setResult(RESULT_CANCELED);
            finish();

        }

    }

    /**
     * Receives the Weibo authorization outcome from the SsoHandler.
     */
    class SinaWBAuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {
            showToast("取消登录");
            setResult(RESULT_CANCELED);
            finish();

        }

        @Override
        public void onComplete(Bundle values) {
            // The token is kept in mAccessToken; a bundle without a uid is treated as a failed
            // login.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            String uid = mAccessToken.getUid();
            if (uid == null) {
                setResult(RESULT_CANCELED);
                finish();
            }

        }

        @Override
        public void onWeiboException(WeiboException arg0) {
            setResult(RESULT_CANCELED);
            finish();

        }

    }

}
