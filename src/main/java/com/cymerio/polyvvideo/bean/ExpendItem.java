/*
 * Plain holder for a list row with a title, a sort number string and an optional download record.
 */
package com.cymerio.polyvvideo.bean;

public class ExpendItem {
    private String title;
    private PolyvDownloadInfo polyvDownloadInfo;
    private String sortNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PolyvDownloadInfo getPolyvDownloadInfo() {
        return polyvDownloadInfo;
    }

    public void setPolyvDownloadInfo(PolyvDownloadInfo polyvDownloadInfo) {
        this.polyvDownloadInfo = polyvDownloadInfo;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    /**
     * A row counts as a video only when a download record is attached; rows without one return
     * false.
     */
    public boolean isVideo() {
        return polyvDownloadInfo != null;
    }
}
