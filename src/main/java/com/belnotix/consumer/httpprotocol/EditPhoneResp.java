/*
 * Reply type fixed at command 10022, with no fields of its own.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class EditPhoneResp extends PacketResp {

    public EditPhoneResp() {
        this.Command = 10022;
    }

}
