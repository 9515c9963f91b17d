package com.belnotix.consumer.network;

import com.google.gson.annotations.Expose;

/**
 * Base of every reply: Command is the request's Command plus 10000, Result 1 means done, and
 * ErrorMsg says why when it is not.
 */
public class PacketResp {
	@Expose
	protected int Command;
	@Expose
	private int Result;
	@Expose
	private String ErrorMsg;

	public int getCommand() {
		return Command;
	}

	public int getResult() {
		return Result;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}
}
