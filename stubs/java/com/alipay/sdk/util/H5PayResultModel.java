// Stand-in for the Alipay SDK's H5 payment result (com.alipay.sdk.util.H5PayResultModel): an empty return URL
// means the payment did not complete.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String returnUrl;

    public H5PayResultModel(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
