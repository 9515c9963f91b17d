/*
 * Request for one page of search results, with the paging fields CurPage and CurCount, the City
 * and KeyWord to match, and Lat/Lon as the point the distances are measured from. The constructor
 * fixes only Command, and each field comes from its setter.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Stores matching a keyword, paged, nearest first; command 19.
 */
public class SearchKeywordRequest extends PacketRequest {
	@Expose
	private int CurCount;
	@Expose
	private int CurPage;
	@Expose
	private String City;
	@Expose
	private String KeyWord;
	@Expose
	private double Lat;
	@Expose
	private double Lon;

	public SearchKeywordRequest() {
		Command = 19;
	}

	public void setCurCount(int curCount) {
		CurCount = curCount;
	}

	public void setCurPage(int curPage) {
		CurPage = curPage;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLon(double lon) {
		Lon = lon;
	}
}
