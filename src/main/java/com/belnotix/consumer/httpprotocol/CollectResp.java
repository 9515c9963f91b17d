/*
 * Reply type for command 28, fixed at 10028, with no fields of its own.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class CollectResp extends PacketResp {

    public CollectResp() {
        this.Command = 10028;
    }

}
