/*
 * Request carrying the user id, the new Password and the current OldPassword. The constructor sets
 * only Command, so the caller has to fill all three before sending.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Changes the user's password; the server checks OldPassword first. Command 21.
 */
public class EditPasswordRequest extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private String Password;
	@Expose
	private String OldPassword;

	public EditPasswordRequest() {
		Command = 21;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setOldPassword(String oldPassword) {
		OldPassword = oldPassword;
	}
}
