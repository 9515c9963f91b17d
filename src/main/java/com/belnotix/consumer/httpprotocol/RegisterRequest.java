/*
 * Request carrying the phone number and password to bind, the UserId of the account, and the
 * LoginType. The constructor fixes only Command, so the caller sets each field.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Binds a phone and password to a first-time WeChat user (LoginType 2); command 8.
 */
public class RegisterRequest extends PacketRequest {
	@Expose
	private String PhoneNumber;
	@Expose
	private int UserId;
	@Expose
	private String Password;
	@Expose
	private int LoginType;

	public RegisterRequest() {
		Command = 8;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setLoginType(int loginType) {
		LoginType = loginType;
	}
}
