package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import frame.base.bean.PageList;
import frame.util.Cache;

/**
 * Adapter over a PageList. With a cache key, every refresh or added page is stored in the Cache
 * under that key, where the list fragments read it back at their next start.
 */
public abstract class PageListAdapter<T> extends BaseAdapter {
	public Context context;
	private PageList<T> pageList;
	private String cacheKey;

	public PageListAdapter(Context context, PageList<T> pageList) {
		this(context, pageList, null);
	}

	public PageListAdapter(Context context, PageList<T> pageList, String cacheKey) {
		this.context = context;
		this.pageList = pageList == null ? new PageList<T>() : pageList;
		this.cacheKey = cacheKey;
	}

	public abstract String getPageFlag();

	public abstract String getDefaulePageFlag();

	public PageList<T> getPageList() {
		return pageList;
	}

	public T get(int position) {
		return pageList.get(position);
	}

	/** Replaces the contents with list (items and flags). */
	public void refreshPageList(PageList<T> list) {
		pageList.setPageList(list);
		changed();
	}

	/** Appends a page; the flags become those of the new page. */
	public void addPageList(PageList<T> list) {
		pageList.addPageList(list);
		pageList.nextPageFlag = list.nextPageFlag;
		pageList.setHasNext(list.isHasNext());
		changed();
	}

	private void changed() {
		if (cacheKey != null) {
			Cache.put(cacheKey, pageList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Object getItem(int position) {
		return get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
