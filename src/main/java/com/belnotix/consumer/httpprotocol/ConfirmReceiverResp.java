/*
 * Reply type for command 35, fixed at 10035, with no fields of its own.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class ConfirmReceiverResp extends PacketResp {

    public ConfirmReceiverResp() {
        this.Command = 10035;
    }

}
