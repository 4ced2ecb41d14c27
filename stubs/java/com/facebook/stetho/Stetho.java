// Stand-in for Stetho (com.facebook.stetho.Stetho; a debug bridge, an AAR only): does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
