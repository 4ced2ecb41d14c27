/*
 * Supplies the playback course list to the PageListfragment base. It names the layout, the list
 * view and the empty-text view, builds the request, and parses each response with
 * JsonUtil.jsonToPlaybackPageObjList. Both request hooks ignore pageFlag and call
 * HttpInterface.getPlaybackList with the fixed argument 1 or 2.
 */
package com.gardevik.app.module.study.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetWork;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

@SuppressLint("ValidFragment")
public class CoursePlaybackFragment extends PageListfragment<NetWork> {
	public CoursePlaybackFragment() {
	}

	public CoursePlaybackFragment(PageListAdapter<NetWork> adapter) {
		super(adapter);
	}

	public CoursePlaybackFragment(PageListAdapter<NetWork> adapter, String cachekey) {
		super(adapter, cachekey);
	}

	@Override
	public HttpRequestBean getHttpRequestBean(String pageFlag) {
		return HttpInterface.getPlaybackList(1);
	}
	
	@Override
	public HttpRequestBean getHttpRequestBeanTwo(String pageFlag) {
		
		return HttpInterface.getPlaybackList(2);
	}
	
	@Override
	public PageList<NetWork> resultToPageList(HttpResultBean result) {
		 PageList<NetWork> pagelist = JsonUtil.jsonToPlaybackPageObjList(result.getJSONObject());
		
        return pagelist;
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
	public void doAfterFirstLoading() {// 第一页正常加载完毕之后处理
		dismissDialog();
		// After the first page loads, an empty list shows 暂无课程 ("no courses") in nullTx; any
		// entries hide it.
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		} else {
			nullTx.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Replaces the adapter's data with refrashPagelist, then reapplies the same empty-text rule so
	 * the placeholder matches the new contents.
	 */
	public void refreshPageList(PageList<NetWork> refrashPagelist) {
		getAdapter().refreshPageList(refrashPagelist);
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		} else {
			nullTx.setVisibility(View.GONE);
		}
	}

}
