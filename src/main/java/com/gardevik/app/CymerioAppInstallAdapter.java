/*
 * Reports an accepted invitation once the installed app has a push client id. onInstall parses the
 * install payload into an Invitation and starts LoopTask, which polls the client-id preference on
 * a timer. When an id appears, sendInvitationData builds an InvitationSuccess, and InvitationTask
 * posts it unless its idempotent key matches the one stored after an earlier success. A successful
 * response fires an analytics event and stores that key.
 */
package com.gardevik.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.gardevik.app.bean.Invitation;
import com.gardevik.app.bean.InvitationSuccess;
import com.umeng.analytics.MobclickAgent;

import dc.squareup.okhttp3.Call;
import dc.squareup.okhttp3.Callback;
import dc.squareup.okhttp3.FormBody;
import dc.squareup.okhttp3.OkHttpClient;
import dc.squareup.okhttp3.Request;
import dc.squareup.okhttp3.Response;

import io.dcloud.feature.aps.AbsPushService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class CymerioAppInstallAdapter extends AppInstallAdapter {

    private static String INVITATION_URL = "https://api.invite-service.example/operation/v1/invitation/record";
    private static String UNIPUSH_CLIENTID = "clientid_unipush";
    private static String INVITATION_DATA = "INVITATION_DATA";
    /**
     * Holds the idempotent key of the last successfully reported invitation.
     */
    private static String INVITATION_CACHE_KEY = "INVITATION_CACHE_KEY";

    private boolean isDebug = false;

    /**
     * Held weakly so the adapter does not keep the context alive; onInstall and eventTrig skip
     * their work once it has been cleared.
     */
    private WeakReference<Context> context;

    private SharedPreferences invitationSp;
    private SharedPreferences clientIdSp;

    /**
     * Both preference files are opened here through the strong reference, so the context must be
     * non-null.
     */
    public CymerioAppInstallAdapter(Context context) {
        this.context = new WeakReference<>(context);
        this.invitationSp = context.getSharedPreferences(INVITATION_DATA, Context.MODE_PRIVATE);
        this.clientIdSp = context.getSharedPreferences(UNIPUSH_CLIENTID, Context.MODE_PRIVATE);
    }

    /**
     * 邀请方请发出去后，被邀请方安装app并打开后会触发该方法
     */
    @Override
    public void onInstall(AppData appData) {
        printLog(String.format("onInstall:appData:%s", JSON.toJSONString(appData)));
        // 没有邀请数据时不处理
        if(StringUtils.isEmpty(appData.getData())) {
            return;
        }
        Invitation invitation = JSON.parseObject(appData.getData(), Invitation.class);
        // Payloads lacking either invitationId or promoterCode are dropped without reporting.
        if(!invitation.isValid()) {
            return;
        }
        if(this.context.get() == null) {
            return;
        }
        // 开启数据上报任务
        new LoopTask().execute(invitation);
    }


    /**
     * Runs on the timer thread; for example, invitation 42 with cid "abc" gives key "42:abc", and
     * a stored key of "42:abc" skips the post, while any other stored key or none lets it run.
     */
    private void sendInvitationData(Invitation invitation, String cid) {
        InvitationSuccess invitationSuccess = new InvitationSuccess();
        this.printLog(String.format("onInstall:cid:%s", cid));
        invitationSuccess.setAcceptUserId(cid);
        invitationSuccess.setAcceptUserType(1);
        invitationSuccess.setInvitationId(invitation.getInvitationId());
        invitationSuccess.setPromoterCode(invitation.getPromoterCode());
        String idempotentKey = invitationSuccess.idempotentKey();
        String cacheKey = this.invitationSp.getString(INVITATION_CACHE_KEY, null);
        if(cid != null && (cacheKey == null || !idempotentKey.equals(cacheKey))) {
            new InvitationTask().execute(invitationSuccess);
        }
    }


    /**
     * 发送友盟统计事件
     */
    private void eventTrig(String ev, HashMap<String,String> map) {
        if(this.context.get() == null) {
            return;
        }
        MobclickAgent.onEvent(this.context.get(), ev, map);
    }

    /**
     * 打印日志
     */
    private void printLog(String content) {
        if(isDebug) {
            Log.d("InvitationTask", content);
        }
    }


    /**
     * Adds every map entry as a form field and enqueues the request, so the callback runs later on
     * OkHttp's thread rather than the caller's.
     */
    private void post(String url, HashMap<String, String> params, Callback callback) {
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder body = new FormBody.Builder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            body.add(key, params.get(key));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();

        client.newCall(request).enqueue(callback);
    }






    /**
     * With delay 1000 and period 3000, the first check runs at one second and then every three
     * seconds. A found id is sent once and the timer cancelled. Otherwise executeCount climbs to
     * 12, and the next empty check cancels, so at most 13 checks run, the last about 37 seconds
     * in.
     */
    private class LoopTask {

        private int MAX_LOOP_COUNT = 12;
        private int executeCount = 0;
        private long delay = 1000;
        private long period = 3000;

        private Invitation invitation = null;

        /**
         * Daemon timer, so it does not keep the process alive.
         */
        private Timer timer = new Timer(true);

        private TimerTask task = new TimerTask() {
            @Override
            public void run() {
                CymerioAppInstallAdapter.this.printLog(String.format("执行%d", executeCount));
                // A null value means the push client id is not available yet.
                String clientId = clientIdSp.getString(AbsPushService.PUSH_CLIENT_ID_NAME, null);
                if (clientId != null) {
                    CymerioAppInstallAdapter.this.sendInvitationData(invitation, clientId);
                    timer.cancel();
                } else {
                    if (executeCount < MAX_LOOP_COUNT) {
                        executeCount ++;
                    } else {
                        CymerioAppInstallAdapter.this.printLog("执行结束");
                        timer.cancel();
                    }
                }
            }
        };

        /**
         * Call at most once per LoopTask, because a Timer rejects scheduling the same TimerTask
         * twice.
         */
        void execute(Invitation e) {
            this.invitation = e;
            this.timer.schedule(this.task, delay, period);
        }
    }


    /**
     * doInBackground returns "OK" as soon as the request is enqueued, before any response arrives.
     */
    private class InvitationTask extends AsyncTask<InvitationSuccess, Void, String> {

        @Override
        protected String doInBackground(final InvitationSuccess... invitationSuccesses) {
            final InvitationSuccess invitationSuccess = invitationSuccesses[0];
            printLog(String.format("doInBackground:%s", JSON.toJSONString(invitationSuccess)));
            HashMap<String, String> params = new HashMap<>(4);
            params.put("acceptUserId", invitationSuccess.getAcceptUserId());
            // toString needs acceptUserType and invitationId non-null; sendInvitationData sets
            // both, the id coming from a valid Invitation.
            params.put("acceptUserType", invitationSuccess.getAcceptUserType().toString());
            params.put("invitationId", invitationSuccess.getInvitationId().toString());
            params.put("promoterCode", invitationSuccess.getPromoterCode());
            CymerioAppInstallAdapter.this.post(INVITATION_URL, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a successful response records the idempotent key, so until then a later
                    // install callback may post the same pair again.
                    if(response.isSuccessful()) {
                        HashMap<String,String> paramsOfEvent = new HashMap<>(1);
                        paramsOfEvent.put("invitationId", invitationSuccess.getInvitationId().toString());
                        CymerioAppInstallAdapter.this.eventTrig("AN_ACQUISITION", paramsOfEvent);
                        SharedPreferences.Editor edit = invitationSp.edit();
                        edit.putString(INVITATION_CACHE_KEY, invitationSuccess.idempotentKey());
                        edit.commit();
                        response.body().close();
                    } else {
                        // Error bodies are read only for the debug log.
                        CymerioAppInstallAdapter.this.printLog(String.format("HttpCode:[%s],Error:[%s]", response.code(),response.body().string()));
                    }
                }
            });
            return "OK";
        }
    }
}
