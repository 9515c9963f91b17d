/*
 * Request with the same fields as AddAddressRequest plus the AddressId of the address being
 * changed. The constructor sets only Command, so every field left unset goes out at null or 0.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Changes a delivery address of the user; command 17.
 */
public class EditAddressRequest extends PacketRequest {
	@Expose
	private String Address;
	@Expose
	private String PhoneNumber;
	@Expose
	private int UserId;
	@Expose
	private String UserName;
	@Expose
	private int AddressId;

	public EditAddressRequest() {
		Command = 17;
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

	public void setAddressId(int addressId) {
		AddressId = addressId;
	}
}
