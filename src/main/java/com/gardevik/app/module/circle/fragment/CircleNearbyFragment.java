/*
 * Shows nearby people as a paged list of Person. getHttpRequestBean asks for the page named by
 * pageFlag for MyApplication.loginUser's id, and resultToPageList parses the response JSON into
 * Person pages. The empty-list text is updated both after the first load and in refreshPageList,
 * which lets a caller replace the data.
 */
package com.gardevik.app.module.circle.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;

@SuppressLint("ValidFragment")
public class CircleNearbyFragment  extends PageListfragment<Person> {


    /**
     * No explicit super call, so the parent's no-argument constructor runs.
     */
    public CircleNearbyFragment() {
    }

    public CircleNearbyFragment(PageListAdapter<Person> adapter) {
        super(adapter);
    }

    @Override
    public HttpRequestBean getHttpRequestBean(String pageFlag) {
        return HttpInterface.nearbyFriendsPage(MyApplication.loginUser.getId(), pageFlag);
    }

    @Override
    public PageList<Person> resultToPageList(HttpResultBean result) {
        return JsonUtil.jsonToNearByFriendPagelist(result.getJSONObject());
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
        // dismissDialog runs first. The notice is then shown for an empty list and hidden for a
        // non-empty one.
        this.dismissDialog();
        if (getAdapter().getPageList().size() == 0) {
            nullTx.setVisibility(View.VISIBLE);
            nullTx.setText("没有找到附近的人");
        } else {
            nullTx.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter's data is replaced before the size check, so the notice is based on the new list
     * and not on the old one.
     */
    public void refreshPageList(PageList<Person> refrashPagelist) {
        getAdapter().refreshPageList(refrashPagelist);
        if (getAdapter().getPageList().size() == 0) {
            nullTx.setVisibility(View.VISIBLE);
            nullTx.setText("没有找到附近的人");
        } else {
            nullTx.setVisibility(View.GONE);
        }
    }
}
