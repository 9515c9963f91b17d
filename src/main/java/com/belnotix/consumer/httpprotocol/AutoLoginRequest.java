package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * The silent login at start with the saved phone and password; command 38.
 */
public class AutoLoginRequest extends PacketRequest {
	@Expose
	private String Account;
	@Expose
	private String Password;
	@Expose
	private int LoginType;

	public AutoLoginRequest() {
		Command = 38;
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
