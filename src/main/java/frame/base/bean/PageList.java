package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * One page (or several joined pages) of a list, with the flag that asks for the next page.
 */
public class PageList<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public String nextPageFlag;
	private boolean hasNext;
	private Vector<T> list = new Vector<T>();

	public void setNextPageFlag(int nextPageFlag) {
		this.nextPageFlag = String.valueOf(nextPageFlag);
	}

	public void setNextPageFlag(String nextPageFlag) {
		this.nextPageFlag = nextPageFlag;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public Vector<T> getList() {
		return list;
	}

	public void setList(Vector<T> list) {
		this.list = list;
	}

	public int size() {
		return list == null ? 0 : list.size();
	}

	public T get(int position) {
		return list.get(position);
	}

	public void addItem(T item) {
		if (list == null) {
			list = new Vector<T>();
		}
		list.add(item);
	}

	public void clearList() {
		if (list != null) {
			list.clear();
		}
	}

	public boolean remove(T item) {
		return list != null && list.remove(item);
	}

	/** Appends the items of other; this list keeps its own flags. */
	public void addPageList(PageList<T> other) {
		if (other != null && other.list != null) {
			for (T item : other.list) {
				addItem(item);
			}
		}
	}

	/** Makes this list a copy of other: items and flags. */
	public void setPageList(PageList<T> other) {
		list = other.list == null ? null : new Vector<T>(other.list);
		nextPageFlag = other.nextPageFlag;
		hasNext = other.hasNext;
	}
}
