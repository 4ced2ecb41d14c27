/*
 * Abstract fragment that drives an XListView from a PageListAdapter, with the same subclass hooks
 * as the RefreshListView variant but no secondary request. init can read a cached page on a
 * background thread. A non-empty cache is shown with no network call, and an empty one triggers
 * the first request. Replies arrive in successHC by callback id. listView must exist, that is
 * onCreateView must have run, before init.
 */
package frame.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import frame.base.FrameFragment;
import frame.base.FrameThread;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;
import frame.util.Cache;
import frame.view.xlistview.XListView;

@SuppressLint("HandlerLeak")
public abstract class PageListfragment2<T> extends FrameFragment {

	public XListView listView;
	public TextView nullTx;
	public View view;
	/**
	 * True only with the adapter-taking constructors, which let onCreateView call init; otherwise
	 * the subclass calls init itself after onCreateView.
	 */
	private boolean doInitFlag = false;
	private String cachekey;
	/**
	 * A non-empty cached page is displayed and no request is made. A null or empty one falls back
	 * to doBeforeFirstLoading and a first request with id 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			PageList<T> pagelist = (PageList<T>) msg.obj;
			if (pagelist != null && pagelist.getList() != null && pagelist.getList().size() > 0) {
				adapter.refreshPageList(pagelist);
				refresh(pagelist);
			} else {
				doBeforeFirstLoading();
				startThread(adapter.getDefaulePageFlag(), "refresh", 1);
			}
		};
	};

	public PageListfragment2(PageListAdapter<T> adapter) {
		this.adapter = adapter;
		doInitFlag = true;
	}

	public PageListfragment2() {
	}

	public PageListfragment2(PageListAdapter<T> adapter, String cache_key) {
		this.adapter = adapter;
		doInitFlag = true;
		this.cachekey = cache_key;
	}

	public void init(PageListAdapter<T> adapter) {
		init(adapter, null);
	}

	public void init(PageListAdapter<T> adapter, String cache_key) {
		this.adapter = adapter;
		this.cachekey = cache_key;
		listView.setAdapter(adapter);
		// The cache read runs on a background thread named "getCache"; the result is handed to the
		// handler.
		if (cachekey != null) {
			new FrameThread() {
				public void run() {
					PageList<T> pagelist = new Cache<PageList<T>>().get(cachekey);
					handler.obtainMessage(1313, pagelist).sendToTarget();
				}
			}.start(this, "getCache");
		} else {
			doBeforeFirstLoading();
			startThread(adapter.getDefaulePageFlag(), "refresh", 1);
		}
	}

	private PageListAdapter<T> adapter;

	public abstract PageList<T> resultToPageList(HttpResultBean result);

	public abstract HttpRequestBean getHttpRequestBean(String pageFlag);

	public abstract int layout();

	public abstract int listViewID();

	public abstract int nullTxViewID();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(layout(), container, false);
		listView = (XListView) view.findViewById(listViewID());
		nullTx = (TextView) view.findViewById(nullTxViewID());
		addTopView();
		// Pull-to-load stays disabled until a reply reports a next page.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(ls);
		if (doInitFlag)
			init(adapter, this.cachekey);
		return view;
	}

	public void addTopView() {
	}

	/**
	 * Each gesture cancels the other kind of request before starting its own. Refresh uses the
	 * default page flag with id 2, and load-more uses the adapter's current flag with id 3.
	 */
	XListView.IXListViewListener ls = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			stopRunThread("loadmore");
			listView.stopLoadMore();
			startThread(adapter.getDefaulePageFlag(), "refresh", 2);

		}

		@Override
		public void onLoadMore() {
			stopRunThread("refresh");
			listView.stopRefresh();
			startThread(adapter.getPageFlag(), "loadmore", 3);
		}
	};

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// Ids 1 (first load) and 2 (pull refresh) replace the list, and 3 appends the next page.
		switch (callBackID) {
		case 1:
		case 2: {
			PageList<T> list = resultToPageList(result);
			adapter.refreshPageList(list);
			refresh(list);
			doReFresh();
			doAfterFirstLoading();
			break;
		}
		case 3: {
			loadmore(result);
			doLoadMore();
			break;
		}

		}
	}

	private void loadmore(HttpResultBean result) {
		PageList<T> list = resultToPageList(result);
		adapter.addPageList(list);
		listView.stopLoadMore();
		// Pull-to-load is enabled only while the reply says more pages exist.
		if (list.isHasNext()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	private void refresh(PageList<T> pagelist) {
		listView.stopRefresh();
		if (pagelist.isHasNext()) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		// Re-enables pull refresh after each completed refresh.
		listView.setPullRefreshEnable(true);
	}

	public void doReFresh() {

	}

	public XListView getListView() {
		return listView == null ? null : listView;
	}

	public void doBeforeFirstLoading() {

	}

	public void doAfterFirstLoading() {

	}

	public PageListAdapter<T> getAdapter() {
		return this.adapter;
	}

	public void doLoadMore() {

	}

	/**
	 * Has no null check, so getHttpRequestBean must return a request for every page flag. The key
	 * is what stopRunThread cancels by.
	 */
	public void startThread(String pageFlag, String key, int callbackId) {
		HttpRequestBean requestBean = getHttpRequestBean(pageFlag);
		requestBean.connect(this, callbackId, this, key);
	}

	public boolean isTest() {
		return false;
	}
}
