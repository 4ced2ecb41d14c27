// Stand-in for Baidu Location SDK LocationClientOption: the coordinate type and scan span asked for.
package com.baidu.location;

public class LocationClientOption {
	String coorType = "bd09ll";
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
