/*
 * Reply for one page of hotels, with AllCount and AllCur alongside HotelList. Each getter returns
 * the parsed value unchanged; the list is the parsed one itself, or null when the reply has none.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.HotelBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

/**
 * Hotels of the city in their default order, paged; command 10002.
 */
public class HotelAllResp extends PacketResp {
	@Expose
	private int AllCount;
	@Expose
	private int AllCur;
	@Expose
	private ArrayList<HotelBean> HotelList;

	public HotelAllResp() {
		Command = 10002;
	}

	public int getAllCount() {
		return AllCount;
	}

	public int getAllCur() {
		return AllCur;
	}

	public ArrayList<HotelBean> getHotelList() {
		return HotelList;
	}
}
