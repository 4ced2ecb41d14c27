/*
 * Subject category tree node: an int id and a name, with childSubjectList nesting sub-subjects of
 * the same type. There are getters only, so the tree is read, never built, here.
 */
package com.gardevik.app.beans;

import java.util.List;

public class NetCourseSecondCategoryBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int subjectId;
	private String subjectName;
	private List<NetCourseSecondCategoryBean> childSubjectList;

	public int getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public List<NetCourseSecondCategoryBean> getChildSubjectList() {
		return childSubjectList;
	}
}
