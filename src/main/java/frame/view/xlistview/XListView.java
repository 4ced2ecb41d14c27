/*
 * Adapts RefreshListView to a single callback interface. setXListViewListener wraps one
 * IXListViewListener into the parent's separate refresh and load-more listeners, and the remaining
 * methods pass enable flags and completion calls straight to the parent.
 */
package frame.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;

import frame.view.RefreshListView;

/**
 * Pull-to-refresh / load-more list with one listener for both, on RefreshListView.
 */
public class XListView extends RefreshListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call replaces both parent listeners. l is not checked, so a null listener only fails
	 * later, when a refresh or load-more fires.
	 */
	public void setXListViewListener(final IXListViewListener l) {
		refreshListener = new OnRefreshListener() {
			public void onRefresh() {
				l.onRefresh();
			}
		};
		loadMoreListener = new OnLoadMoreListener() {
			public void onLoadMore() {
				l.onLoadMore();
			}
		};
	}

	public void setPullLoadEnable(boolean enable) {
		setCanLoadMore(enable);
	}

	public void setPullRefreshEnable(boolean enable) {
		setCanRefresh(enable);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	public void stopLoadMore() {
		onLoadMoreComplete();
	}
}
