// Stand-in for the uni-app host's plug-in start hook (io.dcloud.weex.AppHookProxy): the host calls onCreate once
// with its Application.
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {

    void onCreate(Application application);
}
