/*
 * Reply type fixed at command 10020, with no fields of its own.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class EditNameResp extends PacketResp {

    public EditNameResp() {
        this.Command = 10020;
    }

}
