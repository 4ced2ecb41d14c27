// Stand-in for Baidu Location SDK LocationClientOption: the coordinate type and scan span asked for; the
// LocationClient stand-in reports one fix whatever they are.
package com.baidu.location;

public class LocationClientOption {
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
