// Stand-in for Weex's engine as bundled by the uni-app host (com.taobao.weex.WXSDKEngine): only the module base
// class; the host sets mWXSDKInstance and calls the activity hooks.
package com.taobao.weex;

public class WXSDKEngine {

    public abstract static class DestroyableModule {

        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();

        public void onActivityResume() {
        }

        public void onActivityPause() {
        }

        public void onActivityDestroy() {
        }
    }
}
