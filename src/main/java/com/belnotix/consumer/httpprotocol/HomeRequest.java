package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

/**
 * The user's collected hotels and stores, with their distance from Lat/Lon; command 1.
 */
public class HomeRequest extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private double Lat;
	@Expose
	private double Lon;

	public HomeRequest() {
		Command = 1;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLon(double lon) {
		Lon = lon;
	}
}
