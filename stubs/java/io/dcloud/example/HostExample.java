// Example of the uni-app host's part (the host is not served; README "The uni-app plug-ins"): starts the three
// plug-ins through their AppHookProxy, hands an install invitation to CymerioAppInstallAdapter as the OpenInstall
// SDK would, creates the modules and components with a WXSDKInstance on an Activity, sets their props, calls their
// @JSMethods and prints what comes back through JSCallback and the global events. `settle` lets the device run a
// while (main looper, started services). Run under Robolectric: mvn -B -q test -Dtest=HostExampleRun
package io.dcloud.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cymerio.gnwaycall.GnwayCallAppProxy;
import com.cymerio.gnwaycall.module.PhoneCore;
import com.cymerio.libwebview.WebView;
import com.cymerio.libwebview.WebViewAppProxy;
import com.cymerio.polyvvideo.PolyvVideoAppProxy;
import com.cymerio.polyvvideo.component.DownloadCenterList;
import com.cymerio.polyvvideo.component.ImageView;
import com.cymerio.polyvvideo.component.VideoView;
import com.cymerio.polyvvideo.module.VideoConfigureManager;
import com.cymerio.polyvvideo.module.VideoDownloader;
import com.fm.openinstall.model.AppData;
import com.gardevik.app.CymerioAppInstallAdapter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.feature.aps.AbsPushService;
import io.dcloud.weex.AppHookProxy;

import java.util.Map;

public class HostExample {

    public static void run(Activity activity, Runnable settle) {
        Application application = activity.getApplication();
        for (AppHookProxy proxy : new AppHookProxy[]{new WebViewAppProxy(), new PolyvVideoAppProxy(), new GnwayCallAppProxy()}) {
            proxy.onCreate(application);
        }
        application.getSharedPreferences("clientid_unipush", Context.MODE_PRIVATE).edit()
                .putString(AbsPushService.PUSH_CLIENT_ID_NAME, "client-1").commit();
        AppData appData = new AppData();
        appData.setData("{\"invitationId\":42,\"promoterCode\":\"P42\"}");
        new CymerioAppInstallAdapter(application).onInstall(appData);

        WXSDKInstance instance = new WXSDKInstance(activity);
        JSCallback print = new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("JSCallback " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };

        WebView webView = new WebView(instance, null, new BasicComponentData("1", "web-view", null));
        webView.createView();
        webView.setSrc("http://media.example/pages/course.html");
        webView.load("http://media.example/pages/notice.html");
        webView.clearCache();

        VideoConfigureManager configureManager = new VideoConfigureManager();
        // Weex fills a module's mWXSDKInstance itself when it creates the module for a page, but a
        // module built with new, as here, gets it only by hand, so it is set before any of the
        // module's methods run.
        configureManager.mWXSDKInstance = instance;
        configureManager.setPolyvVideoConfigure("production", print);

        VideoDownloader downloader = new VideoDownloader();
        downloader.mWXSDKInstance = instance;
        downloader.saveCourseCoverImage(7, "http://media.example/covers/7.png", print);
        downloader.download(true, JSONArray.parseArray("[{\"vid\":\"v1\",\"courseId\":7,\"courseTitle\":\"Course 7\","
                + "\"firstTitle\":\"\",\"secondTitle\":\"\",\"title\":\"Lesson 1\",\"sortNum\":\"001\",\"bitrate\":1}]"), print);
        settle.run();
        downloader.getCacheCourse(print);
        downloader.getCacheVideos(7, print);
        downloader.getTolalDownloadSize(print);
        downloader.getAvailableStorageSize(print);
        downloader.isOldVersion(print);

        VideoView videoView = new VideoView(instance, null, new BasicComponentData("2", "video-view", null));
        videoView.createView();
        videoView.setCoverUrl("http://media.example/covers/7.png");
        videoView.setTopBarText("Lesson 1");
        videoView.setAllowMobileNetwork(true);
        videoView.setCollected(true);
        videoView.play("v1");
        settle.run();
        videoView.getVideoState(print);
        videoView.getCurrentPosition(print);
        videoView.isFullScreenDevice(print);
        videoView.pause();
        videoView.triggerWatchTimeEvent();

        ImageView imageView = new ImageView(instance, null, new BasicComponentData("3", "image-view", null));
        imageView.createView();
        imageView.setSrc("http://media.example/covers/7.png");

        DownloadCenterList downloadCenter = new DownloadCenterList(instance, null, new BasicComponentData("4", "download-center", null));
        downloadCenter.createView();
        downloadCenter.setCourseId(7);
        downloadCenter.setAdminMode(false);
        downloadCenter.setAllowMobileNetwork(true);
        downloadCenter.downloadAll();

        PhoneCore phoneCore = new PhoneCore();
        phoneCore.mWXSDKInstance = instance;
        phoneCore.initialize();
        settle.run();
        phoneCore.registerAccount("1001", "secret", "sip.example", 0);
        settle.run();
        phoneCore.call("1002");
        settle.run();
        phoneCore.sendKeyCode("12#");
        phoneCore.setMicEnable(false);
        phoneCore.terminate();
        phoneCore.checkAudioStatus(print);
        settle.run();

        // getFiredGlobalEvents belongs to the stub WXSDKInstance; Weex's own instance hands global
        // events on to the page's JavaScript and keeps no such list.
        for (Map.Entry<String, Map<String, Object>> event : instance.getFiredGlobalEvents()) {
            System.out.println("globalEvent " + event.getKey() + " " + JSON.toJSONString(event.getValue()));
        }
        // MobclickAgent.getEvents also comes from the stub; the Umeng SDK sends events to its
        // service and offers no way to read them back.
        System.out.println("Umeng events " + MobclickAgent.getEvents());
    }
}
