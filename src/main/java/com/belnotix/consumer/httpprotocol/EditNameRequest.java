/*
 * Request that pairs the UserId with the new Name; both come from the setters, and the constructor
 * fixes Command.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * Changes the user's name; command 20.
 */
public class EditNameRequest extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private String Name;

	public EditNameRequest() {
		Command = 20;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setName(String name) {
		Name = name;
	}
}
