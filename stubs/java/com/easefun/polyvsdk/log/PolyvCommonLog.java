// Stand-in for the Polyv video SDK's logger (com.easefun.polyvsdk.log.PolyvCommonLog): writes to the Android log.
package com.easefun.polyvsdk.log;

import android.util.Log;

public class PolyvCommonLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void exception(Exception e) {
        Log.e("PolyvCommonLog", String.valueOf(e.getMessage()), e);
    }
}
