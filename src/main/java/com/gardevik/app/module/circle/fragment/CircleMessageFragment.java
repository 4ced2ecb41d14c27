/*
 * Shows the current user's personal messages as a paged list of PersonalNews. Requests carry
 * MyApplication.loginUser's id and the page flag. resultToPageList takes the personal-news page
 * out of the parsed response. The list supports pull-to-refresh only. refreshPageList lets a
 * caller swap in new data and updates the empty notice.
 */
package com.gardevik.app.module.circle.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.PersonalNews;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

@SuppressLint("ValidFragment")
public class CircleMessageFragment extends PageListfragment<PersonalNews> {

	public CircleMessageFragment() {
		super();
	}

	public CircleMessageFragment(PageListAdapter<PersonalNews> adapter) {
		super(adapter);
	}

	/**
	 * Sets the refresh listener rf and turns load-more off, so the list is only reloaded by
	 * refreshing and never grows page by page.
	 */
	@Override
	public void initList() {
		listView.setOnRefreshListener(rf);
		listView.setCanLoadMore(false);
	}

	@Override
	public HttpRequestBean getHttpRequestBean(String pageFlag) {
		return HttpInterface.userMessage(MyApplication.loginUser.getId(),pageFlag);
	}

	@Override
	public PageList<PersonalNews> resultToPageList(HttpResultBean result) {

		// jsonToMyMessage parses the whole response, and only its PersonalNews page list is kept.
		PageList<PersonalNews> personalNewsPageList = JsonUtil.jsonToMyMessage(result.getJSONObject()).getPersonalNewsPageList();

		return personalNewsPageList;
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
		// dismissDialog runs before the empty check. The notice is shown when the list has no
		// items and hidden otherwise.
		this.dismissDialog();
		if(getAdapter().getPageList().size()==0){
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无我的消息");
		}else{
			nullTx.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the adapter's data, then checks the size again so the empty notice matches the new
	 * list, for example shown when the new list has 0 items.
	 */
	public void refreshPageList(PageList<PersonalNews> refrashPagelist){
		getAdapter().refreshPageList(refrashPagelist);
		if(getAdapter().getPageList().size()==0){
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无我的消息");
		}else{
			nullTx.setVisibility(View.GONE);
		}
	}
}
