package com.gardevik.app.view.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * A SwipeRefreshLayout around a list that also loads more: when the list is scrolled to its last
 * row, the load listener is called once, until loadComplete().
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
	private AbsListView listView;
	private OnLoadListener onLoadListener;
	private boolean loading;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (listView == null && getChildCount() > 0 && getChildAt(0) instanceof AbsListView) {
			listView = (AbsListView) getChildAt(0);
			listView.setOnScrollListener(this);
		}
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.onLoadListener = listener;
	}

	/** Ends the load-more state, so the next scroll to the bottom loads again. */
	public void loadComplete() {
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void loadMore() {
		if (onLoadListener != null && !loading && !isRefreshing()) {
			loading = true;
			onLoadListener.onLoadMoreData();
		}
	}
}
