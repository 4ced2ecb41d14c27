// Stand-in for liblinphone's Factory (org.linphone.core.Factory; the Linphone SDK is not served): creates the plain
// Core stand-in.
package org.linphone.core;

import android.content.Context;

public class Factory {

    private static final Factory instance = new Factory();

    public static Factory instance() {
        return instance;
    }

    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core();
    }
}
