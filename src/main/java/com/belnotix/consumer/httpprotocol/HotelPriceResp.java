/*
 * Reply to HotelPriceRequest, tagged 10003, which is the request's Command 3 plus 10000, the same
 * offset the other request and reply pairs here use. It has the same fields as HotelNearResp: a
 * HotelBean page in HotelList, AllCount, AllCur and one HotelLat/HotelLon pair.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.HotelBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class HotelPriceResp extends PacketResp {

	@Expose
	private double HotelLat;
	@Expose
	private double HotelLon;
	@Expose
	private int AllCount;
	@Expose
	private int AllCur;
	/**
	 * This is null rather than empty when the reply omits the key, so check for null before
	 * iterating.
	 */
	@Expose
	private ArrayList<HotelBean> HotelList;

	public int getAllCur() {
		return AllCur;
	}

	public double getHotelLat() {
		return HotelLat;
	}

	public void setHotelLat(double hotelLat) {
		HotelLat = hotelLat;
	}

	public double getHotelLon() {
		return HotelLon;
	}

	public void setHotelLon(double hotelLon) {
		HotelLon = hotelLon;
	}

	public void setAllCur(int allCur) {
		AllCur = allCur;
	}

	public HotelPriceResp() {
		Command = 10003;
	}

	public int getAllCount() {
		return AllCount;
	}

	public void setAllCount(int allCount) {
		AllCount = allCount;
	}

	public ArrayList<HotelBean> getHotelList() {
		return HotelList;
	}

	public void setHotelList(ArrayList<HotelBean> hotelList) {
		HotelList = hotelList;
	}

}
