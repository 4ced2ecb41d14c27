/*
 * Implements the PageListfragment hooks for a paged list of NetWork items fetched with
 * HttpInterface.trainingNetList and parsed by JsonUtil.jsonToNetWorkPageObjList. Unlike the public
 * and appreciation lists, the request depends on the user held in MyApplication.loginUser. The
 * nullTx view shows an empty-list message after the first load and after each refreshPageList
 * call.
 */
package com.gardevik.app.module.train.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.gardevik.app.MyApplication;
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
public class TrainingNetListFragment extends PageListfragment<NetWork> {

	public TrainingNetListFragment() {
		super();
	}

	public TrainingNetListFragment(PageListAdapter<NetWork> adapter) {
		super(adapter);
	}

	public TrainingNetListFragment(PageListAdapter<NetWork> adapter,
			String cachekey) {
		super(adapter, cachekey);
	}

	@Override
	public HttpRequestBean getHttpRequestBean(String pageFlag) {
		// The user-specific request needs both a user and a non-empty global ID. A logged-out
		// user, or one whose getGlobalID() is null or empty, gets the no-argument trainingNetList
		// request. pageFlag is unused in both cases.
		if (MyApplication.loginUser != null
				&& !TextUtils.isEmpty(MyApplication.loginUser.getGlobalID())) {
			return HttpInterface.trainingNetList(MyApplication.loginUser
					.getGlobalID());
		} else {
			return HttpInterface.trainingNetList();
		}
	}

	@Override
	public frame.base.bean.PageList<NetWork> resultToPageList(
			HttpResultBean result) {
		PageList<NetWork> jsonToNetWorkPageObjList = JsonUtil
				.jsonToNetWorkPageObjList(result.getJSONObject());
		return jsonToNetWorkPageObjList;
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

		// A size of zero shows the message. Any other size hides the view, so a message left from
		// an earlier empty load does not stay on screen.
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		} else {
			nullTx.setVisibility(View.GONE);
		}
	}

	public void refreshPageList(PageList<NetWork> refrashPagelist) {
		// The adapter is refreshed before its size is read, so the check sees the new list.
		getAdapter().refreshPageList(refrashPagelist);
		if (getAdapter().getPageList().size() == 0) {
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无课程");
		} else {
			nullTx.setVisibility(View.GONE);
		}
	}
	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public HttpRequestBean getHttpRequestBeanTwo(String pageFlag) {
		return null;
	}
}
