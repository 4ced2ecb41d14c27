// Stand-in for the OpenInstall SDK's install callback (com.fm.openinstall.listener.AppInstallAdapter; not served):
// the SDK calls onInstall with the data the invitation link carried.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {

    public abstract void onInstall(AppData appData);
}
