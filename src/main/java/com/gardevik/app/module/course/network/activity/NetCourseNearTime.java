/*
 * Shows the user's recently studied network courses in a list, ten rows per request, with
 * pull-to-refresh and load-more. onRefresh resets currentPage to 1 and onLoadMoreData advances it;
 * both then call getNearTimeData, which sends the request with callback id NEARTIME. successHC
 * parses the reply: page 1 replaces the shared list and builds a new adapter, and later pages are
 * appended to that list. When a later page fails, currentPage is stepped back, so the next
 * load-more asks for the same page again.
 */
package com.gardevik.app.module.course.network.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseNearTimeBean;
import com.gardevik.app.beans.NetCourseStudyListBean;
import com.gardevik.app.beans.ObjectResult;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.NetCourseNearTimeItemAdapter;
import com.gardevik.app.view.swiperefresh.OnLoadListener;
import com.gardevik.app.view.swiperefresh.RefreshLayout;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetCourseNearTime extends BaseActivity implements OnLoadListener,SwipeRefreshLayout.OnRefreshListener{

    private RefreshLayout refreshLayout;
    private ListView lv_netcourse;
    private final int pageSize = 10;//每页取多少条
    /**
     * Page numbers start at 1; page 1 means the list is replaced rather than extended.
     */
    private int currentPage = 1; //第几页
    private NetCourseNearTimeItemAdapter adapter;

    private NetCourseNearTimeBean netCourseNearTimeBean;
    /**
     * Accumulated rows shown by the adapter; created on the first successful page-1 reply.
     */
    private List<NetCourseStudyListBean> listNetCourseStudyListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netcourse_neartime);
        initView();
        initData();
        setListener();
    }

    //初始化View
    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(),
                findViewById(R.id.gld_top));
        topView.initTop(
                R.drawable.x_gld_top_left_back,
                getString(R.string.lab_neartiem));
        topView.leftBtn
                .setOnClickListener(new FinishOnClickListener(getThis()));

        refreshLayout = (RefreshLayout) findViewById(R.id.course_refreshLayout);
        lv_netcourse = (ListView) findViewById(R.id.lv_netcourse);
    }

    //初始化数据
    private void initData() {
        getNearTimeData();
    }

    //注册监听
    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }


    //获取最近的数据
    private void getNearTimeData() {
        // Load-more requests also turn the indicator on, so the isRefreshing check in successHC
        // later stops both indicators.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // Page 1 is never blocked, so a refresh always reaches the server; later pages are checked
        // against the total from the last parsed reply. For example, with totalPageSize 3 and
        // currentPage 4, the request is skipped and the indicators stop.
        if (netCourseNearTimeBean != null && currentPage != 1) {
            int totalPage = netCourseNearTimeBean.getTotalPageSize();
            if (currentPage > totalPage) {
                showToast("没有更多了");
                refreshLayout.setRefreshing(false);
                refreshLayout.loadComplete();
                return;
            }
        }
        HttpInterface.getCourseNearTime(currentPage, pageSize).connect(getThis(), NEARTIME, "getCourseNearTime");
    }


    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (json == null)
            return;
        switch (callBackID) {
            case NEARTIME:
                ObjectResult<NetCourseNearTimeBean> resultNearTimeBean = JsonUtil.getNetCourseNearTime(json);
                if (resultNearTimeBean != null) {
                    netCourseNearTimeBean = resultNearTimeBean.getData();
                    if (netCourseNearTimeBean != null) {
                        // This local list holds only this reply's rows; the field of the same name
                        // holds everything shown so far.
                        List<NetCourseStudyListBean> listNetCourseStudyListBeans = netCourseNearTimeBean.getStudylist();
                        // A new adapter is built on every page-1 reply, so a refresh discards rows
                        // appended earlier.
                        if (currentPage == 1) {
                            if (listNetCourseStudyListBeans != null) {
                                if (this.listNetCourseStudyListBeans == null) {
                                    this.listNetCourseStudyListBeans = new ArrayList<>();
                                }
                                this.listNetCourseStudyListBeans.clear();
                                this.listNetCourseStudyListBeans.addAll(listNetCourseStudyListBeans);
                                adapter = new NetCourseNearTimeItemAdapter(this, this.listNetCourseStudyListBeans);
                                lv_netcourse.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (listNetCourseStudyListBeans != null && this.listNetCourseStudyListBeans != null) {
                            this.listNetCourseStudyListBeans.addAll(listNetCourseStudyListBeans);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // The server answered without data, so the page counter goes back and the
                        // server's message is shown. For example, a failed page 3 leaves
                        // currentPage at 2.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        showToast(resultNearTimeBean.getMessage());
                    }
                } else {
                    // Parsing failed, so this is treated as a network error and the same page
                    // rollback applies.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    showToast(getString(R.string.neterror));
                }


                // Both indicators stop here, but only while the refresh indicator is still
                // showing.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.loadComplete();
                }
                break;
        }
    }

    /**
     * A reply that is not a JSON object comes here instead of successHC. Both indicators stop, and
     * a failed later page is requested again by the next load-more.
     */
    @Override
    public void nullResultHC(int callBackID) {
        super.nullResultHC(callBackID);
        if (currentPage > 1) {
            currentPage -= 1;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.loadComplete();
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getNearTimeData();
    }

    @Override
    public void onLoadMoreData() {
        currentPage += 1;
        getNearTimeData();
    }

    /**
     * Callback id passed to connect and matched in successHC to route this request's reply.
     */
    private final int NEARTIME = 100;
}
