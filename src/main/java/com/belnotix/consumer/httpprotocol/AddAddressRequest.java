/*
 * Request body for adding an address. The caller fills the address, phone, user id and name
 * through the setters, and the constructor fixes the inherited Command. Any field left unset stays
 * at its Java default of null or 0.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Adds a delivery address of the user; command 16.
 */
public class AddAddressRequest extends PacketRequest {
	@Expose
	private String Address;
	@Expose
	private String PhoneNumber;
	@Expose
	private int UserId;
	@Expose
	private String UserName;

	public AddAddressRequest() {
		Command = 16;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
