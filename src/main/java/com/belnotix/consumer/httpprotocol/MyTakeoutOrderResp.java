/*
 * Reply to MyTakeoutOrderRequest, tagged 10023, holding one page of WakeoutOrderBean entries plus
 * AllCount and AllCur. When the key is absent the list is null rather than empty and the counts
 * read 0, so a missing page can be told from an empty one only by the null.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.bean.WakeoutOrderBean;
import com.belnotix.consumer.network.PacketResp;

import java.util.ArrayList;

public class MyTakeoutOrderResp extends PacketResp {
	@Expose
	private int AllCount;
	@Expose
	private int AllCur;
	@Expose
	private ArrayList<WakeoutOrderBean> WakeOutOrderList;

	public MyTakeoutOrderResp() {
		Command = 10023;
	}

	public int getAllCount() {
		return AllCount;
	}

	public void setAllCount(int allCount) {
		AllCount = allCount;
	}

	public int getAllCur() {
		return AllCur;
	}

	public void setAllCur(int allCur) {
		AllCur = allCur;
	}

	public ArrayList<WakeoutOrderBean> getWakeOutOrderList() {
		return WakeOutOrderList;
	}

	public void setWakeOutOrderList(ArrayList<WakeoutOrderBean> wakeOutOrderList) {
		WakeOutOrderList = wakeOutOrderList;
	}
}
