/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): it holds the values
 * of one location fix. The real SDK needs a device and Baidu's geocoder; see LocationClient.
 */
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	String coorType;
	String city;
	String district;
	String street;
	String streetNumber;
	String addrStr;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
