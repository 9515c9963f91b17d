/*
 * Response type whose only own content is its fixed Command value, 10017.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class AddAddressResp extends PacketResp {

    public AddAddressResp() {
        this.Command = 10017;
    }

}
