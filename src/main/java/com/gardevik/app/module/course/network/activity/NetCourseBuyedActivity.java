/*
 * Lists the courses the user has bought, with pull-to-refresh. initData shows the spinner and
 * sends the purchased-courses request with callback ID 100. successHC parses the reply into an
 * adapter, and both it and nullResultHC stop the spinner. onRefresh calls initData again, so
 * pulling down repeats the same request.
 */
package com.gardevik.app.module.course.network.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.ListResult;
import com.gardevik.app.beans.NetCurseAlreadyBuy;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.NetCourseBuyedItemAdapter;
import com.gardevik.app.view.swiperefresh.OnLoadListener;
import com.gardevik.app.view.swiperefresh.RefreshLayout;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.List;

import org.json.JSONObject;

public class NetCourseBuyedActivity extends BaseActivity implements OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    // UI组件
    private RefreshLayout refreshLayout;
    private ListView lv_netcourse;
    /**
     * A new adapter is built on each successful load instead of updating this one.
     */
    private NetCourseBuyedItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netcourse_alreadybuy);
        initView();
        initData();
    }

    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_alradby));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        refreshLayout = (RefreshLayout) findViewById(R.id.course_refreshLayout);
        lv_netcourse = (ListView) findViewById(R.id.lv_netcourse);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    private void initData() {
        // A pull gesture has already set refreshing, so the spinner is started here only for the
        // first load from onCreate.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // ID 100 is what sends the reply to case 100 in successHC.
        HttpInterface.querycusbuycourselist().connect(getThis(), 100, "");
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (json != null) {
            switch (callBackID) {
                case 100:
                    ListResult<NetCurseAlreadyBuy> rusultAlreadyBuy = JsonUtil.queryBuyCourseList(json);
                    if (rusultAlreadyBuy != null) {
                        List<NetCurseAlreadyBuy> listNetCourseAlreadyBuy = rusultAlreadyBuy.getEntity();
                        // A null or empty list keeps the previous adapter, so rows from an earlier
                        // load stay on screen.
                        if (listNetCourseAlreadyBuy != null && listNetCourseAlreadyBuy.size() > 0) {
                            adapter = new NetCourseBuyedItemAdapter(this, listNetCourseAlreadyBuy);
                            lv_netcourse.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A toast appears only when parsing returns null; an empty list shows
                        // nothing.
                        showToast(getString(R.string.neterror));
                    }
                    // The spinner stops for any JSON reply to ID 100, whether or not it produced
                    // rows.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.loadComplete();
                    }
            }
        }
    }

    /**
     * A reply that is not a JSON object comes here instead of successHC; the spinner stops.
     */
    @Override
    public void nullResultHC(int callBackID) {
        super.nullResultHC(callBackID);
        refreshLayout.setRefreshing(false);
        refreshLayout.loadComplete();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Load-more does nothing; only pull-to-refresh reloads data.
     */
    @Override
    public void onLoadMoreData() {

    }
}
