/*
 * Reply type for command 29, fixed at 10029, with no fields of its own.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class DeleteCollectResp extends PacketResp{

    public DeleteCollectResp() {
        this.Command = 10029;
    }

}
