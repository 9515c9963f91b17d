/*
 * Declares no constructor, so Command keeps whatever value PacketResp's constructor leaves.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class EditAddressResp extends PacketResp {

}
