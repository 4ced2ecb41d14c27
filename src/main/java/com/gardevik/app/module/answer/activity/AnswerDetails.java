/*
 * Shows one question's answer page in a WebView and lets a logged-in user vote it up or down,
 * phone a fixed support number, and share a fixed promo page through WeChat or Sina Weibo.
 * onCreate binds the views, then initData loads the page by the "id" extra, either starts a
 * vote-info request or sends an anonymous user to LoginActivity, and builds both share clients;
 * setListener wires the buttons last. Every HTTP reply arrives in successHC keyed by callback ID:
 * 100 renders vote state, while 101 and 102 confirm a vote and then request 100 again. The vote
 * bean stays null until the first 100 reply.
 */
package com.gardevik.app.module.answer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.AnswerDetailVoteInfoBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.util.BitmapUtil;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

public class AnswerDetails extends BaseActivity {

    /**
     * Question id taken from the intent extra "id"; it goes into the page URL and into every
     * vote-info and vote request.
     */
    private String id;
    private IWXAPI api;
    private LinearLayout ll_anser_detail_cai;
    private LinearLayout ll_anser_detail_zan;
    private RelativeLayout ll_anser_detail_fx;
    private WebView wv_anser_detail;
    private TextView tv_anser_detail_zan_num;
    private TextView tv_anser_detail_cai_num;
    private LinearLayout ll_anser_detail_call;
    private ImageView iv_anser_detail_zan;
    private ImageView iv_anser_detail_cai;
    /**
     * Null until the first callback-100 reply is parsed, and replaced by each later refetch;
     * isUpOrDown reads it to block repeat votes.
     */
    private AnswerDetailVoteInfoBean answerDetailVoteInfoBean;
    private LinearLayout ll_answer_detail_shar;
    private ImageView iv_answer_shar_sina;
    private ImageView iv_answer_shar_wx;
    /**
     * Copies of the counts from the latest vote-info reply, used only to fill the two count
     * labels.
     */
    private int up_num;
    private int down_num;

    /**
     * Built in initWeiBoShareAPI during onCreate, so the Sina button handler relies on initData
     * having run before any click.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData loads into wv_anser_detail, so initView must bind it first,
        // and setListener runs last so the handlers find api and mWeiboShareAPI already created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_detail);
        initView();
        initData(savedInstanceState);
        setListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_answer));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        ll_anser_detail_cai = (LinearLayout) findViewById(R.id.ll_anser_detail_cai);
        ll_anser_detail_zan = (LinearLayout) findViewById(R.id.ll_anser_detail_zan);
        ll_anser_detail_fx = (RelativeLayout) findViewById(R.id.ll_anser_detail_fx);
        wv_anser_detail = (WebView) findViewById(R.id.wv_anser_detail);
        WebSettings settings = wv_anser_detail.getSettings();
        // JavaScript and a UTF-8 default encoding are set before initData calls loadUrl, so they
        // apply to the first load of the server page.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        tv_anser_detail_zan_num = (TextView) findViewById(R.id.tv_anser_detail_zan_num);
        tv_anser_detail_cai_num = (TextView) findViewById(R.id.tv_anser_detail_cai_num);
        ll_anser_detail_call = (LinearLayout) findViewById(R.id.ll_anser_detail_call);
        iv_anser_detail_zan = (ImageView) findViewById(R.id.iv_anser_detail_zan);
        iv_anser_detail_cai = (ImageView) findViewById(R.id.iv_anser_detail_cai);
        ll_answer_detail_shar = (LinearLayout) findViewById(R.id.ll_answer_detail_shar);
        iv_answer_shar_sina = (ImageView) findViewById(R.id.iv_answer_shar_sina);
        iv_answer_shar_wx = (ImageView) findViewById(R.id.iv_answer_shar_wx);
    }

    private void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        // An anonymous user still gets the page with an empty user_id, e.g. id "42" with no login
        // gives question_id=42&user_id= at the end of the URL.
        String url = "http://search.qa-service.example/mobile_search/get_question_detail?question_id=" + Uri.encode(id) + "&user_id="
                + Uri.encode(String.valueOf(MyApplication.loginUser == null ? "" : MyApplication.loginUser.getId()));
        wv_anser_detail.loadUrl(url);
        // On the anonymous path no vote-info request is sent, so the bean stays null and both vote
        // buttons do nothing while loginUser is null.
        if (MyApplication.loginUser == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("jumpClass", AnswerDetails.class);
            intent.putExtra("clear", true);
            startActivity(intent);
        } else {
            // This progress dialog is closed only by dismissDialog in the callback-100 branch of
            // successHC.
            showMyProgressDialog("getVoteInfo");
            HttpInterface.getVoteInfo(id, MyApplication.loginUser.getId()).connect(getThis(), 100, "getvoteinfo");
        }
        //微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        //新浪微博
        initWeiBoShareAPI(savedInstanceState);
    }

    private void setListener() {
        ll_anser_detail_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A down vote is sent as "0" with callback 101; the guard skips it when logged out
                // or when isUpOrDown finds an earlier vote.
                if (MyApplication.loginUser != null && isUpOrDown()) {
                    HttpInterface.getAnswerDetailVote(id, "0", MyApplication.loginUser.getId()).connect(getThis(), 101, "answercai");
                }
            }
        });
        ll_anser_detail_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An up vote is sent as "1" with callback 102, behind the same login and
                // repeat-vote guard.
                if (MyApplication.loginUser != null && isUpOrDown()) {
                    HttpInterface.getAnswerDetailVote(id, "1", MyApplication.loginUser.getId()).connect(getThis(), 102, "answerzan");
                }
            }
        });
        ll_anser_detail_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share panel; any touch on the WebView hides it again.
                ll_answer_detail_shar.setVisibility(View.VISIBLE);
            }
        });
        ll_anser_detail_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + "4000123456"));
                startActivity(intent);
            }
        });
        wv_anser_detail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ll_answer_detail_shar.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // follows links while the panel is hidden.
                return false;
            }
        });
        iv_answer_shar_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // checkEnvironment(true) can throw WeiboShareException, which is caught below
                    // and shown as a long toast.
                    if (mWeiboShareAPI.checkEnvironment(true)) {
                        MyApplication.getInstance().setSinaSharFlag(0);
                        mWeiboShareAPI.registerApp();
                        // Only the webpage flag is true, so sendMessage builds a message whose
                        // sole content is the webpage object.
                        sendMessage(false, false, true, false, false, false);
                    }
                } catch (WeiboShareException e) {
                    e.printStackTrace();
                    Toast.makeText(AnswerDetails.this, e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        iv_answer_shar_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Install and API-support checks each end the handler with a toast before the
                // share flag is set or anything is sent.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(AnswerDetails.this, "您还没有安装微信,暂不支持此功能!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!api.isWXAppSupportAPI()) {
                    Toast.makeText(AnswerDetails.this, "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is reset to 0 on the application, then wechatShare(1) picks the
                // timeline scene, matching the comment that 1 shares to Moments.
                MyApplication.getInstance().setWXSharFlag(0);
                //1 分享到朋友圈，0 分享到微信好友
                wechatShare(1);
            }
        });
    }

    /**
     * Returns true when no vote is recorded. A null bean, before vote info arrives or when the
     * user is not logged in, returns true. The down vote is checked first, so if both
     * flags are set only the "already stepped on" message shows.
     */
    private boolean isUpOrDown() {
        boolean isAddOne = true;
        if (answerDetailVoteInfoBean != null && answerDetailVoteInfoBean.isHas_down()) {
            Toast.makeText(getThis(), "您已经踩过了，无需重新操作", Toast.LENGTH_SHORT).show();
            isAddOne = false;
        } else if (answerDetailVoteInfoBean != null && answerDetailVoteInfoBean.isHas_up()) {
            Toast.makeText(getThis(), "您已经赞过了，无需重新操作", Toast.LENGTH_SHORT).show();
            isAddOne = false;
        }
        return isAddOne;
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        int ret = json.optInt("ret");
        // A non-zero ret shows the server msg for every callback ID, and the switch still runs; in
        // case 100 the bean is parsed from the same JSON whatever ret is.
        if (ret != 0) {
            showToast("" + json.optString("msg"));
        }
        switch (callBackID) {
            case 100:
                // Closes the dialog from initData; the refetches after a vote also pass through
                // here and call it again.
                dismissDialog();
                answerDetailVoteInfoBean = JsonUtil.getVoteInfo(json);
                // Only switches a button to its pressed look when its flag is true; a false flag
                // leaves the button's current appearance untouched.
                if (answerDetailVoteInfoBean != null) {
                    if (answerDetailVoteInfoBean.isHas_down()) {
                        ll_anser_detail_cai.setBackgroundResource(R.drawable.gld_answer_detail_btn_press);
                        iv_anser_detail_cai.setImageResource(R.drawable.gld_answer_cai_press);
                        tv_anser_detail_cai_num.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (answerDetailVoteInfoBean.isHas_up()) {
                        ll_anser_detail_zan.setBackgroundResource(R.drawable.gld_answer_detail_btn_press);
                        iv_anser_detail_zan.setImageResource(R.drawable.gld_answer_zan_press);
                        tv_anser_detail_zan_num.setTextColor(getResources().getColor(R.color.white));
                    }
                    // Counts are shown by string concatenation, e.g. getUp() returning 3 puts "3"
                    // in the up label.
                    up_num = answerDetailVoteInfoBean.getUp();
                    down_num = answerDetailVoteInfoBean.getDown();
                    tv_anser_detail_zan_num.setText(up_num + "");
                    tv_anser_detail_cai_num.setText(down_num + "");
                }
                break;
            case 101:
                if (ret == 0) {
                    showToast("踩成功");
                    // After a successful down vote the counts and pressed style are not changed
                    // locally; a fresh callback-100 request brings them from the server.
                    HttpInterface.getVoteInfo(id, MyApplication.loginUser.getId()).connect(getThis(), 100, "getvoteinfo");
                }
                break;
            case 102:
                if (ret == 0) {
                    showToast("赞成功");
                    // Same refetch as the down vote, so the label shows the server's count rather
                    // than a locally incremented one.
                    HttpInterface.getVoteInfo(id, MyApplication.loginUser.getId()).connect(getThis(), 100, "getvoteinfo");
                }
                break;
        }
    }


    /**
     * 分享到微信
     */
    private void wechatShare(int flag) {
        // Builds a WeChat webpage message for the fixed share page with identical title and
        // description and the app icon as thumbnail.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.qa-service.example/pages/zjkt/index.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我使用示例建筑课堂的答疑服务，成功解决了我的问题，快来试试吧。";
        msg.description = "我使用示例建筑课堂的答疑服务，成功解决了我的问题，快来试试吧。";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.new_icon);
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // flag 0 selects the chat session and any other value selects the timeline, so
        // wechatShare(1) posts to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private void initWeiBoShareAPI(Bundle savedInstanceState) {
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        // The download listener is registered only when the Weibo client is missing; it just shows
        // a toast when the user cancels the download.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                    Toast.makeText(AnswerDetails.this, "取消下载", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     *
     * @param hasText
     * @param hasImage
     * @param hasWebpage
     * @param hasMusic
     * @param hasVideo
     * @param hasVoice
     * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
     */
    private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        // Picks the request type by the client's API level, e.g. 10351 goes to sendMultiMessage
        // while 10350 goes to sendSingleMessage, whose signature has no voice parameter, so
        // hasVoice is dropped there.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            if (supportApi >= 10351) {
                sendMultiMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo, hasVoice);
            } else {
                sendSingleMessage(hasText, hasImage, hasWebpage, hasMusic, hasVideo);
            }
        } else {
            Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 当{@link IWeiboShareAPI#getWeiboAppSupportAPI()}
     * >= 10351 时，支持同时分享多条消息，同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
     *
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     * @param hasWebpage 分享的内容是否有网页
     * @param hasMusic   分享的内容是否有音乐
     * @param hasVideo   分享的内容是否有视频
     * @param hasVoice   分享的内容是否有声音
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 用户可以分享其它媒体资源（网页、音乐、视频、声音中的一种）
        if (hasWebpage) {
            // Content enters the multi message only through hasWebpage; with the Sina button's
            // arguments the message carries just this webpage object.
            weiboMessage.mediaObject = getWebpageObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The multi-message request carries the message in multiMessage, whereas the
        // single-message request uses its message field.
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 当 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} 小于 10351 时使用，只分享单条消息。
     *
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     * @param hasWebpage 分享的内容是否有网页
     * @param hasMusic   分享的内容是否有音乐
     * @param hasVideo   分享的内容是否有视频
     */
    private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo) {

        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // As in the multi path, only hasWebpage puts content into this single message.
        if (hasWebpage) {
            weiboMessage.mediaObject = getWebpageObj();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID per call gives every built webpage object a distinct identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "我使用示例建筑课堂的答疑服务，成功解决了我的问题，快来试试吧。";
        mediaObject.description = "我使用示例建筑课堂的答疑服务，成功解决了我的问题，快来试试吧。";
        // 设置缩略图
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.new_icon));
        // actionUrl points at the same share page that wechatShare sends, so both share paths
        // promote one page.
        mediaObject.actionUrl = "http://share.qa-service.example/pages/zjkt/index.html";
        mediaObject.defaultText = "示例 -- 服务新干线";
        return mediaObject;
    }

}
