/*
 * Implements the PageListfragment hooks for a paged list of NetWork items. The request is built
 * with HttpInterface.trainingPublicList and three fixed codes, and the JSON reply is parsed by
 * JsonUtil.jsonToPublicPageObjList. The nullTx view shows an empty-list message after the first
 * load and after each refreshPageList call.
 */
package com.gardevik.app.module.train.fragment;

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
public class TrainingAppreciationListFragment extends PageListfragment<NetWork>{
	public TrainingAppreciationListFragment() {
		super();
	}

	public TrainingAppreciationListFragment(
			frame.base.PageListAdapter<NetWork> adapter) {
		super(adapter);
	}

	public TrainingAppreciationListFragment(
			frame.base.PageListAdapter<NetWork> adapter, String cachekey) {
		super(adapter, cachekey);
	}

	@Override
	public frame.http.bean.HttpRequestBean getHttpRequestBean(String pageFlag) {
		// pageFlag is ignored, so every page load sends the same request with the three codes
		// passed unchanged.
		return HttpInterface.trainingPublicList("C0009", "C0010", "C0011");
	}

	@Override
	public frame.base.bean.PageList<NetWork> resultToPageList(
			HttpResultBean result) {
		PageList<NetWork> jsonToPublicPageObjList = JsonUtil.jsonToPublicPageObjList(result.getJSONObject());
		return jsonToPublicPageObjList;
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
		// The loading dialog is closed before the empty check, so an empty first result shows the
		// message in place of a blank screen.
		dismissDialog();

		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		} else {
			nullTx.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the adapter's data and then repeats the empty check, because the new list may be
	 * empty when the old one was not.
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
	
	@Override
	public HttpRequestBean getHttpRequestBeanTwo(String pageFlag) {
		// No second request is supplied; this always returns null.
		return null;
	}
}
