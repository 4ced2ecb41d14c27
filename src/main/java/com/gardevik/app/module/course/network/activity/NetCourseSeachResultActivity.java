/*
 * Shows a paged list of courses that match a search phrase and a set of filters, and lets the user
 * change the phrase by typing, by speech or through four filter popups. Every path ends in
 * getSearchResultData, which reads the shared paramBean and currentPage and sends request 100.
 * successHC then replaces the list when currentPage is 1 and appends to it otherwise. Any change
 * of phrase or filter sets currentPage back to 1 before fetching, load-more increments it, and a
 * failed later page steps it back. The classify popup also sends request 101 for a subject's
 * children and caches the reply under that subject's id.
 */
package com.gardevik.app.module.course.network.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseGetParamBean;
import com.gardevik.app.beans.NetCourseItemBean;
import com.gardevik.app.beans.NetCourseListBean;
import com.gardevik.app.beans.NetCourseSecondCategoryBean;
import com.gardevik.app.beans.ObjectResult;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.course.network.adapter.NetCourseItemAdapter;
import com.gardevik.app.module.course.network.adapter.NetCourseTextListAdapter;
import com.gardevik.app.module.course.network.adapter.NetCourseThirdlyCategoryAdapter;
import com.gardevik.app.util.ViewUtils;
import com.gardevik.app.view.EditTextForSpeech;
import com.gardevik.app.view.filter.AreaSelectPopup;
import com.gardevik.app.view.filter.CourseCategoryPop;
import com.gardevik.app.view.filter.CourseStylePop;
import com.gardevik.app.view.speech.SpeechRecognitionListener;
import com.gardevik.app.view.speech.SpeechResultLister;
import com.gardevik.app.view.speech.VoiceToWord;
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
 * The activity is its own listener for pull-to-refresh, load-more, speech results and the four
 * filter bars, and HTTP replies reach it through the successHC and nullResultHC overrides, keyed
 * by callback id.
 */
public class NetCourseSeachResultActivity extends BaseActivity implements
		OnLoadListener, SwipeRefreshLayout.OnRefreshListener, SpeechResultLister, View.OnClickListener {
	private RefreshLayout refreshLayout;
	/**
	 * Created anew on each page-one result and reused when later pages are appended.
	 */
	private NetCourseItemAdapter netCourseItemAdapter;
	/**
	 * Adapter for the right-hand list of child subjects in the classify popup, rebuilt whenever
	 * that list gets new contents.
	 */
	private NetCourseThirdlyCategoryAdapter itemOfGroupAdapter;
	private ListView lv_netcourse, netCourseLeftListView,
			netCourseRightListView;
	private EditTextForSpeech edit_network_search_result;

	/**
	 * Child subjects currently shown in the right-hand list; a position clicked there is used as
	 * an index into this list.
	 */
	private List<NetCourseSecondCategoryBean> itemOfGroupBean;

	private NetCourseSecondCategoryBean netCourseSecondCategoryBean;
	private RelativeLayout rl_course_nodata, course_filter_classify,
			course_filter_area, course_filter_style, course_filter_target;
	private TextView tv_filter_classify, tv_filter_area, tv_filter_style,
			tv_filter_target;

	/**
	 * Last course-list response that carried data; its total page count decides whether load-more
	 * may send another request.
	 */
	private NetCourseListBean netCourseListBean;
	/**
	 * Backing list shared with netCourseItemAdapter; it is cleared and refilled for page one and
	 * extended for later pages.
	 */
	private List<NetCourseItemBean> listNetCourseItemBeans;

	/**
	 * Holds the active criteria (name, subject, sell type, target, area, order) across requests,
	 * so changing one filter keeps the others.
	 */
	private NetCourseGetParamBean paramBean;

	/**
	 * One-based index of the page in flight or last answered.
	 */
	private int currentPage = 1;

	private final int pageSize = 10;

	/**
	 * First-level subject last chosen in the classify popup. A callback 101 response is shown
	 * only when it was requested for this id.
	 */
	private int subjectId;

	/**
	 * First-level subject of the last child-list request; its response is cached under this id.
	 */
	private int requestedSubjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_search_result);
		// Views are looked up first because initData may write into the search box and start a
		// request that uses refreshLayout; listeners are attached afterwards.
		initView();
		initData();
		setListener();
	}

	private void initView() {// 初始化界面
		TopDefaultView topView = new TopDefaultView(getThis(),
				findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back,
				getString(R.string.lab_search));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		lv_netcourse = (ListView) findViewById(R.id.lv_netcourse);
		edit_network_search_result = (EditTextForSpeech) findViewById(R.id.edit_network_search_result);
		refreshLayout = (RefreshLayout) findViewById(R.id.course_refreshLayout);

		course_filter_classify = (RelativeLayout) findViewById(R.id.course_filter_classify);
		course_filter_area = (RelativeLayout) findViewById(R.id.course_filter_area);
		course_filter_style = (RelativeLayout) findViewById(R.id.course_filter_style);
		course_filter_target = (RelativeLayout) findViewById(R.id.course_filter_target);

		tv_filter_classify = (TextView) findViewById(R.id.tv_filter_classify);
		tv_filter_area = (TextView) findViewById(R.id.tv_filter_area);
		tv_filter_style = (TextView) findViewById(R.id.tv_filter_style);
		tv_filter_target = (TextView) findViewById(R.id.tv_filter_target);

		rl_course_nodata = (RelativeLayout) findViewById(R.id.rl_course_nodata);
	}

	private void initData() {// 初始化数据
		paramBean = new NetCourseGetParamBean();
		String searchContent = getIntent().getStringExtra("searchContent");
		// Without a non-empty "searchContent" extra nothing is fetched, and the list stays empty
		// until the user searches.
		if (searchContent != null && !"".equals(searchContent)) {
			paramBean.setCourseName(searchContent);
			edit_network_search_result.setText(searchContent);
			getSearchResultData();
		}
	}

	private void setListener() {
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		course_filter_classify.setOnClickListener(this);
		course_filter_area.setOnClickListener(this);
		course_filter_style.setOnClickListener(this);
		course_filter_target.setOnClickListener(this);
		edit_network_search_result
				.setOnEditorActionListener(new SearchOnEditorActionListener());
		edit_network_search_result
				.setSeechRecognitionListener(new SpeechRecognitionListener() {
					@Override
					public void speechBegin() {
						VoiceToWord voice = new VoiceToWord(
								NetCourseSeachResultActivity.this,
								"YOUR_SPEECH_APP_ID", NetCourseSeachResultActivity.this);
						voice.GetWordFromVoice();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each tap builds a fresh adapter from a string array resource and a fresh popup, then
		// drops the popup 4 pixels below the tapped bar.
		switch (v.getId()) {
		case R.id.course_filter_classify:
			NetCourseTextListAdapter netCourseGroupAdapter = new NetCourseTextListAdapter(
					this, Arrays.asList(getResources().getStringArray(
							R.array.netcourse_category_filter)));
			final CourseCategoryPop courseCategoryPop = new CourseCategoryPop(
					this, netCourseGroupAdapter, netCourseGroupAdapter);
			ViewUtils.setParentView(this, courseCategoryPop);
			netCourseLeftListView = courseCategoryPop.getLeftListView();
			netCourseLeftListView
					.setOnItemClickListener(new CourseGroupFilterItemClick(
							netCourseGroupAdapter));

			netCourseRightListView = courseCategoryPop.getRightListView();
			// The child list stays hidden until a first-level row is tapped, which makes it
			// visible.
			netCourseRightListView.setVisibility(View.GONE);
			netCourseRightListView
					.setOnItemClickListener(new CourseItemOfGroupItemClick(
							courseCategoryPop));

			courseCategoryPop.showAsDropDown(v, 0, 4);
			break;

		case R.id.course_filter_area:
			// The area popup reports its choice by sending message 1001 to handler rather than
			// through an item listener.
			AreaSelectPopup answerAreaSelectPopup = new AreaSelectPopup(this,
					handler);
			ViewUtils.setParentView(this, answerAreaSelectPopup);
			answerAreaSelectPopup.showAsDropDown(v, 0, 4);
			break;
		case R.id.course_filter_style:
			NetCourseTextListAdapter netCourseStyleAdapter = new NetCourseTextListAdapter(
					this, Arrays.asList(getResources().getStringArray(
							R.array.netcourse_style)));
			final CourseStylePop courseStylePop = new CourseStylePop(this,
					netCourseStyleAdapter);
			ViewUtils.setParentView(this, courseStylePop);
			courseStylePop.getListView().setOnItemClickListener(
					new NetCourseStyleItemClick(courseStylePop));
			courseStylePop.showAsDropDown(v, 0, 4);
			break;
		case R.id.course_filter_target:
			NetCourseTextListAdapter netCourseTargetAdapter = new NetCourseTextListAdapter(
					this, Arrays.asList(getResources().getStringArray(
							R.array.netcourse_target)));
			// The target filter reuses the style popup class, with a different string array as its
			// rows.
			final CourseStylePop courseOrderPop = new CourseStylePop(this,
					netCourseTargetAdapter);
			ViewUtils.setParentView(this, courseOrderPop);
			courseOrderPop.getListView().setOnItemClickListener(
					new TargetFilterItemClick(courseOrderPop));
			courseOrderPop.showAsDropDown(v, 0, 4);
			break;
		default:
			break;
		}

	}

	/**
	 * Position 0 clears the sell type with an empty string, and positions 1 and 2 set LIVE and
	 * COURSE. Any other position leaves the filter as it was but still refetches page one.
	 */
	class NetCourseStyleItemClick implements AdapterView.OnItemClickListener {
		CourseStylePop courseStylePop;

		public NetCourseStyleItemClick(CourseStylePop courseStylePop) {
			super();
			this.courseStylePop = courseStylePop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (position) {
			case 0:
				paramBean.setSellType("");
				tv_filter_style.setText("全部");
				break;
			case 1:
				paramBean.setSellType("LIVE");
				tv_filter_style.setText("直播");
				break;
			case 2:
				paramBean.setSellType("COURSE");
				tv_filter_style.setText("录播");
				break;

			default:
				break;
			}
			// Going back to page one makes successHC replace the list instead of appending to it.
			currentPage = 1;
			courseStylePop.dismiss();
			getSearchResultData();
		}

	}

	/**
	 * Maps the tapped first-level row to a fixed subject id by its position, then fills the
	 * right-hand list from the cache or requests the children. The id array has five entries, so a
	 * position above 4 would throw.
	 */
	class CourseGroupFilterItemClick implements AdapterView.OnItemClickListener {

		NetCourseTextListAdapter firstCategory;

		public CourseGroupFilterItemClick(NetCourseTextListAdapter firstCategory) {
			super();
			this.firstCategory = firstCategory;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			netCourseRightListView.setVisibility(View.VISIBLE);
			// The id is picked by position, for example position 1 gives 251.
			int[] subjectID = { 165, 251, 252, 254, 253 };
			subjectId = subjectID[position];
			if (subjectId != -1) {
				Cache<List<NetCourseSecondCategoryBean>> cacheSecondCategory = new Cache<List<NetCourseSecondCategoryBean>>();
				// Cached children are shown at once. On a cache miss the right-hand list keeps its
				// previous contents until response 101 arrives.
				itemOfGroupBean = cacheSecondCategory.get(String
						.valueOf(subjectId));
				if (itemOfGroupBean != null) {
					itemOfGroupAdapter = new NetCourseThirdlyCategoryAdapter(
							NetCourseSeachResultActivity.this, itemOfGroupBean);
					netCourseRightListView.setAdapter(itemOfGroupAdapter);
					itemOfGroupAdapter.notifyDataSetChanged();
				} else {
					// Recorded so that successHC caches the reply under the id that was asked for,
					// even if the user has tapped another row in the meantime.
					requestedSubjectId = subjectId;
					HttpInterface.getSonSubjectByOneSubjectId(subjectId)
							.connect(getThis(), 101,
									"getSonSubjectByOneSubjectId");
				}
				// Highlights the tapped first-level row.
				if (firstCategory != null) {
					firstCategory.setSelectIndex(position);
					firstCategory.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Applies the tapped child subject as the subject filter, restarts at page one, closes the
	 * popup and shows the child's name on the classify bar.
	 */
	class CourseItemOfGroupItemClick implements AdapterView.OnItemClickListener {

		CourseCategoryPop courseCategoryPop;

		public CourseItemOfGroupItemClick(CourseCategoryPop courseCategoryPop) {
			super();
			this.courseCategoryPop = courseCategoryPop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (itemOfGroupBean != null) {
				// This local shadows the field subjectId, so the field keeps the first-level id.
				int subjectId = itemOfGroupBean.get(position).getSubjectId();
				paramBean.setSubjectId(subjectId + "");
				currentPage = 1;
				getSearchResultData();
				courseCategoryPop.dismiss();
				tv_filter_classify.setText(itemOfGroupBean.get(position)
						.getSubjectName());
			}
		}

	}

	/**
	 * Position 0 clears the target with an empty string, and positions 1 to 3 send "0", "1" and
	 * "2" with the matching label. Any other position changes nothing but still refetches page
	 * one.
	 */
	class TargetFilterItemClick implements AdapterView.OnItemClickListener {
		CourseStylePop courseTargetPop;

		public TargetFilterItemClick(CourseStylePop courseTargetPop) {
			super();
			this.courseTargetPop = courseTargetPop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (position) {
			case 0:
				paramBean.setSuitobj("");
				tv_filter_target.setText("全部对象");
				break;
			case 1:
				paramBean.setSuitobj("0");
				tv_filter_target.setText("初级");
				break;
			case 2:
				paramBean.setSuitobj("1");
				tv_filter_target.setText("中级");
				break;
			case 3:
				paramBean.setSuitobj("2");
				tv_filter_target.setText("高级");
				break;

			default:
				break;
			}

			currentPage = 1;
			courseTargetPop.dismiss();
			getSearchResultData();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh refetches the first page with the current filters.
		currentPage = 1;
		getSearchResultData();
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (json != null) {
			// Only replies that parsed to a JSON object get here. Callback 100 is a course-list
			// page and 101 is a subject's children.
			switch (callBackID) {
			case 100:
				ObjectResult<NetCourseListBean> resultData = JsonUtil
						.getSearchResultData(json);
				if (resultData != null) {
					netCourseListBean = resultData.getData();
					if (netCourseListBean != null) {
						// This local shadows the field of the same name, and "this." refers to the
						// field that backs the adapter.
						List<NetCourseItemBean> listNetCourseItemBeans = netCourseListBean
								.getCourseList();
						// On page one any list, even an empty one, is shown as results; a null
						// list switches to the no-data panel.
						if (currentPage == 1) {
							if (listNetCourseItemBeans != null) {
								lv_netcourse.setVisibility(View.VISIBLE);
								rl_course_nodata.setVisibility(View.GONE);
								refreshLayout.setVisibility(View.VISIBLE);
								if (this.listNetCourseItemBeans == null) {
									this.listNetCourseItemBeans = new ArrayList<NetCourseItemBean>();
								}
								this.listNetCourseItemBeans.clear();
								this.listNetCourseItemBeans
										.addAll(listNetCourseItemBeans);
								netCourseItemAdapter = new NetCourseItemAdapter(
										NetCourseSeachResultActivity.this,
										this.listNetCourseItemBeans);
								lv_netcourse.setAdapter(netCourseItemAdapter);
								netCourseItemAdapter.notifyDataSetChanged();
							} else {
								lv_netcourse.setVisibility(View.GONE);
								rl_course_nodata.setVisibility(View.VISIBLE);
								refreshLayout.setVisibility(View.GONE);
							}
						} else if (listNetCourseItemBeans != null) {
							this.listNetCourseItemBeans
									.addAll(listNetCourseItemBeans);
							netCourseItemAdapter.notifyDataSetChanged();
						} else {
							// Example: load-more raised currentPage from 2 to 3 and page 3 came
							// back without a list. currentPage drops to 2, so the next load-more
							// asks for page 3 again.
							currentPage--;
						}
					} else {
						// When the data is missing the server message is shown. The page is
						// stepped back only above page one, so the index never drops below 1.
						if (currentPage > 1) currentPage--;
						showToast(resultData.getMessage());
					}
				} else {
					if (currentPage > 1) currentPage--;
					showToast(getString(R.string.neterror));
				}
				// Both indicators are cleared together, but only while the refresh spinner runs;
				// getSearchResultData turns the spinner on before each request.
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
					refreshLayout.loadComplete();
				}
				break;

			case 101:
				ObjectResult<NetCourseSecondCategoryBean> result1 = JsonUtil
						.getSonSubjectByOneSubjectId(json);
				// A failed 101 reply shows the network-error toast and leaves the right-hand list
				// unchanged.
				if (result1 != null && result1.isSuccess()) {
					netCourseSecondCategoryBean = result1.getData();
					if (netCourseSecondCategoryBean != null) {
						List<NetCourseSecondCategoryBean> childSubjects = netCourseSecondCategoryBean
								.getChildSubjectList();
						// The reply is cached even when the user has moved on, so tapping that row
						// later skips the request.
						Cache.put(String.valueOf(requestedSubjectId), childSubjects);
						if (requestedSubjectId == subjectId) {
							itemOfGroupBean = childSubjects;
							itemOfGroupAdapter = new NetCourseThirdlyCategoryAdapter(
									NetCourseSeachResultActivity.this, itemOfGroupBean);
							netCourseRightListView.setAdapter(itemOfGroupAdapter);
							itemOfGroupAdapter.notifyDataSetChanged();
						}
					}
				} else {
					showToast(getString(R.string.neterror));
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * A reply that is not a JSON object comes here instead of successHC. For a course-list page
	 * both indicators stop, and a failed later page is requested again by the next load-more.
	 */
	@Override
	public void nullResultHC(int callBackID) {
		super.nullResultHC(callBackID);
		// Only course-list requests need their paging and indicators restored; a failed 101
		// request leaves state untouched.
		if (callBackID == 100) {
			if (currentPage > 1) currentPage--;
			refreshLayout.setRefreshing(false);
			refreshLayout.loadComplete();
		}
	}

	@Override
	public void onLoadMoreData() {
		// The index goes up before the fetch, and getSearchResultData may then decline if it
		// passes the total page count.
		currentPage++;
		getSearchResultData();
	}

	/**
	 * Turns on the refresh spinner, then checks pages after the first against the total of the
	 * last response. Example: with total 3 and currentPage 4 it shows a toast, clears both
	 * indicators and sends nothing, and currentPage stays 4. Page one is always sent. The request
	 * reads the login user's global id, so loginUser must be set.
	 */
	private void getSearchResultData() {
		if (refreshLayout != null) {
			if (!refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(true);
			}
		}
		if (netCourseListBean != null && currentPage != 1) {
			int totalPage = netCourseListBean.getTotalPage();
			if (currentPage > totalPage) {
				showToast("没有更多了");
				refreshLayout.setRefreshing(false);
				refreshLayout.loadComplete();
				return;
			}
		}
		// Callback id 100 sends the reply to the course-list branch of successHC.
		HttpInterface.getListCourse(currentPage, pageSize, MyApplication.loginUser.getGlobalID(), paramBean.getOrder(),
				paramBean.getCourseName(), paramBean.getSubjectId(), paramBean.getSellType(), paramBean.getSuitobj(),
				paramBean.getArea()).connect(getThis(), 100, "getListCourse");
	}

	/**
	 * Acts only on the keyboard's search action; other actions return false so the widget's
	 * default handling runs.
	 */
	class SearchOnEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean bool = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// Trims and then removes every space, so " java  basics " becomes "javabasics";
				// other whitespace such as tabs inside the text is kept.
				String searchContent = edit_network_search_result.getText()
						.toString().trim().replaceAll(" ", "");
				if ("".equals(searchContent)) {
					showToast("搜索内容不能为空");
				} else {
					currentPage = 1;
					paramBean.setCourseName(searchContent);
					getSearchResultData();
				}
				// Returns true even for empty input, so the search action counts as handled either
				// way.
				bool = true;
			}
			return bool;
		}

	}

	/**
	 * A speech result replaces the phrase and the box text and restarts at page one, like a typed
	 * search but without the empty check.
	 */
	@Override
	public void speechResultSuccess(String result) {
		currentPage = 1;
		paramBean.setCourseName(result);
		edit_network_search_result.setText(result);
		getSearchResultData();
	}

	@Override
	public void speechResultError(String errorMsg) {
	}

	/**
	 * Receives the area choice from AreaSelectPopup. Message 1001 carries the area name under the
	 * bundle key "areaNmae", which becomes both the bar label and the area filter before page one
	 * is refetched; other message codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001: // 地区

				String suitobj = msg.getData().getString("areaNmae");
				tv_filter_area.setText(suitobj);
				currentPage = 1;
				paramBean.setArea(suitobj);
				getSearchResultData();

				break;
			}
		}

	};
}
