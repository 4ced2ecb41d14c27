// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent; an AAR only): keeps each event it is given;
// getEvents() reads them back.
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        synchronized (events) {
            events.add(new AbstractMap.SimpleImmutableEntry<>(eventId, map));
        }
    }

    public static List<Map.Entry<String, Map<String, String>>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
