/*
 * Shows a paged list of expert course rows, first from the cache and then from the server. A
 * pull-to-refresh sets currentPage to 1 and a load-more raises it by one, and both go through
 * getClassicDesignData. That method sends no request for a later page beyond the total page count
 * of the last reply. Replies arrive in successHC under callback id 100. Page 1 replaces the list
 * and refreshes the cache, and later pages are appended. A failed later page steps currentPage
 * back, so the next load-more asks for it again.
 */
package com.gardevik.app.module.course.network.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.ClassicDesignBean;
import com.gardevik.app.beans.NetCourseExpertList;
import com.gardevik.app.beans.ObjectResult;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.NetCourseExpertItemAdapter;
import com.gardevik.app.view.swiperefresh.OnLoadListener;
import com.gardevik.app.view.swiperefresh.RefreshLayout;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetCourseClassicDesign extends BaseActivity implements OnLoadListener,SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Last parsed reply, and the source of the total page count for load-more; before the first
	 * reply it is null, so the page limit is not checked.
	 */
	private ClassicDesignBean classicDesignBean;

	/**
	 * List that the adapter shows from the first reply on; later pages are appended to this same
	 * instance.
	 */
	private List<NetCourseExpertList> listNetCourseExpertLists;

	private NetCourseExpertItemAdapter adapter;

	private RefreshLayout refreshLayout;

	private ListView lv_netcourse;

	private final int pageSize=10;

	/**
	 * 1-based page of the request in flight or last completed; each request asks for pageSize (10)
	 * rows.
	 */
	private int currentPage=1;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classicdesign);
		initView();
		// setListener runs after initData, so the first request is already sent when the refresh
		// and load listeners are attached.
		initData();
		setListener();
	}

	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back,getString(R.string.lab_classic_design));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener( getThis()));
		refreshLayout=(RefreshLayout) findViewById(R.id.course_refreshLayout);
		lv_netcourse=(ListView) findViewById(R.id.lv_netcourse);

	}


	private void initData() {

		Cache<List<NetCourseExpertList>> cache=new Cache<List<NetCourseExpertList>>();
		// This local shadows the field. Cached rows are shown at once, but the field stays null
		// until the first reply arrives, and that reply fills it as page 1 does.
		List<NetCourseExpertList> listNetCourseExpertLists=cache.get("listNetCourseExpertLists");
		// With no cached rows or an empty list, the screen stays blank until the first reply.
		if(listNetCourseExpertLists!=null&&listNetCourseExpertLists.size()>0){
			adapter=new NetCourseExpertItemAdapter(this, listNetCourseExpertLists);
			lv_netcourse.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		// Page 1 is requested whether or not cached rows were shown.
		getClassicDesignData();
	}

	private void setListener() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);

	}


	private void getClassicDesignData() {
		// A pull gesture has already turned the spinner on; requests started from code turn it on
		// here.
		if (refreshLayout != null && !refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		// Only later pages are checked, and only once a reply exists. Example: totalPageSize 3 and
		// a load-more raises currentPage to 4, so a toast shows, both indicators stop and nothing
		// is sent. currentPage stays at 4, so each further load-more also stops here until a
		// refresh resets it to 1.
		if (classicDesignBean != null&&currentPage!=1) {
			int totalPage = classicDesignBean.getPage().getTotalPageSize();
			if (currentPage > totalPage) {
				showToast("没有更多了");
				refreshLayout.setRefreshing(false);
				refreshLayout.loadComplete();
				return;
			}
		}
		// The callback id 100 selects the matching case in successHC.
		HttpInterface.getClassicDesign(currentPage, pageSize)
		.connect(getThis(), 100, "getClassicDesign");
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (json != null) {
			switch (callBackID) {
			case 100:// getClassicDesignData
				ObjectResult<ClassicDesignBean> resultClassicDesign= JsonUtil.getNetCourseDesign(json);
				if (resultClassicDesign != null) {
					// Overwritten on every parsed reply, so the page limit always comes from the
					// latest page.
					classicDesignBean = resultClassicDesign.getData();
					if (classicDesignBean != null) {
						List<NetCourseExpertList> listNetCourseExpertLists=classicDesignBean.getExpertList();

						// Page 1, or any reply while the field is still null, replaces the list
						// contents and is cached under the key initData reads.
						if(currentPage==1||this.listNetCourseExpertLists==null){
							if(listNetCourseExpertLists!=null){
								if(this.listNetCourseExpertLists==null){
									this.listNetCourseExpertLists=new ArrayList<NetCourseExpertList>();
								}
								this.listNetCourseExpertLists.clear();
								this.listNetCourseExpertLists.addAll(listNetCourseExpertLists);
								 // The adapter is rebuilt over the field list, so the rows
								 // appended by later pages show after notifyDataSetChanged.
								 adapter=new NetCourseExpertItemAdapter(this, this.listNetCourseExpertLists);
								lv_netcourse.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// The reply's own list is cached, not the field that later pages
								// extend.
								Cache.put("listNetCourseExpertLists", listNetCourseExpertLists);
								
							}
						}else{
							// The field is non-null here, so the first branch has already run and
							// created adapter.
							if(this.listNetCourseExpertLists!=null&&listNetCourseExpertLists!=null){
								this.listNetCourseExpertLists.addAll(listNetCourseExpertLists);
								adapter.notifyDataSetChanged();
							}
						}

					} else {
						// The reply carried no data. A later page is stepped back so the next
						// load-more retries it, and page 1 stays 1.
						if(currentPage>1){
							currentPage--;
						}
						showToast(resultClassicDesign.getMessage());
					}
				}else{
					if(currentPage>1){
						currentPage--;
					}
					showToast(getString(R.string.neterror));
				}
				// Both indicators are stopped only while the spinner is showing.
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
					refreshLayout.loadComplete();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * A reply that is not a JSON object comes here instead of successHC. Both indicators stop, and
	 * a failed later page is requested again by the next load-more.
	 */
	@Override
	public void nullResultHC(int callBackID) {
		super.nullResultHC(callBackID);
		if(currentPage>1){
			currentPage--;
		}
		refreshLayout.setRefreshing(false);
		refreshLayout.loadComplete();
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1, and the reply replaces the list.
		currentPage=1;
		getClassicDesignData();
	}

	@Override
	public void onLoadMoreData() {
		// Raised before the request. A failed or empty reply lowers it again.
		currentPage++;
		getClassicDesignData();
	}

}
