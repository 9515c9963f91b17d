/*
 * Keyword query sent with Command 33 and answered by HotelSearchResp, tagged 10033. Alongside Lat
 * it sends a field named Log, where HotelPriceRequest and HotelSoldRequest send Lon, so the JSON
 * keys differ between these requests.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class HotelSearchRequest extends PacketRequest {
	@Expose
	private String KeyWord;
	@Expose
	private double Lat;
	/**
	 * This is serialized under the key Log, so renaming it to Lon would change the key that is
	 * sent. The getter and setter use the same name.
	 */
	@Expose
	private double Log;
	@Expose
	private int CurPage;
	@Expose
	private int CurCount;
	@Expose
	private String City;
	public HotelSearchRequest() {
		Command = 33;
	}

	public int getCurPage() {
		return CurPage;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setCurPage(int curPage) {
		CurPage = curPage;
	}

	public String getKeyWord() {
		return KeyWord;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}

	public int getCurCount() {
		return CurCount;
	}

	public void setCurCount(int curCount) {
		CurCount = curCount;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public double getLog() {
		return Log;
	}

	public void setLog(double log) {
		Log = log;
	}
	
}
