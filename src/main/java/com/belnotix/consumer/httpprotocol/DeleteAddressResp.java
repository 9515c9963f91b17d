/*
 * Reply type fixed at command 10030, with no fields of its own.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class DeleteAddressResp extends PacketResp {

    public DeleteAddressResp() {
        this.Command = 10030;
    }

}
