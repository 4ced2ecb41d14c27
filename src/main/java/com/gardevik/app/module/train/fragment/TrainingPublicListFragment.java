/*
 * Implements the PageListfragment hooks for a paged list of NetWork items. It is built like
 * TrainingAppreciationListFragment but sends trainingPublicList a different set of three codes.
 * The JSON reply goes through JsonUtil.jsonToPublicPageObjList, and nullTx is shown or hidden by
 * the adapter's item count.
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
public class TrainingPublicListFragment extends PageListfragment<NetWork> {

	public TrainingPublicListFragment() {
		super();
	}

	public TrainingPublicListFragment(PageListAdapter<NetWork> adapter) {
		super(adapter);
	}

	public TrainingPublicListFragment(PageListAdapter<NetWork> adapter,
			String cachekey) {
		super(adapter, cachekey);
	}

	@Override
	public HttpRequestBean getHttpRequestBean(String pageFlag) {
		// pageFlag is ignored, so each page load issues the same request with these fixed codes.
		return HttpInterface.trainingPublicList("C0005", "C0006", "C0007");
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
		dismissDialog();

		// This runs after the first load and the dialog dismissal. Zero items shows the message;
		// otherwise the view is hidden.
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		} else {
			nullTx.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps in the new list, then repeats the empty check so the message follows the current data.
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
		return null;
	}
}
