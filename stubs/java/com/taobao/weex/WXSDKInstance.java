// Stand-in for Weex's page instance as run by the uni-app host (com.taobao.weex.WXSDKInstance): holds the page's
// Context and records (and logs) each global event fired to JS; getFiredGlobalEvents() reads them back.
package com.taobao.weex;

import android.content.Context;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {

    private final Context mContext;
    private final List<Map.Entry<String, Map<String, Object>>> firedGlobalEvents = new ArrayList<>();

    public WXSDKInstance(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        Log.i("WXSDKInstance", "globalEvent " + eventName + " " + params);
        synchronized (firedGlobalEvents) {
            firedGlobalEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, params));
        }
    }

    public List<Map.Entry<String, Map<String, Object>>> getFiredGlobalEvents() {
        synchronized (firedGlobalEvents) {
            return new ArrayList<>(firedGlobalEvents);
        }
    }
}
