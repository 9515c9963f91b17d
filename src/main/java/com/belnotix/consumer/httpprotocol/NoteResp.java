/*
 * Reply with no fields of its own; its constructor presets Command 10044.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class NoteResp extends PacketResp {

	public NoteResp() {
		Command = 10044;
	}
}
