/*
 * Paged query sent with Command 3; in this package HotelPriceResp, tagged 10003, is its reply.
 * Lat, Lon, City, CurPage and CurCount go out under keys of the same name, so renaming a field
 * changes what is sent. Ints left unset are sent as 0.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class HotelPriceRequest extends PacketRequest {
	@Expose
	private double Lat;
	@Expose
	private double Lon;
	@Expose
	private int CurPage;
	@Expose
	private int CurCount;
	@Expose
	private String City;
	public HotelPriceRequest() {
		Command = 3;
	}
	public double getLat() {
		return Lat;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public double getLon() {
		return Lon;
	}
	public void setLon(double lon) {
		Lon = lon;
	}
	public int getCurPage() {
		return CurPage;
	}
	public void setCurPage(int curPage) {
		CurPage = curPage;
	}
	public int getCurCount() {
		return CurCount;
	}
	public void setCurCount(int curCount) {
		CurCount = curCount;
	}

}
