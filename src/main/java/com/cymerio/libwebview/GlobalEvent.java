/*
 * Holds the fixed names of global events that the web view component fires to the Weex instance.
 */
package com.cymerio.libwebview;

public class GlobalEvent {

    /**
     * 导航加载指定的URL
     */
    public static final String WEB_VIEW_NAVIGATE_TO = "web_view_navigate_to";

    /**
     * 原生通过支付宝SDK完成H5支付后通过此方式通知到H5
     */
    public static final String H5_PAYMENT = "h5_payment";

    public static final String NETWORK_ERROR = "network_error";

    private GlobalEvent() {
    }
}
