/*
 * Shows a two-level category picker for one subject and opens the course list for the chosen item.
 * initData first draws from a cache kept under "subjectId" plus the subject ID. It then always
 * requests fresh children from the server, which redraw the lists only when no usable cache was
 * shown and are always stored back into the cache. Tapping a left group fills the right list with
 * that group's children, and tapping a right item starts NetCourseListActivity with its ID and
 * name. Both click handlers index into netCourseSecondCategoryBean, which is whichever data was
 * drawn.
 */
package com.gardevik.app.module.course.network.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseSecondCategoryBean;
import com.gardevik.app.beans.ObjectResult;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.NetCourseSecondCategoryAdapter;
import com.gardevik.app.module.course.network.adapter.NetCourseThirdlyCategoryAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.List;

import org.json.JSONObject;

public class NetCourseCategoryActivity extends BaseActivity {

    private String subjectName;
    private ListView lv_left_category;
    private ListView lv_right_category;
    private NetCourseSecondCategoryAdapter groupAdapter;
    private NetCourseThirdlyCategoryAdapter itemOfGroupAdapter;
    /**
     * Holds the data behind the left list, so click positions line up with what is shown.
     */
    private NetCourseSecondCategoryBean netCourseSecondCategoryBean;
    private int subjectId;
    /**
     * Null until a left group is tapped; the right-list handler then falls back to group 0.
     */
    private List<NetCourseSecondCategoryBean> selectCategoryGroup;
    private boolean isHaveCache;//判断是否有缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netcourse_category);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        subjectName = getIntent().getStringExtra("subjectName");
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, subjectName);
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        lv_left_category = (ListView) findViewById(R.id.lv_left_category);
        lv_right_category = (ListView) findViewById(R.id.lv_right_category);
    }

    private void initData() {
        // A missing extra gives -1, and the cache key becomes "subjectId-1".
        subjectId = getIntent().getIntExtra("subjectId", -1);
        Cache<NetCourseSecondCategoryBean> cacheDataCache = new Cache<NetCourseSecondCategoryBean>();
        // For example, subjectId 12 reads the key "subjectId12", the same key that successHC
        // writes.
        netCourseSecondCategoryBean = cacheDataCache.get("subjectId" + subjectId);
        if (netCourseSecondCategoryBean != null) {//有缓存就加载进视图
            List<NetCourseSecondCategoryBean> groupCategory = netCourseSecondCategoryBean.getChildSubjectList();
            if (groupCategory != null && !groupCategory.isEmpty()) {
                isHaveCache = true;//刷新的时候不更新视图,后台更新缓存
                groupAdapter = new NetCourseSecondCategoryAdapter(this, groupCategory);
                lv_left_category.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();
                // The right list starts with the first group's children, matching the unselected
                // state of the left list.
                List<NetCourseSecondCategoryBean> itemOfGroup = groupCategory.get(0).getChildSubjectList();
                if (itemOfGroup != null) {
                    itemOfGroupAdapter = new NetCourseThirdlyCategoryAdapter(this, itemOfGroup);
                    lv_right_category.setAdapter(itemOfGroupAdapter);
                    itemOfGroupAdapter.notifyDataSetChanged();
                } else {
                    // If the first group has no children, the cache counts as unusable, so the
                    // server reply will redraw both lists.
                    isHaveCache = false;
                }
            } else {
                isHaveCache = false;
            }
        }
        // Sent even when the cache was drawn, so that the cache is refreshed for the next visit.
        HttpInterface.getSonSubjectByOneSubjectId(subjectId).connect(getThis(), 100, "getSonSubjectByOneSubjectId");
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (json != null) {
            // optString returns "" when msg is absent, so a failed reply without one shows an
            // empty toast; parsing still goes on below.
            boolean ret = json.optBoolean("success");
            if (!ret) {
                showToast("" + json.optString("msg"));
            }
            switch (callBackID) {
                case 100:
                    ObjectResult<NetCourseSecondCategoryBean> resultData = JsonUtil.getSonSubjectByOneSubjectId(json);
                    if (resultData != null && resultData.isSuccess()) {
                        NetCourseSecondCategoryBean freshData = resultData.getData();
                        if (freshData != null) {
                            if (!isHaveCache) {//没缓存就加载
                                // Only replaced when nothing was drawn from the cache, so the
                                // click handlers keep indexing the data actually on screen.
                                netCourseSecondCategoryBean = freshData;
                                List<NetCourseSecondCategoryBean> groupCategory = netCourseSecondCategoryBean.getChildSubjectList();
                                if (groupCategory != null && !groupCategory.isEmpty()) {
                                    groupAdapter = new NetCourseSecondCategoryAdapter(this, groupCategory);
                                    lv_left_category.setAdapter(groupAdapter);
                                    groupAdapter.notifyDataSetChanged();
                                    List<NetCourseSecondCategoryBean> itemOfGroup = groupCategory.get(0).getChildSubjectList();
                                    itemOfGroupAdapter = new NetCourseThirdlyCategoryAdapter(this, itemOfGroup);
                                    lv_right_category.setAdapter(itemOfGroupAdapter);
                                    itemOfGroupAdapter.notifyDataSetChanged();
                                }
                            }
                            // Fresh data is cached even when the screen shows older cached data;
                            // it appears only the next time this subject is opened.
                            Cache.put("subjectId" + subjectId, freshData);
                        } else {
                            // The reply succeeded but had no data, so the server's message is
                            // shown.
                            showToast(resultData.getMessage());
                        }
                    } else {
                        showToast(getString(R.string.neterror));
                    }
            }
        }
    }

    private void setListener() {
        lv_left_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (groupAdapter != null) {
                    groupAdapter.setSelectPosition(position);
                    groupAdapter.notifyDataSetChanged();
                }
                // position indexes the same child list that backs the left adapter, so group 2 on
                // screen reads child 2.
                selectCategoryGroup = netCourseSecondCategoryBean.getChildSubjectList().get(position).getChildSubjectList();
                // This local adapter is separate from the field, which keeps pointing at the
                // adapter built in initData or successHC.
                NetCourseThirdlyCategoryAdapter itemOfGroupAdapter = new NetCourseThirdlyCategoryAdapter(NetCourseCategoryActivity.this, selectCategoryGroup);
                lv_right_category.setAdapter(itemOfGroupAdapter);
                itemOfGroupAdapter.notifyDataSetChanged();
            }
        });

        lv_right_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果没有点击左边的就点击右边直接进入第1个板块
                if (selectCategoryGroup == null) {
                    selectCategoryGroup = netCourseSecondCategoryBean.getChildSubjectList()
                            .get(0).getChildSubjectList();
                }
                // Passes the tapped item's subjectId and subjectName, the same extras this
                // activity reads in initView and initData.
                Intent intent = new Intent(NetCourseCategoryActivity.this, NetCourseListActivity.class);
                intent.putExtra("subjectId", selectCategoryGroup.get(position).getSubjectId());
                intent.putExtra("subjectName", selectCategoryGroup.get(position).getSubjectName());
                startActivity(intent);
            }
        });
    }
}
