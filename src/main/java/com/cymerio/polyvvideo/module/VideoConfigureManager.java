/*
 * Weex module exposing one JS method that configures the Polyv SDK client with one of two
 * credential sets from Configure. The set is chosen by comparing the passed type with
 * Configure.getEnv(), and the callback is then invoked once.
 */
package com.cymerio.polyvvideo.module;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.cymerio.polyvvideo.contant.Configure;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class VideoConfigureManager extends WXSDKEngine.DestroyableModule {

    @JSMethod
    public void setPolyvVideoConfigure(String type, final JSCallback callback) {
        // equals is called on the configured value, so a null or unmatched type selects the test
        // credentials.
        if(Configure.getEnv().equals(type)) {
            PolyvSDKClient.getInstance().settingsWithConfigString(Configure.getSdkstr(), Configure.getAeskey(), Configure.getIv()); //保利威视初始化配置
        }else{
            PolyvSDKClient.getInstance().settingsWithConfigString(Configure.getSdkstrTest(), Configure.getAeskeyTest(), Configure.getIvTest()); //保利威视初始化配置
        }
        // invoke, unlike invokeAndKeepAlive, makes this a single-use callback signalling only that
        // configuration finished.
        callback.invoke("");
    }

    /**
     * The module holds no resources, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }
}
