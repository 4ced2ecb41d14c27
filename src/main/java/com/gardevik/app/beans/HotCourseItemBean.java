package com.gardevik.app.beans;

/**
 * An item of the hot course list; the list shows nothing of it yet.
 */
public class HotCourseItemBean {
}
