/*
 * Request with Account, Password and LoginType set by the caller. Its fields match
 * AutoLoginRequest's, but the constructor sets a different Command.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Login with phone and password (LoginType 1); command 7.
 */
public class LoginRequest extends PacketRequest {
	@Expose
	private String Account;
	@Expose
	private String Password;
	@Expose
	private int LoginType;

	public LoginRequest() {
		Command = 7;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setLoginType(int loginType) {
		LoginType = loginType;
	}
}
