/*
 * Reply whose OrderId arrives as text and is returned unchanged; the constructor presets Command.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketResp;

/**
 * The new takeout order's number; command 10014.
 */
public class ConfirmTakeoutOrderResp extends PacketResp {
	@Expose
	private String OrderId;

	public ConfirmTakeoutOrderResp() {
		Command = 10014;
	}

	public String getOrderId() {
		return OrderId;
	}
}
