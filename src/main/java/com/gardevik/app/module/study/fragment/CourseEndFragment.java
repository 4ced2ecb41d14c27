/*
 * Shows a paged list of ended courses on top of PageListfragment, using the same layout, list id
 * and empty-text id as the conference list. Each page request carries only the page flag, with no
 * filter. After the first load and after each refresh, an empty list shows "暂无课程", and a non-empty
 * list hides that text and calls onRefreshComplete.
 */
package com.gardevik.app.module.study.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

/**
 * 已结束的课程列表
 */
@SuppressLint("ValidFragment")
public class CourseEndFragment extends PageListfragment<Course>{

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Public no-arg constructor that Android needs to recreate the fragment after a configuration
     * change or process restart.
     */
    public CourseEndFragment() {

    }

	public CourseEndFragment(PageListAdapter<Course> adapter) {
		super(adapter);
	}

	public CourseEndFragment(PageListAdapter<Course> adapter, String cachekey) {
		super(adapter, cachekey);
	}

	@Override
	public HttpRequestBean getHttpRequestBean(String pageFlag) {
		// The request depends only on the page flag, so shared filter conditions do not affect
		// this list.
		return HttpInterface.endCoursePageList(pageFlag);
	}

	@Override
	public HttpRequestBean getHttpRequestBeanTwo(String pageFlag) {
		return null;
	}

	@Override
	public PageList<Course> resultToPageList(HttpResultBean httpResultBean) {
		return JsonUtil.jsonToCoursePageList(httpResultBean.getJSONObject()); 
	}

	@Override
	public int listViewID() {
		return R.id.listview;
	}

	@Override
	public int nullTxViewID() {
		return R.id.jyd_list_nullTx;
	}

	@Override
	public int layout() {
		return R.layout.fragmk_listfrag2;
	}
	
	@Override
    public void doAfterFirstLoading() {
	    dismissDialog();
		 if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		 }  else {
			nullTx.setVisibility(View.GONE);
			// onRefreshComplete is called only in the non-empty branch.
			onRefreshComplete();
		 }
      
	}
	
	/**
	 * Replaces the adapter contents with the given page, then updates the empty message from the
	 * resulting item count.
	 */
	public void refreshPageList(PageList<Course> refrashPagelist) {
		getAdapter().refreshPageList(refrashPagelist);
		 if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		  }   else {
			nullTx.setVisibility(View.GONE);
			onRefreshComplete();
		  }
	}

}
