// Stand-in for the uni-app host's Application base (io.dcloud.application.DCloudApplication; the uni-app SDK is
// not served): a plain android.app.Application.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
