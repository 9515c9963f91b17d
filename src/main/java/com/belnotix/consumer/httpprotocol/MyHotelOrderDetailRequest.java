/*
 * Request sent with Command 24 naming one hotel order by its string Id; MyHotelOrderDetailResp,
 * tagged 10026, is its reply.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class MyHotelOrderDetailRequest extends PacketRequest {

	// 订单id
	@Expose
	private String Id;

	public MyHotelOrderDetailRequest() {
		Command = 26;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
}
