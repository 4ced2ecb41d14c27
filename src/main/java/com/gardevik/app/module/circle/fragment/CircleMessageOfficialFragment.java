/*
 * Shows official notices as a paged list of OfficialNews. Each request is built from
 * MyApplication.loginUser's id and the page flag, and the response JSON is parsed into a page by
 * JsonUtil. After the first load, and after each call to refreshPageList, the empty-list text is
 * shown when there are no items and hidden otherwise.
 */
package com.gardevik.app.module.circle.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.OfficialNews;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

@SuppressLint("ValidFragment")
public class CircleMessageOfficialFragment extends PageListfragment<OfficialNews> {

	public CircleMessageOfficialFragment() {
		super();
	}

	public CircleMessageOfficialFragment(PageListAdapter<OfficialNews> adapter) {
		super(adapter);
	}

	/**
	 * threadKey is passed unchanged as the second argument of the parent constructor.
	 */
	public CircleMessageOfficialFragment(PageListAdapter<OfficialNews> adapter, String threadKey) {
		super(adapter, threadKey);

	}

	@Override
	public HttpRequestBean getHttpRequestBean(String pageFlag) {
		return HttpInterface.officialInfos(MyApplication.loginUser.getId(),pageFlag);
	}

	@Override
	public PageList<OfficialNews> resultToPageList(HttpResultBean result) {

		return JsonUtil.jsonToOfficialNewsPageList(result.getJSONObject());
	}

	@Override
	public HttpRequestBean getHttpRequestBeanTwo(String pageFlag) {
		return null;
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
		// dismissDialog runs first, so the dialog closes whether or not any notices came back.
		this.dismissDialog();
		if(getAdapter().getPageList().size()==0){
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无官方消息");
		}else{
			nullTx.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the adapter's data and then checks the size of the new list, so the empty text
	 * follows what is now shown. A list of 0 items shows it, and any other size hides it.
	 */
	public void refreshPageList(PageList<OfficialNews> refrashPagelist){
		getAdapter().refreshPageList(refrashPagelist);
		if(getAdapter().getPageList().size()==0){
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无官方消息");
		}else{
			nullTx.setVisibility(View.GONE);
		}
	}


}
