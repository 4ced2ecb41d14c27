/*
 * Pairs a course id with its cover URL; there are no checks, so either value may be unset (0 or
 * null).
 */
package com.cymerio.polyvvideo.bean;

/**
 * A course's cover (table coverimage).
 */
public class PolyvCoverImage {
    private int courseId;
    private String courseCoverUrl;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseCoverUrl() {
        return courseCoverUrl;
    }

    public void setCourseCoverUrl(String courseCoverUrl) {
        this.courseCoverUrl = courseCoverUrl;
    }
}
