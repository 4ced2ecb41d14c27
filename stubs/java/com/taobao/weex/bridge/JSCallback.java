// Stand-in for Weex's callback to JS (com.taobao.weex.bridge.JSCallback), as the uni-app host hands it to a
// @JSMethod; the host implements it.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
