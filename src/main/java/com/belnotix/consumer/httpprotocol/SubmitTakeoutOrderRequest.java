package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * What the takeout confirm screen starts from: the user's default address, the discounts the
 * order gets at this food total, and the box and delivery fees; command 31.
 */
public class SubmitTakeoutOrderRequest extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private int StoreId;
	@Expose
	private double TotalMoney;

	public SubmitTakeoutOrderRequest() {
		Command = 31;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setStoreId(int storeId) {
		StoreId = storeId;
	}

	public void setTotalMoney(double totalMoney) {
		TotalMoney = totalMoney;
	}
}
