/*
 * Shows a paged, filterable list of network courses for the subject passed in the launching
 * intent. onCreate binds the views, builds the request parameters, shows any cached list and asks
 * for page 1; pull-to-refresh, load-more and the four filter popups all change the shared
 * currentPage or paramBean and then call getCourseListData. successHC either replaces the list
 * (page 1) or appends to it (later pages), and rolls currentPage back when a later page fails. The
 * first page is cached under the subject id until any filter has been used.
 */
package com.gardevik.app.module.course.network.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseGetParamBean;
import com.gardevik.app.beans.NetCourseItemBean;
import com.gardevik.app.beans.NetCourseListBean;
import com.gardevik.app.beans.ObjectResult;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.NetCourseItemAdapter;
import com.gardevik.app.module.course.network.adapter.NetCourseTextListAdapter;
import com.gardevik.app.util.ViewUtils;
import com.gardevik.app.view.filter.AreaSelectPopup;
import com.gardevik.app.view.filter.CourseStylePop;
import com.gardevik.app.view.swiperefresh.OnLoadListener;
import com.gardevik.app.view.swiperefresh.RefreshLayout;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程列表
 * 
 */
public class NetCourseListActivity extends BaseActivity implements OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Pull-to-refresh container; it also raises load-more through OnLoadListener and must be
     * stopped after each request ends.
     */
    private RefreshLayout refreshLayout;
    private ListView lv_netcourse;
    /**
     * One-based page index. onLoadMoreData raises it before the request, and failure paths lower
     * it again so the same page is asked for next time.
     */
    private int currentPage = 1;
    /**
     * The list the adapter shows. Its contents are cleared and refilled rather than the list being
     * replaced, so the adapter can keep its reference.
     */
    private List<NetCourseItemBean> listNetCourseItemBeans;
    private NetCourseItemAdapter netCourseItemAdapter;

    private RelativeLayout course_filter_area;
    private RelativeLayout course_filter_style;
    private RelativeLayout course_filter_target;
    private RelativeLayout course_filter_new;

    private TextView tv_course_filter_area, tv_course_filter_style, tv_course_filter_target,
            tv_course_filter_new;
    private RelativeLayout rl_course_nodata;

    /**
     * Holds the current filter values, which every request reads. Popups change one field each and
     * keep the others, so filters combine.
     */
    private NetCourseGetParamBean paramBean;

    private final int pageSize = 10;

    private String subjectName;
    private int subjectId;
    /**
     * Becomes true on the first filter choice and is never reset. From then on page 1 results are
     * no longer written to the cache, so filtered data never replaces the subject's unfiltered
     * list.
     */
    private boolean isFilter;

    /**
     * Last parsed response, kept so getCourseListData can read totalPage before asking for a
     * further page.
     */
    private NetCourseListBean netCourseListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData goes on to request data and touch
        // lv_netcourse and refreshLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_course);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        subjectName = getIntent().getStringExtra("subjectName");
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, subjectName);
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        lv_netcourse = (ListView) findViewById(R.id.lv_netcourse);
        refreshLayout = (RefreshLayout) findViewById(R.id.course_refreshLayout);
        course_filter_area = (RelativeLayout) findViewById(R.id.course_filter_area);
        course_filter_style = (RelativeLayout) findViewById(R.id.course_filter_style);
        course_filter_target = (RelativeLayout) findViewById(R.id.course_filter_target);
        course_filter_new = (RelativeLayout) findViewById(R.id.course_filter_new);
        tv_course_filter_area = (TextView) findViewById(R.id.tv_course_filter_area);
        tv_course_filter_style = (TextView) findViewById(R.id.tv_course_filter_style);
        tv_course_filter_target = (TextView) findViewById(R.id.tv_course_filter_target);
        tv_course_filter_new = (TextView) findViewById(R.id.tv_course_filter_new);
        rl_course_nodata = (RelativeLayout) findViewById(R.id.rl_course_nodata);
    }

    private void initData() {
        // A missing extra gives 0, so the cache key and request then use "0".
        subjectId = getIntent().getIntExtra("subjectId", 0);
        listNetCourseItemBeans = new ArrayList<NetCourseItemBean>();
        paramBean = new NetCourseGetParamBean();
        paramBean.setSubjectId(subjectId + "");
        // An empty area means no area filter; the area popup sets the same value for its
        // nationwide entry.
        paramBean.setArea("");
        initCourseData();
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        course_filter_area.setOnClickListener(this);
        course_filter_style.setOnClickListener(this);
        course_filter_target.setOnClickListener(this);
        course_filter_new.setOnClickListener(this);
    }

    private void initCourseData() {
        Cache<List<NetCourseItemBean>> cacheListNetCourseItemBean =
                new Cache<List<NetCourseItemBean>>();

        // Local list that hides the field of the same name. The cached list goes straight to the
        // adapter, and the field stays empty until page 1 arrives and a new adapter replaces this
        // one.
        List<NetCourseItemBean> listNetCourseItemBeans =
                cacheListNetCourseItemBean.get(subjectId + "");
        if (listNetCourseItemBeans != null && listNetCourseItemBeans.size() > 0) {
            netCourseItemAdapter = new NetCourseItemAdapter(NetCourseListActivity.this,
                    listNetCourseItemBeans);
            lv_netcourse.setAdapter(netCourseItemAdapter);
            netCourseItemAdapter.notifyDataSetChanged();
        }

        // Fetched even on a cache hit, so cached rows show at once and are then replaced by fresh
        // data.
        getCourseListData();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes successHC replace the list rather than append.
        currentPage = 1;
        getCourseListData();
    }

    // 关于课程的筛选条件
    private void getCourseListData() {
        // Shows the spinner for calls that do not come from a pull gesture, such as filter changes
        // and the first load.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        // The page limit is checked only for later pages once a response is known. Example:
        // totalPage 3 and page 3 shown; load-more makes currentPage 4, 4 > 3, so the toast shows
        // and no request is sent. currentPage stays above the limit until a refresh or filter
        // resets it.
        if (netCourseListBean != null && currentPage != 1) {
            int totalPage = netCourseListBean.getTotalPage();
            if (currentPage > totalPage) {
                showToast("没有更多了");
                refreshLayout.setRefreshing(false);
                refreshLayout.loadComplete();
                return;
            }
        }
        // Callback id 100 sends the reply to the matching case in successHC.
        HttpInterface.getListCourse(currentPage, pageSize,
                MyApplication.loginUser.getGlobalID(), paramBean.getOrder(), "",
                paramBean.getSubjectId(), paramBean.getSellType(), paramBean.getSuitobj(),
                paramBean.getArea()).connect(getThis(), 100, "getListCourse");
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (json == null) {
            return;
        }
        // Only id 100 is handled; other ids fall through with no effect.
        switch (callBackID) {
            case 100:
                // 获取课程列表
                ObjectResult<NetCourseListBean> resultData = JsonUtil.getSearchResultData(json);
                if (resultData != null) {
                    netCourseListBean = resultData.getData();
                    if (netCourseListBean != null) {
                        List<NetCourseItemBean> listNetCourseItemBeans = netCourseListBean
                                .getCourseList();
                        // Page 1 replaces the whole list; later pages append.
                        if (currentPage == 1) {
                            if (listNetCourseItemBeans != null) {
                                rl_course_nodata.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // Clear and refill the field list; the new adapter is built on
                                // that same list.
                                this.listNetCourseItemBeans.clear();
                                this.listNetCourseItemBeans.addAll(listNetCourseItemBeans);
                                netCourseItemAdapter =
                                        new NetCourseItemAdapter(NetCourseListActivity.this,
                                                this.listNetCourseItemBeans);
                                lv_netcourse.setAdapter(netCourseItemAdapter);
                                netCourseItemAdapter.notifyDataSetChanged();
                                // 存储视讯课程数据 key 为 专业id value为 专业的course列表
                                if (!isFilter) {
                                    Cache.put(subjectId + "", listNetCourseItemBeans);
                                }
                            } else {
                                // A page 1 response without a course list hides the list and shows
                                // the empty view. Any old rows are cleared so they don't come back
                                // when the list is shown again.
                                rl_course_nodata.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                                if (this.listNetCourseItemBeans != null
                                        && this.listNetCourseItemBeans.size() > 0) {
                                    this.listNetCourseItemBeans.clear();
                                    netCourseItemAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (listNetCourseItemBeans != null) {
                            // Appends to the list the adapter already holds, so notifying is
                            // enough and the scroll position is kept.
                            this.listNetCourseItemBeans.addAll(listNetCourseItemBeans);
                            netCourseItemAdapter.notifyDataSetChanged();
                        } else {
                            // A later page without a list steps the page back, so the next
                            // load-more asks for the same page again.
                            currentPage -= 1;
                        }
                    } else {
                        // The guard keeps currentPage at 1 or above when the first page fails.
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                        showToast(resultData.getMessage());
                    }
                } else {
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    showToast(getString(R.string.neterror));
                }
                // Stops the spinner and load-more footer for every outcome of this request.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.loadComplete();
                }
                break;

        }
    }

    /**
     * A reply that is not a JSON object comes here instead of successHC. The spinner and the
     * load-more footer stop, and a failed later page is requested again by the next load-more.
     */
    @Override
    public void nullResultHC(int callBackID) {
        // Rolls back only pages above 1, as successHC does for its failures.
        super.nullResultHC(callBackID);
        if (currentPage > 1) {
            currentPage -= 1;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.loadComplete();
    }

    @Override
    public void onLoadMoreData() {
        // Raises the page before the request; getCourseListData may refuse it past the last page,
        // and failure paths step it back.
        currentPage += 1;
        getCourseListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_filter_area:// 区域
                // Each tap builds a new popup, and its item listener keeps that popup so it can
                // dismiss it after a choice.
                final AreaSelectPopup areaSelectPopup = new AreaSelectPopup(this, null);
                ViewUtils.setParentView(this, areaSelectPopup);
                areaSelectPopup.getAreaGridView().setOnItemClickListener(
                        new AreaSelectItemClick(areaSelectPopup));
                // Opens below the tapped filter bar, 4 pixels down. The other three filters follow
                // the same pattern.
                areaSelectPopup.showAsDropDown(v, 0, 4);
                // 显示PopupWindow
                break;
            case R.id.course_filter_style:// 风格
                // Style, target and order use the same popup class and differ only in the string
                // array they list and their item listener.
                NetCourseTextListAdapter courseStyleAdapter =
                        new NetCourseTextListAdapter(this,
                                Arrays.asList(getResources().getStringArray(R.array.netcourse_style)));
                final CourseStylePop courseStylePop =
                        new CourseStylePop(this, courseStyleAdapter);

                ViewUtils.setParentView(this, courseStylePop);
                courseStylePop.getListView().setOnItemClickListener(
                        new NetCourseStyleItemClick(courseStylePop));
                courseStylePop.showAsDropDown(v, 0, 4);
                // 显示PopupWindow
                break;
            case R.id.course_filter_target:// 对象
                NetCourseTextListAdapter courseTargetAdapter =
                        new NetCourseTextListAdapter(this,
                                Arrays.asList(getResources().getStringArray(R.array.netcourse_target)));
                final CourseStylePop courseTargetPop =
                        new CourseStylePop(this, courseTargetAdapter);
                ViewUtils.setParentView(this, courseTargetPop);
                courseTargetPop.getListView().setOnItemClickListener(
                        new TargetFilterItemClick(courseTargetPop));
                courseTargetPop.showAsDropDown(v, 0, 4);
                // 显示PopupWindow
                break;
            case R.id.course_filter_new:// 最新
                NetCourseTextListAdapter courseNewAdapter =
                        new NetCourseTextListAdapter(this,
                                Arrays.asList(getResources().getStringArray(R.array.netcourse_order)));
                final CourseStylePop newPop =
                        new CourseStylePop(this, courseNewAdapter);
                ViewUtils.setParentView(this, newPop);
                newPop.getListView().setOnItemClickListener(
                        new NewFilterItemClick(newPop));
                newPop.showAsDropDown(v, 0, 4);
                // 显示PopupWindow
                break;
        }
    }

    /**
     * 地区Item点击
     */
    class AreaSelectItemClick implements AdapterView.OnItemClickListener {
        AreaSelectPopup areaSelectPopup;

        public AreaSelectItemClick(AreaSelectPopup areaSelectPopup) {
            this.areaSelectPopup = areaSelectPopup;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String area =
                    Arrays.asList(getResources().getStringArray(R.array.search_area)).get(position);
            // The nationwide entry clears the area filter instead of sending its text as an area.
            if ("全国".equals(area)) {
                paramBean.setArea("");
            } else {
                paramBean.setArea(area);// 搜索地
            }
            // Any filter change starts again at page 1 and stops later page 1 results from being
            // cached.
            isFilter = true;
            currentPage = 1;
            tv_course_filter_area.setText(area);
            areaSelectPopup.dismiss();
            getCourseListData();
        }
    }

    /**
     * 类型Item点击
     */
    class NetCourseStyleItemClick implements AdapterView.OnItemClickListener {
        CourseStylePop courseStylePop;

        public NetCourseStyleItemClick(CourseStylePop courseStylePop) {
            this.courseStylePop = courseStylePop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    paramBean.setSellType("");
                    // 全部类型
                    tv_course_filter_style.setText("全部类型");
                    break;
                case 1:
                    paramBean.setSellType("LIVE");// 直播
                    tv_course_filter_style.setText("直播");
                    break;
                case 2:
                    paramBean.setSellType("COURSE");// 录播
                    tv_course_filter_style.setText("录播");
                    break;
            }
            isFilter = true;
            currentPage = 1;
            courseStylePop.dismiss();
            getCourseListData();
        }
    }

    /**
     * 对象Item点击
     */
    class TargetFilterItemClick implements AdapterView.OnItemClickListener {
        CourseStylePop courseTargetPop;

        public TargetFilterItemClick(CourseStylePop courseTargetPop) {
            this.courseTargetPop = courseTargetPop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    paramBean.setSuitobj("");
                    // 全部对象
                    tv_course_filter_target.setText("全部对象");
                    break;
                case 1:
                    paramBean.setSuitobj("0");// 初级
                    tv_course_filter_target.setText("初级");
                    break;
                case 2:
                    paramBean.setSuitobj("1");// 中级
                    tv_course_filter_target.setText("中级");
                    break;
                case 3:
                    paramBean.setSuitobj("2");// 高级
                    tv_course_filter_target.setText("高级");
                    break;
            }
            isFilter = true;
            currentPage = 1;
            courseTargetPop.dismiss();
            getCourseListData();
        }
    }

    /**
     * 最新Item点击
     */
    class NewFilterItemClick implements AdapterView.OnItemClickListener {
        CourseStylePop courseOrderPop;

        public NewFilterItemClick(CourseStylePop courseOrderPop) {
            this.courseOrderPop = courseOrderPop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    paramBean.setOrder("new");// 最新
                    break;
                case 1:
                    paramBean.setOrder("hot");// 最热
                    break;
                case 2:
                    paramBean.setOrder("priceAsc");// 从低到高
                    break;
                case 3:
                    paramBean.setOrder("priceDesc");// 从高到低
                    break;
            }
            isFilter = true;
            currentPage = 1;
            getCourseListData();
            courseOrderPop.dismiss();
            // The label is read by position from netcourse_order, the same array the popup lists,
            // so the shown text always matches the chosen row.
            tv_course_filter_new.setText(Arrays.asList(getResources().getStringArray(R.array.netcourse_order)).get(position));
        }
    }
}
