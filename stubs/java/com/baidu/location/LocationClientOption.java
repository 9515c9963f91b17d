/* Stand-in for the Baidu location SDK's client options (see LocationClient). */
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";
	boolean needAddress;
	int scanSpan;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** Milliseconds between fixes while started; below 1000, one fix per start or request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
