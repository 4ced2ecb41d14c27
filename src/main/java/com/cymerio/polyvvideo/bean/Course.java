/*
 * Plain holder for one course's download summary: its id, title, cover URL and counts of finished
 * and unfinished downloads.
 */
package com.cymerio.polyvvideo.bean;

/**
 * A course with downloads, as listed to JS ("cacheCourse").
 */
public class Course {
    private int courseId;
    private String title;
    /**
     * These two counts are set from outside; nothing here keeps them in step with the download
     * table.
     */
    private int downloadedNum;
    private int downloadingNum;
    private String coverUrl;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDownloadedNum() {
        return downloadedNum;
    }

    public void setDownloadedNum(int downloadedNum) {
        this.downloadedNum = downloadedNum;
    }

    public int getDownloadingNum() {
        return downloadingNum;
    }

    public void setDownloadingNum(int downloadingNum) {
        this.downloadingNum = downloadingNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
