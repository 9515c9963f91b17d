/*
 * Request sent with Command 36 that binds a push client id (CID) and a device kind to a user id;
 * in this package its reply type is JPushBindResp, tagged 10036. If Device is left unset it is
 * sent as 0, which matches neither code listed on that field.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class JPushBindRequest extends PacketRequest {
	// 个推cid
	@Expose
	private String CID;
	// 1：android 2:ios
	@Expose
	private int Device;
	// 用户id
	@Expose
	private int UserId;

	public JPushBindRequest() {
		Command = 36;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getDevice() {
		return Device;
	}

	public void setDevice(int device) {
		Device = device;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

}
