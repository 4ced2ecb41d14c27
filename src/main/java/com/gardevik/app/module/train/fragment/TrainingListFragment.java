/*
 * Paged list of training courses built on PageListfragment: the base class asks getHttpRequestBean
 * for each page and turns the replies into Course pages through resultToPageList. The filters come
 * from the shared MyApplication.condition, except the city, which is read from local storage.
 */
package com.gardevik.app.module.train.fragment;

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

@SuppressLint("ValidFragment")
public class TrainingListFragment extends PageListfragment<Course> {

    public TrainingListFragment() {
        super();
    }

    public TrainingListFragment(PageListAdapter<Course> adapter) {
        super(adapter);
    }

    public TrainingListFragment(PageListAdapter<Course> adapter, String cachekey) {
        super(adapter, cachekey);
    }

    @Override
    public HttpRequestBean getHttpRequestBean(String pageFlag) {
        // The city is the value saved under "lastTrainingCity", not condition.city, so the list
        // follows the last stored training city.
        return HttpInterface.traininglist(MyApplication.condition.softType, MyApplication.condition.courseType, MyApplication.condition.province,
                LocalStore.getString("lastTrainingCity"), MyApplication.condition.courseStatus, pageFlag, "0");
    }

    @Override
    public PageList<Course> resultToPageList(HttpResultBean result) {
        return JsonUtil.jsonToCoursePageList(result.getJSONObject());
    }

    @Override
    public int listViewID() {
        return R.id.listview;
    }

    @Override
    public int nullTxViewID() {
        return R.id.jyd_list_nullTx;
    }

    /**
     * Returns null, so this list supplies no second request bean.
     */
    @Override
    public HttpRequestBean getHttpRequestBeanTwo(String pageFlag) {
        return null;
    }

    @Override
    public int layout() {
        return R.layout.fragmk_listfrag2;
    }

    /**
     * After the first page loads, closes the loading dialog and shows the empty-state text only
     * when no course arrived.
     */
    @Override
    public void doAfterFirstLoading() {
        dismissDialog();
        if (getAdapter().getPageList().size() == 0) {
            nullTx.setVisibility(View.VISIBLE);
            nullTx.setText("暂无课程");
        }
        else {
            nullTx.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the shown pages with a list loaded elsewhere and enables load-more only when that
     * list reports a next page; the empty-state text follows the new size.
     */
    public void refreshPageList(PageList<Course> refrashPagelist) {
        getAdapter().refreshPageList(refrashPagelist);
        listView.setCanLoadMore(refrashPagelist.isHasNext());
        if (getAdapter().getPageList().size() == 0) {
            nullTx.setVisibility(View.VISIBLE);
            nullTx.setText("暂无课程");
        }
        else {
            nullTx.setVisibility(View.GONE);
        }
    }

}
