/*
 * Shows the course management screen, with a back button, two rows that open the bought-courses
 * and downloaded-courses screens, and a horizontal grid of the user's live courses. onCreate binds
 * the views, sends request 100 and sets the row click handlers. The reply arrives in successHC,
 * which parses it and fills the grid. Clicks on both rows go to onClick, which picks a target
 * screen by view id.
 */
package com.gardevik.app.module.course.network.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.gardevik.app.R;
import com.gardevik.app.beans.ListResult;
import com.gardevik.app.beans.NetCourseLiveBeginBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.NetCourseLiveBeginAdapter;
import com.gardevik.app.util.ViewUtils;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.List;

import org.json.JSONObject;

public class NetCourseManagerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netcourse_manager);

        initView();
        initData();
        setListener();
    }

    private void initView() {
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.study_main_courseManager));
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        lv_network_course_manager = (GridView) findViewById(R.id.lv_network_course_manager);
        rl_course_buyed = (RelativeLayout) findViewById(R.id.rl_course_buyed);
        rl_course_downloaded = (RelativeLayout) findViewById(R.id.rl_course_downloaded);
    }

    private void initData() {
        // The reply arrives in successHC as case 100.
        HttpInterface.queryUserByLiveList().connect(getThis(), 100, "queryUserByLiveList");

    }

    private GridView lv_network_course_manager;
    private RelativeLayout rl_course_buyed, rl_course_downloaded;
    private void setListener() {
        rl_course_buyed.setOnClickListener(this);
        rl_course_downloaded.setOnClickListener(this);
    }
    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (json != null) {
            switch (callBackID) {
                case 100:
                    ListResult<NetCourseLiveBeginBean> rssultLiveBeginBean = JsonUtil.queryUserByLiveList(json);
                    if (rssultLiveBeginBean != null) {
                        List<NetCourseLiveBeginBean> listNetCourseLiveBeginBeans = rssultLiveBeginBean.getEntity();
                        // An empty or null list leaves the grid unset and shows no message; only a
                        // failed parse shows a toast.
                        if (listNetCourseLiveBeginBeans != null && listNetCourseLiveBeginBeans.size() > 0) {
                            // The grid width is measured for the item count so the live courses
                            // fit on one horizontal row.
                            ViewUtils.measureHorizontaGV(this, lv_network_course_manager, listNetCourseLiveBeginBeans.size());
                            NetCourseLiveBeginAdapter adapter = new NetCourseLiveBeginAdapter(this, listNetCourseLiveBeginBeans);
                            lv_network_course_manager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.neterror));
                    }
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Each row is matched by its layout id; any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.rl_course_buyed:
                //已购课程
                jump(NetCourseBuyedActivity.class);
                break;
            case R.id.rl_course_downloaded:
                //已下课程
                jump(NetCourseDownManagerActivity.class);
                break;
        }
    }
}
