// Stand-in for the QQ Connect SDK's QQAuth: the app's sign-in handle.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}
}
