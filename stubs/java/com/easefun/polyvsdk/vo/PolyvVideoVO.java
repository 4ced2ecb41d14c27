// Stand-in for the Polyv video SDK's video description (com.easefun.polyvsdk.vo.PolyvVideoVO): duration
// ("HH:MM:SS") and file size per bit rate (1 = smooth).
package com.easefun.polyvsdk.vo;

public class PolyvVideoVO {

    private final String duration;
    private final long[] fileSizes;

    public PolyvVideoVO(String duration, long[] fileSizes) {
        this.duration = duration;
        this.fileSizes = fileSizes;
    }

    public String getDuration() {
        return duration;
    }

    public long getFileSizeMatchVideoType(int bitrate) {
        return bitrate >= 1 && bitrate <= fileSizes.length ? fileSizes[bitrate - 1] : 0;
    }
}
