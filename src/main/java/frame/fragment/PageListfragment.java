/*
 * Abstract fragment that drives a pull-to-refresh RefreshListView backed by a PageListAdapter;
 * subclasses supply the layout ids, the request builders and the conversion from an HTTP result to
 * a PageList. init can first read a cached page on a background thread and hand it to the handler.
 * Network replies come back through successHC, keyed by callback id. Each primary reply (ids 1–3)
 * then chains a second request from getHttpRequestBeanTwo (ids 4–5). listView only exists after
 * onCreateView, so init must not run earlier.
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

import com.gardevik.app.MyApplication;

import frame.base.FrameFragment;
import frame.base.FrameThread;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;
import frame.util.Cache;
import frame.view.RefreshListView;

@SuppressLint("HandlerLeak")
public abstract class PageListfragment<T> extends FrameFragment {
	public RefreshListView listView;
	public TextView nullTx;
	public View view;
	/**
	 * Set only by the constructors that take an adapter, so that onCreateView calls init itself;
	 * with the no-arg constructor the subclass must call init after the view is created.
	 */
	private boolean doInitFlag = false;
	private String cachekey;
	/**
	 * Receives the cached page posted from init's thread. A non-empty cache is shown at once, and
	 * a fresh first page is always requested with id 1 afterwards, so the cache only fills the
	 * wait. doBeforeFirstLoading runs only when the cache is empty.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			PageList<T> pagelist = (PageList<T>) msg.obj;
			if (pagelist != null && pagelist.getList() != null && pagelist.getList().size() > 0) {
				adapter.getPageList().setPageList(pagelist);
				adapter.notifyDataSetChanged();
				startThread(adapter.getDefaulePageFlag(), "refresh", 1);
			} else {
				doBeforeFirstLoading();
				startThread(adapter.getDefaulePageFlag(), "refresh", 1);
			}
		};
	};

	public PageListfragment(PageListAdapter<T> adapter) {
		this.adapter = adapter;
		doInitFlag = true;
	}

	public PageListfragment() {
	}

	public PageListfragment(PageListAdapter<T> adapter, String cache_key) {
		this.adapter = adapter;
		doInitFlag = true;
		this.cachekey = cache_key;
	}

	public void onRefreshComplete() {
		listView.onRefreshComplete();
	}

	public void init(PageListAdapter<T> adapter) {
		init(adapter, null);
	}

	public void init(PageListAdapter<T> adapter, String cache_key) {
		this.adapter = adapter;
		this.cachekey = cache_key;
		// Dereferences listView, so calling init before onCreateView fails.
		listView.setAdapter(adapter);
		if (cachekey != null) {
			// The cache is read off the calling thread under the key "getCache"; the handler does
			// not check the 1313 what-code.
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

	public abstract HttpRequestBean getHttpRequestBeanTwo(String pageFlag);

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
		listView = (RefreshListView) view.findViewById(listViewID());
		nullTx = (TextView) view.findViewById(nullTxViewID());
		addTopView();// 绑定头部控件
		listView.setAdapter(adapter);
		initList();// 初始化listView
		if (doInitFlag)
			init(adapter, this.cachekey);
		return view;
	}

	public void initList() {// 初始化 上下拉动作
		listView.show_head();
		listView.setOnRefreshListener(rf);
		// Load-more stays off until a reply reports a next page.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
	}

	public void addTopView() {

	}

	/**
	 * A pull refresh cancels any running "loadmore" request, so a late page cannot be appended
	 * after the list resets. Secondary requests use the same key, so they are cancelled too. The
	 * refresh then reloads from the default page flag with id 2.
	 */
	public RefreshListView.OnRefreshListener rf = new RefreshListView.OnRefreshListener() {
		public void onRefresh() {
			stopRunThread("loadmore");
			listView.onLoadMoreComplete();
			startThread(adapter.getDefaulePageFlag(), "refresh", 2);
		}
	};
	/**
	 * Attached only by refresh or loadmore when the last page had a next page. It requests the
	 * adapter's current page flag with id 3.
	 */
	RefreshListView.OnLoadMoreListener lm = new RefreshListView.OnLoadMoreListener() {
		public void onLoadMore() {
			stopRunThread("refresh");
			listView.onRefreshComplete();
			startThread(adapter.getPageFlag(), "loadmore", 3);
		}
	};

	public void reFreshTop() {
		listView.show_head();
		startThread(adapter.getDefaulePageFlag(), "refresh", 1);
	}

	public void loadComplete() {
		listView.onLoadMoreComplete();
	}

	/**
	 * Keeps the primary refresh result so that callback 4 can combine it with the secondary list.
	 */
	private PageList<T> list1;

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// Ids: 1 is the first or top load, 2 a pull refresh, 3 load-more, 4 the secondary request
		// after a refresh, and 5 the secondary request after load-more. Example: a pull refresh
		// gives id 2, which shows list1 and starts id 4. The id 4 reply then replaces the adapter
		// content with list2 plus list1.
		switch (callBackID) {
		case 1:
		case 2: {
			MyApplication.refreshCircle = false;
			list1 = resultToPageList(result);
			adapter.refreshPageList(list1);
			refresh(list1);
			doReFresh();
			doAfterFirstLoading();
			startThreadTwo(adapter.getPageFlag(), "loadmore", 4);
			break;
		}
		case 3: {
			loadmore(result);
			doLoadMore();
			startThreadTwo(adapter.getPageFlag(), "loadmore", 5);
			break;
		}
		case 4: {
			MyApplication.refreshCircle = false;
			PageList<T> list2 = resultToPageList(result);
			list2.addPageList(list1);
			adapter.refreshPageList(list2);
			refresh(list2);
			doReFresh();
			doAfterFirstLoading();
			break;
		}
		case 5: {
			loadmore(result);
			doLoadMore();
			break;
		}
		}
	}

	private void loadmore(HttpResultBean result) {
		PageList<T> list = resultToPageList(result);
		adapter.addPageList(list);
		listView.onLoadMoreComplete();
		// A next page re-attaches the load-more listener; otherwise load-more is switched off.
		if (list.isHasNext()) {
			listView.setOnLoadListener(lm);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	private void refresh(PageList<T> pagelist) {
		listView.onRefreshComplete();
		if (pagelist.isHasNext()) {
			listView.setOnLoadListener(lm);
		} else {
			listView.setCanLoadMore(false);
		}
		// Re-enables pull refresh after each completed refresh.
		listView.setCanRefresh(true);
	}

	public void doReFresh() {

	}

	public RefreshListView getListView() {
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
	 * Unlike startThreadTwo, this does not null-check, so getHttpRequestBean must never return
	 * null. The key groups requests so that stopRunThread can target them.
	 */
	public void startThread(String pageFlag, String key, int callbackId) {
		HttpRequestBean requestBean = getHttpRequestBean(pageFlag);
		requestBean.connect(this, callbackId, this, key);
	}

	public void startThreadTwo(String pageFlag, String key, int callbackId) {
		HttpRequestBean requestBean = getHttpRequestBeanTwo(pageFlag);
		// A null from getHttpRequestBeanTwo means the chain ends after the primary reply.
		if (requestBean != null) {
			requestBean.connect(this, callbackId, this, key);
		}
	}

	public boolean isTest() {
		return false;
	}
}
