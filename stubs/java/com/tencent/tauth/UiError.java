// Stand-in for the QQ Connect SDK's UiError: the code of a failed request.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
}
