package com.belnotix.consumer.bean;

import com.google.gson.annotations.Expose;

/**
 * A delivery address of the user; IsDefault 1 marks the default one.
 */
public class Address {
	@Expose
	private int IsDefault;
	@Expose
	private String Address;
	@Expose
	private String PhoneNumber;
	@Expose
	private int AddressId;

	public int getIsDefault() {
		return IsDefault;
	}

	public String getAddress() {
		return Address;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public int getAddressId() {
		return AddressId;
	}
}
