/*
 * Reply to JPushBindRequest with no fields of its own; only the inherited state and Command 10036
 * apply.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class JPushBindResp extends PacketResp {

	public JPushBindResp() {
		Command = 10036;
	}

}
