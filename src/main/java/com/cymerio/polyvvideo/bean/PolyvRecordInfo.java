package com.cymerio.polyvvideo.bean;

/**
 * The last play position of a video, in milliseconds (table recordlist).
 */
public class PolyvRecordInfo {
    private String vid;
    private long position;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
