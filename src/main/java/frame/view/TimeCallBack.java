/*
 * A callback interface with one method, setRefreshTime, that takes and returns nothing.
 */
package frame.view;

public interface TimeCallBack {
	public void setRefreshTime();
}
