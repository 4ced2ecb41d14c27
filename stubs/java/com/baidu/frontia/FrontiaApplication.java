// Stand-in for Baidu Frontia's Application base class (push/cloud SDK, not served anywhere): a
// plain android.app.Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
