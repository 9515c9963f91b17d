/*
 * Request with the new PhoneNumber for the given UserId. The constructor fixes only Command, so
 * the caller sets both fields before sending.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Changes the user's phone number; command 22.
 */
public class EditPhoneRequest extends PacketRequest {
	@Expose
	private String PhoneNumber;
	@Expose
	private int UserId;

	public EditPhoneRequest() {
		Command = 22;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}
}
