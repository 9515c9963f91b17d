package com.belnotix.consumer.network;

import com.google.gson.annotations.Expose;

/**
 * Base of every request: the server dispatches on Command, which each subclass sets in its
 * constructor. Only @Expose fields are sent.
 */
public class PacketRequest {
	@Expose
	protected int Command;
}
