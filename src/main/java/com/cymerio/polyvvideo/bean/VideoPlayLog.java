/*
 * Plain holder for one continuous stretch of watching a video. start and end are play positions in
 * seconds, the two time stamps mark when the stretch began and ended in milliseconds, and speed is
 * a percent. No field is checked against another.
 */
package com.cymerio.polyvvideo.bean;

/**
 * One watched segment, sent to JS as "watchTime": positions in seconds, time stamps in milliseconds, speed in
 * percent (100 = 1.0x).
 */
public class VideoPlayLog {
    private String vid;
    private int start;
    private int end;
    private long startTimeStamp;
    private long endTimeStamp;
    /**
     * For example, 125 means 1.25x and 200 means 2.0x.
     */
    private int speed;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
