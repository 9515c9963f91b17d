/*
 * Holds a reply whose constructor presets Command 10004: one page of HotelBean entries in
 * HotelList, the counts AllCount and AllCur, and a single HotelLat/HotelLon pair. Gson builds it
 * through the no-argument constructor, so Command is already set before any JSON field is applied.
 * Keys missing from the reply leave the numbers at 0 and the list null.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.HotelBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class HotelNearResp extends PacketResp {

	@Expose
	private int AllCount;//总页数
	@Expose
	private int AllCur;
	@Expose
	private ArrayList<HotelBean> HotelList; // 酒店列表
	@Expose
	private double HotelLat;
	@Expose
	private double HotelLon;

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

	public HotelNearResp() {
		Command = 10004;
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
