/*
 * Empty reply for command 10040, the answer to SubmitRequest; it adds no fields of its own.
 */
package com.belnotix.consumer.httpprotocol;

import com.belnotix.consumer.network.PacketResp;

public class SubmitResp extends PacketResp {
    public SubmitResp() {
        Command = 10040;
    }
}
