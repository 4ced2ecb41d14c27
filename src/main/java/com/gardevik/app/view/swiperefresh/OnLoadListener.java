/*
 * Declares one callback that a caller invokes to request more data.
 */
package com.gardevik.app.view.swiperefresh;

//加载更多的监听接口，回调onLoadMoreData()方法

public interface OnLoadListener {
    public void onLoadMoreData();
}
