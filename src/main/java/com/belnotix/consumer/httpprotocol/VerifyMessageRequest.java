package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Sends an SMS code to the phone (Type 1 the current number, 2 a new one); command 42.
 */
public class VerifyMessageRequest extends PacketRequest {
	@Expose
	private String PhoneNumber;
	@Expose
	private int Type;

	public VerifyMessageRequest() {
		Command = 42;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public void setType(int type) {
		Type = type;
	}
}
