/*
 * Reply with the booking's OrderId as a string; the constructor presets Command, and getOrderId
 * returns the id as parsed.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

/**
 * The new hotel order's number; command 10011.
 */
public class ReserveHotelResp extends PacketResp {
	@Expose
	private String OrderId;

	public ReserveHotelResp() {
		Command = 10011;
	}

	public String getOrderId() {
		return OrderId;
	}
}
