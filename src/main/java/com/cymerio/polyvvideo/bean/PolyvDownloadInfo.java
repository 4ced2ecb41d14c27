/*
 * Mutable record of one download: which video it is (vid, bitrate, file type), its titles in the
 * course tree, its sizes and progress, and a selection flag for the list. No field is checked or
 * derived from another. Progress as a fraction is percent divided by total, and a total of 0 means
 * the size is not known yet.
 */
package com.cymerio.polyvvideo.bean;

/**
 * One download row (table downloadlist); handed to JS as is, so the getters are its field names there.
 */
public class PolyvDownloadInfo {
    private String vid;
    private String title;
    private String duration;
    private long fileSize;
    private int bitrate;
    private int fileType;
    /**
     * Bytes done so far.
     */
    private long percent;
    /**
     * Total bytes of the download; it stays 0 until the first progress report sets it. The list
     * shows percent * 100 / total.
     */
    private long total;
    private int courseId;
    private String courseTitle;
    private String firstTitle;
    private String secondTitle;
    private String sortNum;
    /**
     * Toggled by the downloading list in admin mode to mark rows for deletion.
     */
    private boolean select;

    public PolyvDownloadInfo() {
    }

    /**
     * Leaves fileType, courseId, percent and total at 0, and the course titles and sortNum at
     * null.
     */
    public PolyvDownloadInfo(String vid, String duration, long fileSize, int bitrate, String title) {
        this.vid = vid;
        this.duration = duration;
        this.fileSize = fileSize;
        this.bitrate = bitrate;
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
