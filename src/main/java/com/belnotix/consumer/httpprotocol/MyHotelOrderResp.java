/*
 * Reply for one page of the user's hotel orders, with AllCount and AllCur alongside
 * HotelOrderList. The getters return them as parsed, and the list is null when the reply holds
 * none.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.HotelOrderBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

/**
 * The user's hotel orders, paged; command 10025.
 */
public class MyHotelOrderResp extends PacketResp {
	@Expose
	private int AllCount;
	@Expose
	private int AllCur;
	@Expose
	private ArrayList<HotelOrderBean> HotelOrderList;

	public MyHotelOrderResp() {
		Command = 10025;
	}

	public int getAllCount() {
		return AllCount;
	}

	public int getAllCur() {
		return AllCur;
	}

	public ArrayList<HotelOrderBean> getHotelOrderList() {
		return HotelOrderList;
	}
}
