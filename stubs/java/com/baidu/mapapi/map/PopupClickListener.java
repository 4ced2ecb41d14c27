// Stand-in for Baidu Map SDK 2.x PopupClickListener: told when an open popup is clicked.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
