/*
 * Reply to HotelSearchRequest, tagged 10033. It has the same field set as the near, price and sold
 * replies: a HotelBean page in HotelList, AllCount, AllCur and a HotelLat/HotelLon pair. It
 * differs only in the Command value its constructor presets, which Gson keeps because it creates
 * the object through that constructor.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.HotelBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class HotelSearchResp extends PacketResp {
	@Expose
	private int AllCur;
	@Expose
	private double HotelLat;
	@Expose
	private double HotelLon;
	@Expose
	private int AllCount;
	@Expose
	private ArrayList<HotelBean> HotelList;
	public HotelSearchResp() {
		Command = 10033;
	}

	
	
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
