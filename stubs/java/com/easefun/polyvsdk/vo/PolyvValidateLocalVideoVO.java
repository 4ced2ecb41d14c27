// Stand-in for the Polyv video SDK's local-copy check result (what PolyvVideoUtil.validateLocalVideo returns).
package com.easefun.polyvsdk.vo;

public class PolyvValidateLocalVideoVO {

    private final boolean hasLocalVideo;

    public PolyvValidateLocalVideoVO(boolean hasLocalVideo) {
        this.hasLocalVideo = hasLocalVideo;
    }

    public boolean hasLocalVideo() {
        return hasLocalVideo;
    }
}
