/*
 * Reply type fixed at command 10021, with no fields of its own.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class EditPasswordResp extends PacketResp {

    public EditPasswordResp() {
        this.Command = 10021;
    }

}
