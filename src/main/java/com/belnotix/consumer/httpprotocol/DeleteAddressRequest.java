/*
 * Request that names the address to drop by its AddressId, together with the owner's UserId; both
 * come from the setters, and the constructor fixes Command.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Deletes a delivery address of the user; command 30.
 */
public class DeleteAddressRequest extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private int AddressId;

	public DeleteAddressRequest() {
		Command = 30;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setAddressId(int addressId) {
		AddressId = addressId;
	}
}
