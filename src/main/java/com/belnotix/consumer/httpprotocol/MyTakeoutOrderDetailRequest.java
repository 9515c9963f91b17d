/*
 * Request sent with Command 24 naming one takeout order by its string Id; its reply type here is
 * MyTakeoutOrderDetailResp, tagged 10024.
 */
package com.belnotix.consumer.httpprotocol;

import com.google.gson.annotations.Expose;
import com.belnotix.consumer.network.PacketRequest;

public class MyTakeoutOrderDetailRequest extends PacketRequest {

	// 订单id
	@Expose
	private String Id;

	public MyTakeoutOrderDetailRequest() {
		Command = 24;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
}
