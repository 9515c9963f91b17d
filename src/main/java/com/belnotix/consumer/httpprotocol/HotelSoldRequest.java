/*
 * Paged query sent with Command 5 and answered by HotelSoldResp, tagged 10005. Its fields and
 * accessors match HotelPriceRequest one for one, so the two objects differ only in their preset
 * Command.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class HotelSoldRequest extends PacketRequest {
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
	public HotelSoldRequest() {
		Command = 5;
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
