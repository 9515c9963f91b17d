/*
 * Paged request for a user's hotel orders, sent with Command 25. CurCount and CurPage go out as
 * given and nothing here checks that they are positive, so values left unset are sent as 0.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class MyHotelOrderRequest extends PacketRequest {
	@Expose
	private int UserId;
	// 每页数量
	@Expose
	private int CurCount;
	// 当前页数
	@Expose
	private int CurPage;

	public MyHotelOrderRequest() {
		Command = 25;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getCurCount() {
		return CurCount;
	}

	public void setCurCount(int curCount) {
		CurCount = curCount;
	}

	public int getCurPage() {
		return CurPage;
	}

	public void setCurPage(int curPage) {
		CurPage = curPage;
	}

}
