/*
 * Request sent with Command 34 that carries a user id, a string order id, and the OrderType,
 * PayType and Cur_IP values. Gson writes these under JSON keys that match the field names. Under
 * Gson's default settings, strings left unset are dropped from the JSON and ints left unset are
 * sent as 0.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class HotelPeyDetailRequest extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private String Cur_IP;
	@Expose
	private int  OrderType;
	@Expose
	private int PayType;
	@Expose
	private String OrderId;
	public HotelPeyDetailRequest() {
		Command = 34;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getCur_IP() {
		return Cur_IP;
	}
	public int getOrderType() {
		return OrderType;
	}
	public void setOrderType(int orderType) {
		OrderType = orderType;
	}
	public void setCur_IP(String cur_IP) {
		Cur_IP = cur_IP;
	}
	public int getPayType() {
		return PayType;
	}
	public void setPayType(int payType) {
		PayType = payType;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	
	
}
