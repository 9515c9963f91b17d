/*
 * Reply with four strings for WeChat pay: the prepay id, nonce, timestamp and signature. Each is
 * read back unchanged through its getter, and TimeStamp stays a string as it arrived.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

/**
 * What WeChat pay needs for an order; command 10034.
 */
public class HotelPeyDetailResp extends PacketResp {
	@Expose
	private String PrepayId;
	@Expose
	private String NonceStr;
	@Expose
	private String TimeStamp;
	@Expose
	private String Sign;

	public HotelPeyDetailResp() {
		Command = 10034;
	}

	public String getPrepayId() {
		return PrepayId;
	}

	public String getNonceStr() {
		return NonceStr;
	}

	public String getTimeStamp() {
		return TimeStamp;
	}

	public String getSign() {
		return Sign;
	}
}
