/*
 * Shows a paged list of conference courses on top of PageListfragment. The base class asks
 * getHttpRequestBean for each page's request and turns each response into a page with
 * resultToPageList. It places the result in the list view whose id is listViewID inside the layout
 * given by layout(). Request filters come from the shared MyApplication.condition, the stored
 * location province and the locally saved "lastConferenceCity". An empty list shows a "暂无课程"
 * message.
 */
package com.gardevik.app.module.study.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;
import frame.util.LocalStore;

/**
 * 培训会议列表Fragment
 */
@SuppressLint("ValidFragment")
public class ConferenceListFragment extends PageListfragment<Course>{

    /**
     * Public no-arg constructor that Android needs to recreate the fragment. The constructors that
     * take an adapter are why the ValidFragment lint check is suppressed.
     */
    public ConferenceListFragment() {

    }

	public ConferenceListFragment(PageListAdapter<Course> adapter) {
		super(adapter);
	}

	public ConferenceListFragment(PageListAdapter<Course> adapter, String cachekey) {
		super(adapter, cachekey);
	}

	@Override
	public HttpRequestBean getHttpRequestBean(String pageFlag) {
        // Filters are read from shared state on every call, so a condition changed elsewhere
        // applies to the next page requested. The page flag is passed through unchanged.
        return HttpInterface.traininglist(MyApplication.condition.softType, MyApplication.condition.courseType,
                MyApplication.getInstance().getLocationPro(),
                LocalStore.getString("lastConferenceCity"),
                MyApplication.condition.courseStatus, pageFlag, "1");
	}

	@Override
	public HttpRequestBean getHttpRequestBeanTwo(String pageFlag) {
		// No second request is supplied.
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
		 // After the first load, the empty message is shown only when the adapter holds no items.
		 if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
            } else {
			nullTx.setVisibility(View.GONE);
            }
	}
	
	public void refreshPageList(PageList<Course> refrashPagelist) {
		getAdapter().refreshPageList(refrashPagelist);
		// Load-more is enabled only when the returned page reports that a next page exists.
		listView.setCanLoadMore(refrashPagelist.isHasNext());
		 if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		       }  else {
		    	nullTx.setVisibility(View.GONE);
		       }
	}

}
